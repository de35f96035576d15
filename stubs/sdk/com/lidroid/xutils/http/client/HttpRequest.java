// Stand-in replacement of the xUtils 2 class of this name, written for this project
// (not the original library): only the request method enum the app uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
