// Stand-in for ShareSDK's OnekeyShare (not served by Maven Central): collects the share content; show() records it as the last share instead of opening a share sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

    /** 最后一次展示的分享 */
    public static OnekeyShare lastShown;

    private String title;
    private String titleUrl;
    private String text;
    private String site;
    private String siteUrl;
    private String url;
    private String imageUrl;
    private boolean silent;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void show(Context context) {
        lastShown = this;
    }
}
