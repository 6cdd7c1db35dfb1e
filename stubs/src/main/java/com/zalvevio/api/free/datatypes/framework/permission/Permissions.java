// Stand-in for the host workbench: a set of permissions, here either all or none.
package com.zalvevio.api.free.datatypes.framework.permission;

public class Permissions {
    public static final Permissions ALL_PERMISSIONS = new Permissions(true);
    public static final Permissions NO_PERMISSIONS = new Permissions(false);
    private final boolean all;

    private Permissions(boolean all) {
        this.all = all;
    }

    public boolean isEmpty() {
        return !all;
    }
}
