/** Stand-in for the zb_permission runtime-permission helper (not served by any registry): permission groups. */
package com.unistrong.yang.zb_permission;

import android.Manifest;

public final class Permission {
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private Permission() {
    }
}
