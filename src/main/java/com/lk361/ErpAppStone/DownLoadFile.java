package com.lk361.ErpAppStone;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * Downloads one URL on a background thread into the LkTemp folder on external storage, then posts
 * the saved file to the caller's handler, or DOWNLOAD_FAILED when the download fails.
 */
public class DownLoadFile {

	String donwloadUrl;
	int DOWNLOAD_FINISH = 1;
	int DOWNLOAD_FAILED = 2;
	Handler downloadFinishHandler;// //从服务器下载文件下载完成
	
	public void DoDownloadFile(Handler handler,String url)
	{
		this.downloadFinishHandler = handler;
		this.donwloadUrl = url;
		new DownloadThread().start();
	}
	
	//下载
		private class DownloadThread extends Thread{	
			public void run(){
				try {
					// If external storage is not mounted, nothing is downloaded and the handler
					// gets no message.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						String temp_file = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/";
						String temp=temp_file+"LkTemp";
						URL myFileUrl = new URL(donwloadUrl);
						HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
						conn.connect();
						int len = conn.getContentLength();
						InputStream is = conn.getInputStream();
						OutputStream os = null;
		
						File file = new File(temp);
						if (!file.exists()) {
							file.mkdir();
						}
						Date curDate = new Date();
						// The file name is the current time in milliseconds, a unique number and
						// ".png", whatever the content is, so that downloads at once don't collide.
						File f = File.createTempFile(Long.toString(curDate.getTime()), ".png", file);
						os = new FileOutputStream(f);
						try {
							byte buf[] = new byte[1024];
							do {
							      int numread = is.read(buf);
							      // read returns -1 at end of stream, which ends the loop.
							      if (numread <= 0) {
							       break;
							      }
							      // 写入文件
							      os.write(buf, 0, numread);
							} while (true);
						} finally {
							os.close();
							is.close();
						}
						// The handler receives what == DOWNLOAD_FINISH (1) and the saved File as
						// obj.
						Message msg = new Message();
						msg.what = DOWNLOAD_FINISH;
						msg.obj = f.getAbsoluteFile();
						downloadFinishHandler.sendMessage(msg);
					}
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
					downloadFinishHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				} catch (IOException e) {
					e.printStackTrace();
					downloadFinishHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			}
		};
		

}
