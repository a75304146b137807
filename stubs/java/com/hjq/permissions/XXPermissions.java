/*
 * Stand-in for the not-served library XXPermissions (com.hjq.permissions), written from the app's calls:
 * XXPermissions.with(activity).constantRequest().permission(..).request(OnPermission) and
 * gotoPermissionSettings(context). Permissions already granted -> hasPermission(all, true). Otherwise the
 * missing ones are asked for from a fragment without a view, which waits for the user's answer and then
 * reports what is granted (hasPermission(granted, isAll)) and what is denied (noPermission(denied, quick),
 * quick when one of them can no longer be asked for). constantRequest() is accepted but asks nothing again.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class XXPermissions {
    private static final int REQUEST_CODE = 0x5050;
    private final Activity activity;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions constantRequest() {
        return this;
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        Answer answer = new Answer();
        answer.requested = new ArrayList<>(permissions);
        answer.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(answer, null).commitNow();
        answer.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    /** Receives the user's answer to the request and hands it to the callback. */
    public static class Answer extends Fragment {
        private List<String> requested;
        private OnPermission callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                    quick |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            List<String> granted = new ArrayList<>(requested);
            granted.removeAll(denied);
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
                return;
            }
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, false);
            }
            callback.noPermission(denied, quick);
        }
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
