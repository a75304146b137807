/*
 * Stand-in for the JMessage SDK's user-lookup callback
 * (cn.jpush.im.android.api.callback.GetUserInfoCallback); not served on Maven Central.
 */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
