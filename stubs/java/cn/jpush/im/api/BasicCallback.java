/*
 * Stand-in for the JMessage (JPush IM) SDK's result callback (cn.jpush.im.api.BasicCallback). The
 * SDK is not served on Maven Central and talks to JPush's chat servers (an outside service); see
 * cn.jpush.im.android.api.JMessageClient. Code 0 means success.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
