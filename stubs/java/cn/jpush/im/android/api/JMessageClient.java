/*
 * Stand-in for the JMessage (JPush IM) SDK's client (cn.jpush.im.android.api.JMessageClient). The
 * SDK is not served on Maven Central, ships native libraries and talks to JPush's chat servers
 * (an outside service). This one keeps its users in memory in this process: register stores a
 * user (error if the name exists), login checks the password, getUserInfo answers the stored user,
 * updateUserAvatar sets the logged-in user's avatar. Callbacks run on the main thread.
 */
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final int USER_EXISTS = 898001;
    private static final int USER_NOT_FOUND = 801003;
    private static final int WRONG_PASSWORD = 801004;
    private static final int NOT_LOGGED_IN = 871300;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, File> avatars = new HashMap<>();
    private static String loggedIn;

    public static void register(String userName, String password, BasicCallback callback) {
        synchronized (passwords) {
            if (passwords.containsKey(userName)) {
                answer(callback, USER_EXISTS, "user exist");
                return;
            }
            passwords.put(userName, password);
        }
        answer(callback, 0, "Success");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        synchronized (passwords) {
            if (!passwords.containsKey(userName)) {
                answer(callback, USER_NOT_FOUND, "user not exist");
                return;
            }
            if (!passwords.get(userName).equals(password)) {
                answer(callback, WRONG_PASSWORD, "invalid password");
                return;
            }
            loggedIn = userName;
        }
        answer(callback, 0, "Success");
    }

    public static void getUserInfo(final String userName, final GetUserInfoCallback callback) {
        final UserInfo info;
        synchronized (passwords) {
            info = passwords.containsKey(userName) ? new UserInfo(userName, avatars.get(userName)) : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    callback.gotResult(0, "Success", info);
                } else {
                    callback.gotResult(USER_NOT_FOUND, "user not exist", null);
                }
            }
        });
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        synchronized (passwords) {
            if (loggedIn == null) {
                answer(callback, NOT_LOGGED_IN, "user not logged in");
                return;
            }
            avatars.put(loggedIn, avatar);
        }
        answer(callback, 0, "Success");
    }

    private static void answer(final BasicCallback callback, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }
}
