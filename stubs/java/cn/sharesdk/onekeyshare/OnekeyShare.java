/*
 * Stand-in for ShareSDK's one-click share screen (cn.sharesdk.onekeyshare.OnekeyShare), shipped as
 * source in the SDK zip, not on Maven Central; it shares through outside apps that are not here.
 * Keeps what the app sets; show() opens nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String titleUrl;
    private String platform;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * No value set above is ever read in this stub; the real OnekeyShare shares them.
     */
    public void show(Context context) {
    }
}
