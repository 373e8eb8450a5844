// Stand-in for TedPermission (com.gun0912.tedpermission, not served by any registry): the answer to
// a permission request.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    default void onPermissionDenied(List<String> deniedPermissions) {
    }
}
