// Stand-in for the host workbench: how Workspace.splitCurrentArea places an editor.
package com.zalvevio.api.free.editors.framework;

public enum AreaSplitType {
    BOTTOMSPLIT;
}
