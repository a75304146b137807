/*
 * Stand-in for ShareSDK's store of a signed-in platform user (cn.sharesdk.framework.PlatformDb); not
 * served on Maven Central. Holds only what Platform's stand-in gives it: the user id (WeChat's
 * openid), the name and the avatar URL.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;
    private final String userName;
    private final String userIcon;

    PlatformDb(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
