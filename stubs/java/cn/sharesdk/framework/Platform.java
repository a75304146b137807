/*
 * Stand-in for ShareSDK's share target (cn.sharesdk.framework.Platform); not served on Maven
 * Central, and sharing goes to outside apps (WeChat, QQ, Weibo) that are not here. share() sends
 * nothing and reports onCancel to the listener on the main thread. authorize() (sign-in through
 * the outside app) reports onError, not authorized, unless a test's own call to setUserForTest
 * gave the next authorize an openid, a name and an avatar: then onComplete, with them in getDb().
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;
    private static PlatformDb nextUser;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(null, null, null);

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub ignores the params and always answers onCancel; the real ShareSDK sends their
     * title, text, image and URL to the target app.
     */
    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCancel(Platform.this, ACTION_SHARE);
            }
        });
    }

    /** Test hook only: the next authorize() completes with this user instead of failing. */
    public static synchronized void setUserForTest(String openid, String name, String icon) {
        nextUser = new PlatformDb(openid, name, icon);
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        final PlatformActionListener target = listener;
        final PlatformDb user;
        synchronized (Platform.class) {
            user = nextUser;
            nextUser = null;
        }
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    target.onError(Platform.this, ACTION_AUTHORIZING, new Throwable("not authorized"));
                    return;
                }
                db = user;
                target.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
            }
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String imagePath;
        private String url;
        private String titleUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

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
    }
}
