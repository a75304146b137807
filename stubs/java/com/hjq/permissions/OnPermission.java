/*
 * Stand-in for the not-served library XXPermissions (com.hjq.permissions): the answer the app's
 * anonymous classes receive from XXPermissions.request(..).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
