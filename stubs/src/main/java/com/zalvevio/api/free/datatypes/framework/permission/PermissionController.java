// Stand-in for the host workbench: registered on an object, it can deny changes to it.
package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface PermissionController {
    /** Changes denied now. */
    Permissions getDeniedPermissions(ClcObject object, Object option);

    Permissions getNotifyPermissions(ClcObject object, Object option);

    /** Permissions held exclusively: another controller asking for them is refused. */
    Permissions getReservedPermissions(ClcObject object, Object option);

    Permissions getWarnPermissions(ClcObject object, Object option);

    String getReason();
}
