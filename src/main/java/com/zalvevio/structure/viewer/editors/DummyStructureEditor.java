/*
 * Editor for a single StructureInfo object that no longer draws the structure. It shows a notice
 * with the structure's id and a button that opens a PDB structure search prefilled with that id.
 * initEditorInstance must run before createModelView, because both the labels and the search read
 * the stored StructureInfo. Clicking the button builds a search object, gives it a history entry
 * and nested search settings, then opens it in the current workspace.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class DummyStructureEditor extends AbstractEditor {

    public static final String PLUGIN_GROUP = "free";
    /**
     * Set from the first opened object in initEditorInstance and null until then, so
     * createModelView and downloadFromPdb rely on that call having happened.
     */
    private StructureInfo structureInfo;

    /**
     * Accepts exactly one type, and only when it is StructureInfo or a subtype; a null array or
     * several types return false.
     */
    public boolean canEdit(Class<?>[] types) {
        return types != null && types.length == 1 && StructureInfo.class.isAssignableFrom(types[0]);
    }

    public String getName() {
        return "3D Structure Editor (deprecated)";
    }

    public double getVersion() {
        return 1;
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("editors/3d");
    }

    public String getClassKey() {
        return "com.zalvevio.structure.viewer.editors.DummyStructureEditor";
    }

    @Override
    public boolean isDefaultEditor() {
        return true;
    }

    @Override
    protected void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        // Casts without a check; canEdit limits this editor to a single StructureInfo type, so the
        // first object is taken as the structure.
        this.structureInfo = (StructureInfo) objects[0];
    }

    // Opens a PDB structure search for the id of this structure
    private void downloadFromPdb() {
        HistoryEntry historyEntry = new HistoryEntry("PDB structure search", getManager());
        NcbiStructureSearchObject searchObject = NcbiStructureSearchObject.createNamed();
        // startNoUndoBlock and endNoUndoBlock surround the history addition so it is not tracked
        // as an undoable edit; the two calls must stay paired.
        searchObject.startNoUndoBlock();
        searchObject.addHistory(historyEntry);
        searchObject.endNoUndoBlock();

        // Settings are nested: state holds param_step, which holds params, a list of [field,
        // value] pairs; for id 1ABC the only pair is [PdbAcc, 1ABC].
        List params = new ArrayList();
        String id = structureInfo.getStructureId();
        List param = new ArrayList();
        param.add("PdbAcc");
        param.add(id);
        params.add(param);
        State paramStep = new State();
        paramStep.put("params", params);

        State state = new State();
        state.put("param_step", paramStep);

        searchObject.setSearchSettings(state);
        // Cleared after the settings are applied so the prefilled search opens without counting as
        // an unsaved change.
        searchObject.setDirty(false);
        // Uses whichever workspace is current when the button is clicked, not necessarily the one
        // passed to initEditorInstance.
        manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[]{searchObject});
    }

    @Override
    protected JComponent createModelView() {
        StandardLayout panel = new StandardLayout();
        // Components go in GridBag rows 0, 1 and 3; row 2 holds nothing and so takes no height,
        // and the button sits directly under the second label.
        panel.add(new JLabel("The 3D structure viewer has been updated and old structure files are no longer supported."), new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        panel.add(new JLabel("To view the structure in the new 3D viewer, please download the PDB file with id: " + structureInfo.getStructureId()), new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        JButton download = new JButton("Download from PDB...");
        // The listener only delegates; downloadFromPdb reads structureInfo at click time.
        download.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                downloadFromPdb();
            }
        });
        panel.add(download, new GridBagConstraints(0, 3, 1, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));

        return panel;
    }
}
