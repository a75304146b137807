/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK); not served on Maven
 * Central. Gives a Platform by name (see Platform: nothing is sent).
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
