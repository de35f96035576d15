// Stand-in replacement of the xUtils 2 class of this name, written for this project
// (not the original library): an HttpUtils built with a connect/read timeout.
package com.lidroid.xutils;

public class HttpUtils_2 extends HttpUtils {

    public HttpUtils_2(int connTimeout) {
        super(connTimeout);
    }
}
