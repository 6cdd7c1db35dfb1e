// Stand-in for the host workbench: the plain editor of a sequence or sequence list, names and
// residues as text; selecting residues with the mouse selects them in the sequence.
package com.zalvevio.api.free.editors.sequence;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class SequenceTextEditor extends RowsTextEditor {
    public boolean canEdit(Class<?>[] types) {
        return types != null && types.length == 1
                && (Sequence.class.isAssignableFrom(types[0]) || SequenceList.class.isAssignableFrom(types[0]));
    }

    public String getName() {
        return "Sequence Text View";
    }

    protected void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        if (objects[0] instanceof SequenceList) {
            for (Sequence sequence : ((SequenceList) objects[0]).asListOfSequences()) {
                addRow(sequence, new String(sequence.getSymbols()));
            }
        } else {
            Sequence sequence = (Sequence) objects[0];
            addRow(sequence, new String(sequence.getSymbols()));
        }
    }
}
