// Stand-in for the host workbench: a plug-in's entry point, called once when the plug-in loads.
package com.zalvevio.api.free.workbench;

public abstract class PluginInitializer {
    public PluginInitializer() {
    }

    public abstract double getVersion();

    public abstract String getClassKey();

    protected abstract void init(WorkbenchManager manager);
}
