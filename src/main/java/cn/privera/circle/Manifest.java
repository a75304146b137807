/*
 * Holds the custom permission name for receiving pushed messages, read as
 * Manifest.permission.JPUSH_MESSAGE.
 */
package cn.privera.circle;

/**
 * 自定义manifest
 */
public final class Manifest {

    public static final class permission {
        /**
         * 接收极光推送消息
         */
        public static final String JPUSH_MESSAGE = "cn.privera.circle.permission.JPUSH_MESSAGE";
    }
}
