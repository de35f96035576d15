// Stand-in of the WeChat SDK (com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    /** Type of a WeChat pay request and its response. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
