// Stand-in for the host workbench: the plain editor of an alignment, each row's name and
// residues with gaps as text; selecting residues with the mouse selects them in that row's
// sequence.
package com.zalvevio.api.free.editors.sequence;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class AlignmentTextEditor extends RowsTextEditor {
    public boolean canEdit(Class<?>[] types) {
        return types != null && types.length == 1 && Alignment.class.isAssignableFrom(types[0]);
    }

    public String getName() {
        return "Alignment Text View";
    }

    protected void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        Alignment alignment = (Alignment) objects[0];
        for (int i = 0; i < alignment.getSequenceCount(); i++) {
            addRow(alignment.getSequence(i), alignment.getGappedRow(i));
        }
    }
}
