// Stand-in for the host workbench: a plain editor for other host objects, showing them as text.
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows one object's name and type, and for a PDB structure search its search settings. */
public class PlainObjectEditor extends AbstractEditor {
    private ClcObject object;

    public boolean canEdit(Class<?>[] objectTypes) {
        return objectTypes != null && objectTypes.length == 1 && ClcObject.class.isAssignableFrom(objectTypes[0]);
    }

    public String getName() {
        return "Text";
    }

    public double getVersion() {
        return 1;
    }

    public String getClassKey() {
        return PlainObjectEditor.class.getName();
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("editors/text");
    }

    protected void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        object = objects[0];
    }

    protected JComponent createModelView() {
        StringBuilder text = new StringBuilder();
        text.append("Name: ").append(object.getName()).append('\n');
        text.append("Type: ").append(object.getClass().getSimpleName()).append('\n');
        if (object instanceof NcbiStructureSearchObject) {
            text.append("Search settings: ").append(((NcbiStructureSearchObject) object).getSearchSettings()).append('\n');
        }
        JTextArea area = new JTextArea(text.toString());
        area.setEditable(false);
        return new JScrollPane(area);
    }
}
