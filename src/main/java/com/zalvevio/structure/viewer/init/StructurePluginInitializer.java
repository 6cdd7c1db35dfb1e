/*
 * Workbench plugin hook that reports version 1.0 and a fixed class key, and on init runs c.a()
 * then registers Project's hidden table header without using the passed manager.
 */
package com.zalvevio.structure.viewer.init;

import com.zalvevio.api.free.workbench.PluginInitializer;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.structure.base.forcefields.c;

public class StructurePluginInitializer extends PluginInitializer
{
    static public final String PLUGIN_GROUP = "free";
 
    @Override
    public double getVersion()
    {
        return 1.0;
    }

    @Override
    public String getClassKey()
    {
        // Literal copy of this class's fully qualified name, so renaming or moving the class means
        // editing it by hand.
        return "com.zalvevio.structure.viewer.init.StructurePluginInitializer";
    }

    @Override
    protected void init(WorkbenchManager manager)
    {    
        c.a();
        Project.registerHiddenTableHeader();
    }
}
