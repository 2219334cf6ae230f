/*
 * Prepares and fills image files in the shared Pictures folder. createCaptureFile makes sure the
 * folder and the file exist and returns the file, and writeData then replaces that file's contents
 * with a byte array.
 */
package com.lk361.ErpAppStone;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Makes a new file "filename.type" in the public Pictures folder, where the user finds saved
     * images.
     */
    public static File createCaptureFile(String type, Context context, String filename) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        File file = new File(dir, filename + "." + type);
        // An existing file is returned as it is, and writeData's stream truncates it, so a
        // repeated name overwrites the older image.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("无法创建文件 " + file);
        }
        return file;
    }

    public static void writeData(byte[] data, File file) throws IOException {
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(data);
        }
    }
}
