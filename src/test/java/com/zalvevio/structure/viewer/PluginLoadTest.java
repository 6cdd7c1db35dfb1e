/*
 * Tests that the plugin is wired up. Loading sample.pdb opens a ProjectEditor whose project is
 * named after the file, whose tree lists chains A to C and whose action bar has five named
 * actions. Closing the editor must remove it from the workbench and clear both its project and its
 * chain-to-sequence map.
 */
package com.zalvevio.structure.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class PluginLoadTest {

    @Test
    void samplePdbOpensInProjectEditorAndClosesCleanly() {
        WorkbenchManager manager = Fixture.start("sample.pdb");
        ProjectEditor editor = Fixture.projectEditor(manager);
        Project project = editor.getProject();
        assertEquals("sample", project.getName());

        // Walks the whole tree depth first and collects each node's text, so the chain nodes are
        // found at any depth.
        List<String> nodes = Fixture.edt(() -> {
            JTree tree = editor.getProjectTreePanel().getTree();
            List<String> names = new ArrayList<String>();
            Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (e.hasMoreElements()) {
                names.add(e.nextElement().toString());
            }
            return names;
        });
        assertTrue(nodes.containsAll(List.of("Chain A", "Chain B", "Chain C")), nodes.toString());

        for (String action : new String[] { "Show Sequence", "Align to Existing Sequence", "Transfer Annotations",
                "Generate Biomolecule", "Align Protein Structure" }) {
            // The action name is also the failure message, so a missing button is named in the
            // report.
            assertNotNull(Fixture.actionButton(editor, action), action);
        }

        // After close, getProject must return null and the item-sequence map must be empty.
        Fixture.edt(() -> manager.getWorkspaceManager().getCurrentWorkspace().close(editor));
        assertFalse(Fixture.editors(manager).contains(editor));
        assertEquals(null, editor.getProject());
        assertEquals(Collections.emptyMap(), editor.getItemSequenceMap());
    }
}
