/*
 * Stand-in for the not-served library XXPermissions (com.hjq.permissions): the one permission group the
 * app names, as android.permission strings.
 */
package com.hjq.permissions;

public final class Permission {
    /**
     * Only STORAGE is defined here; the real Permission class lists many more permissions and
     * groups.
     */
    public static final class Group {
        public static final String[] STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
