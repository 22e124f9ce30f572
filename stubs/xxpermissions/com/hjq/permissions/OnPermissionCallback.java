package com.hjq.permissions;

import java.util.List;

/**
 * Replacement for XXPermissions' OnPermissionCallback: told which of the asked permissions
 * the user granted (all: every one of them) and which he denied (never: he will not be asked again).
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
