// Stand-in for the host workbench: registers permission controllers on projects.
package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.structure.base.datatypes.Project;

public class PermissionToolsBasic {
    /**
     * Registers the controller on the project unless a registered one reserves permissions; then
     * its reason goes into the buffer and false is returned. Other objects take no controllers.
     */
    public static boolean addPermissionControllerIfAllowed(ClcObject object, PermissionController controller, StringBuffer reason) {
        if (!(object instanceof Project)) {
            return true;
        }
        Project project = (Project) object;
        for (PermissionController other : project.getPermissionControllers()) {
            if (!other.getReservedPermissions(project, null).isEmpty()) {
                reason.append(other.getReason());
                return false;
            }
        }
        project.addPermissionController(controller);
        return true;
    }
}
