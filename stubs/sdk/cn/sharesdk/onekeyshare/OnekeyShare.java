// Stand-in of ShareSDK's one-key share (cn.sharesdk.onekeyshare), written for this project.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

/** show() keeps the content in lastShown and toasts "分享" + title; nothing leaves the device. */
public class OnekeyShare {
    /** The content of the last show(), for tests. */
    public static OnekeyShare lastShown;

    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String url;
    public String comment;
    public String site;
    public String siteUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        lastShown = this;
        Toast.makeText(context, "分享" + title, Toast.LENGTH_SHORT).show();
    }
}
