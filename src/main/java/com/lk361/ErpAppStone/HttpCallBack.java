/*
 * Callback pair for asynchronous results: sucess receives the data, and failure receives an error
 * message.
 */
package com.lk361.ErpAppStone;

public interface HttpCallBack<T> {
    void sucess(T data);
    void failure(String message);
}
