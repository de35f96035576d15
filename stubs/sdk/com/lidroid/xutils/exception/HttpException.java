// Stand-in replacement of the xUtils 2 class of this name, written for this project
// (not the original library): the error handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }
}
