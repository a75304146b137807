/*
 * Stand-in for ShareSDK's share result listener (cn.sharesdk.framework.PlatformActionListener).
 * ShareSDK is not served on Maven Central and shares through outside apps/services.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
