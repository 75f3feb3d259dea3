// Stand-in for the host's permission checker module (com.daltedex.permission.checker), which is
// not part of this source tree: told of each permission's answer, then of the whole request.
package com.daltedex.permission.checker;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onRequestComplete(List<String> permissionsGranted, List<String> permissionsDenied);
}
