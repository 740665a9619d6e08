/** Stand-in for the zb_permission runtime-permission helper (not served by any registry): checks, never requests. */
package com.unistrong.yang.zb_permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ZbPermission {
    public interface ZbPermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private ZbPermission(Activity activity) {
        this.activity = activity;
    }

    public static ZbPermission with(Activity activity) {
        return new ZbPermission(activity);
    }

    public ZbPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ZbPermission permissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public void request(ZbPermissionCallback callback) {
        needPermission(activity, requestCode, permissions, callback);
    }

    public static void needPermission(Activity activity, int requestCode, String permission,
                                      ZbPermissionCallback callback) {
        needPermission(activity, requestCode, new String[]{permission}, callback);
    }

    /**
     * The result arrives at once on the calling thread with no system dialog, while the real
     * helper first asks the user for any permission that is missing.
     */
    public static void needPermission(Activity activity, int requestCode, String[] permissions,
                                      ZbPermissionCallback callback) {
        boolean granted = true;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (callback == null) return;
        if (granted) callback.permissionSuccess(requestCode);
        else callback.permissionFail(requestCode);
    }
}
