/*
 * Checks that an object of the old 3D structure type opens in a DummyStructureEditor rather than
 * the project viewer. The editor's download button must turn the object's PDB id into an NCBI
 * structure search. The single test follows this path from the loaded file to the search editor's
 * settings, history and shown text.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.structure.viewer.editors.DummyStructureEditor;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** The editor for objects of the old 3D structure type. */
class LegacyStructureEditorTest {

    /**
     * The label must end with the id. The search editor is taken as the last one listed after the
     * click. Its search object must carry the id as its PdbAcc parameter, be unmodified, and start
     * its history with the search entry.
     */
    @Test
    void structureInfoOpensInDummyEditorWhoseButtonOpensAPdbSearchForItsId() {
        WorkbenchManager manager = Fixture.start("legacy.structure");
        StructureInfo info = Fixture.object(manager, StructureInfo.class, "0ABC");
        Editor editor = Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { info }));
        assertInstanceOf(DummyStructureEditor.class, editor);
        JComponent view = Fixture.edt(((AbstractEditor) editor)::getModelView);
        assertNotNull(Fixture.edt(() -> Fixture.find(view, JLabel.class, l -> l.getText().endsWith("PDB file with id: 0ABC"))));

        Fixture.edt(() -> Fixture.button(view, "Download from PDB...").doClick());
        List<Editor> editors = Fixture.editors(manager);
        AbstractEditor searchEditor = (AbstractEditor) editors.get(editors.size() - 1);
        NcbiStructureSearchObject search = (NcbiStructureSearchObject) searchEditor.getEditingObjects(false)[0];
        State step = search.getSearchSettings().getChild("param_step");
        // The params value is a list of name and value pairs; here it holds the single pair PdbAcc
        // and the id.
        assertEquals(List.of(List.of("PdbAcc", "0ABC")), step.get("params", List.class));
        assertFalse(search.isDirty());
        assertEquals("PDB structure search", search.getHistory().get(0).getDescription());
        // The first text component in the search editor's view must show both the parameter name
        // and the id.
        String shown = Fixture.edt(() -> Fixture.find(searchEditor.getModelView(), JTextComponent.class, t -> true).getText());
        assertTrue(shown.contains("PdbAcc") && shown.contains("0ABC"), shown);
    }
}
