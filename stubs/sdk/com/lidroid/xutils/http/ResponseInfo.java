// Stand-in replacement of the xUtils 2 class of this name, written for this project
// (not the original library): carries the response body, decoded as a UTF-8 String.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
