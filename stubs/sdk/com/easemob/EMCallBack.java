// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// the callback of login, logout and sendMessage, called on the caller's thread.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
