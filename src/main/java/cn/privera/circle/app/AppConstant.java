/*
 * Holds the shared key string under which the home screen's current tab index is stored.
 */
package cn.privera.circle.app;

public class AppConstant {
    /**首页当前 tab 索引*/
    public static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";
}
