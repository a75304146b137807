/*
 * Stand-in for the JMessage SDK's user (cn.jpush.im.android.api.model.UserInfo); not served on
 * Maven Central. Made by the in-process JMessageClient stand-in.
 */
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {
    private final String userName;
    private final File avatarFile;

    public UserInfo(String userName, File avatarFile) {
        this.userName = userName;
        this.avatarFile = avatarFile;
    }

    public File getAvatarFile() {
        return avatarFile;
    }
}
