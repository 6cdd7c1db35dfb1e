/*
 * Builds a dialog that lists the annotations of the sequence linked to one chain, and turns each
 * annotation the user selects into one atom group of the project. open looks up the linked
 * sequence in the project editor's item-sequence map and drops numbering features. It then builds
 * the dialog and registers its listeners, and gives up with a warning if either step fails. The
 * table model reads the same annotations list that transfer indexes, so model rows and list
 * indices line up. OK is enabled only while a row is selected, and it runs transfer, which
 * releases the project before creating the groups.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.viewer.editors.Warnings;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
import com.zalvevio.structure.viewer.editors.ProjectEditorDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog that transfers the annotations of the sequence linked to a protein chain onto the
 * structure: each selected annotation becomes an atom group holding the atoms of the chain's
 * residues that it covers. While it is open it holds the project's permissions, as every
 * ProjectEditorDialog does.
 */
public class TransferAnnotationsDialog extends ProjectEditorDialog {

    /**
     * Also used as the title of the warning shown by open.
     */
    public static final String TITLE = "Transfer Annotations";

    private static final long serialVersionUID = 1L;

    /**
     * Sequence position i maps to index i of this chain's residue list, and its parent supplies
     * the molecule for each MoleculeAtom.
     */
    private final Chain chain;

    /**
     * Already filtered by open; model row r is annotations.get(r), and transfer relies on that.
     */
    private final List<Feature> annotations;

    private final ConfirmButtonPanel buttonPanel;

    private final JTable table;

    private final JLabel messageLabel;

    public TransferAnnotationsDialog(WorkbenchManager workbench, Project project, ProjectEditor projectEditor,
            Chain chain, List<Feature> annotations) {
        super(workbench, project, projectEditor);
        this.chain = chain;
        this.annotations = annotations;
        setTitle(TITLE);
        // Closing goes through the window listener below, so every close path ends in closeEditor.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Three rows in one column: the table at row 0 takes all spare space (weights 1.0), while
        // the status line and the buttons at rows 1 and 2 keep their preferred height.
        getContentPane().setLayout(new GridBagLayout());

        buttonPanel = new ConfirmButtonPanel("OK", "Cancel", "Help") {

            private static final long serialVersionUID = 1L;

            @Override
            protected void confirmPressed() {
                transfer();
            }

            @Override
            protected void cancelPressed() {
                closeEditor();
            }
        };
        // Enter presses OK, but only while refreshStatus keeps OK enabled, since a disabled
        // default button does not fire.
        getRootPane().setDefaultButton(buttonPanel.getConfirmButton());

        table = new JTable(new AnnotationTableModel());
        // Every selection change re-runs refreshStatus, so OK follows the selection.
        table.getSelectionModel().addListSelectionListener(e -> refreshStatus());
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(450, 150));
        getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));

        messageLabel = new JLabel(" ");
        getContentPane().add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));

        ((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.BOTH, new Insets(0, 5, 2, 5), 0, 0));

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onWindowClosing();
            }
        });

        HelpBroker broker = workbench.getHelpBroker();
        broker.enableHelpOnButton(buttonPanel.getHelpButton(), HelpFetcher.fetchHelpReference("TransferAnnotationsDialog"),
                broker.getHelpSet());
        setSize(500, 260);
        // Nothing is selected yet, so the dialog starts with OK disabled and the prompt shown.
        refreshStatus();
    }

    /**
     * Returns null after showing a warning when no sequence is linked to the chain or the project
     * refuses the dialog's hold on it. Callers must check for null.
     */
    public static TransferAnnotationsDialog open(WorkbenchManager workbench, ProjectEditor projectEditor, Project project,
            List<Chain> chains) {
        // Only the first chain is used, so the list must hold at least one chain.
        Chain chain = chains.get(0);
        Sequence sequence = projectEditor.getItemSequenceMap().get(chain);
        if (sequence == null) {
            ClcMessages.showWarning(workbench.getCurrentMainFrame(), "No sequence is linked to chain " + chain.getIdentifier()
                    + ". Link one with Show Sequence or Align to Existing Sequence first.", TITLE);
            return null;
        }
        // The PDB numbering labels only mark residue numbers; they are not annotations.
        List<Feature> annotations = new ArrayList<Feature>();
        for (Feature feature : sequence.getFeatures()) {
            if (!PdbSequenceTools.NUMBERING_TYPE.equals(feature.getType())) {
                annotations.add(feature);
            }
        }
        // The dialog is returned unshown; showing it is left to the caller.
        TransferAnnotationsDialog dialog = new TransferAnnotationsDialog(workbench, project, projectEditor, chain, annotations);
        try {
            dialog.registerListeners();
        }
        catch (ProjectFacade.PermissionException e) {
            // closeEditor runs before the warning, so the dialog is released and disposed whatever
            // registration managed to do.
            dialog.closeEditor();
            Warnings.showPermissionExceptionDialog(e);
            return null;
        }
        return dialog;
    }

    /**
     * OK stays disabled, and the status line says why, while no annotation is selected.
     */
    private void refreshStatus() {
        boolean selected = table.getSelectedRowCount() > 0;
        buttonPanel.getConfirmButton().setEnabled(selected);
        // A single space rather than no text keeps the label's height when there is no message.
        messageLabel.setText(selected ? " " : "<html><font color='red'>Select one or more annotations to transfer.</font></html>");
    }

    /**
     * The dialog's hold on the project is released first, so that its own permission controller
     * does not refuse the new atom groups.
     */
    protected void transfer() {
        List<Feature> selected = new ArrayList<Feature>();
        // getSelectedRows gives view rows; converting them to model rows picks the right
        // annotation even if the table were sorted.
        for (int row : table.getSelectedRows()) {
            selected.add(annotations.get(table.convertRowIndexToModel(row)));
        }
        // The features were copied out above because the dialog, and with it the table, is
        // disposed here.
        closeEditor();
        for (Feature feature : selected) {
            // One group is created for each selected annotation and named after it; an annotation
            // lying wholly past the chain's end yields an empty atom list.
            ProjectStateUtils.createAtomGroup(project, feature.getName(), atomsFor(feature));
        }
    }

    /**
     * Sequence position i is the chain's residue i; positions outside the chain are skipped.
     */
    private List<MoleculeAtom> atomsFor(Feature feature) {
        List<MoleculeAtom> atoms = new ArrayList<MoleculeAtom>();
        List<Residue> residues = chain.getResidues();
        for (Iterator<?> it = feature.getRegion().getIntervalIterator(); it.hasNext();) {
            Interval interval = (Interval) it.next();
            // The interval is read as 0-based, from getMin up to getMax exclusive, matching the
            // table's 1-based inclusive text: "5..12" is min 4, max 12, and takes residues 4 to
            // 11. The residues.size() bound stops the loop at the chain's end.
            for (int i = interval.getFirstPos().getMin(); i < interval.getLastPos().getMax() && i < residues.size(); i++) {
                for (Atom atom : residues.get(i).getAtoms()) {
                    // Each atom is paired with the chain's parent molecule.
                    atoms.add(new MoleculeAtom(chain.getParent(), atom));
                }
            }
        }
        return atoms;
    }

    @Override
    public void closeEditor() {
        // The superclass call comes first and dispose second; cancel, transfer and a failed open
        // all end here.
        super.closeEditor();
        dispose();
    }

    @Override
    public String getReason() {
        return "Please close the Transfer Annotations dialog first.";
    }

    /**
     * Columns are fixed, and each row reads the outer annotations list directly, so the model
     * keeps no copy of it.
     */
    private class AnnotationTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final String[] columns = { "Name", "Type", "Positions" };

        @Override
        public int getRowCount() {
            return annotations.size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            // column must be 0, 1 or 2.
            return columns[column];
        }

        /**
         * Positions are shown 1-based and inclusive, for example "5..12".
         */
        @Override
        public Object getValueAt(int row, int column) {
            Feature feature = annotations.get(row);
            if (column == 0) {
                return feature.getName();
            }
            if (column == 1) {
                return feature.getType();
            }
            // Any column other than 0 and 1 shows the positions.
            StringBuilder positions = new StringBuilder();
            for (Iterator<?> it = feature.getRegion().getIntervalIterator(); it.hasNext();) {
                Interval interval = (Interval) it.next();
                // Intervals are joined by ", ", for example "1..4, 10..15" for two intervals.
                positions.append(positions.length() > 0 ? ", " : "");
                // Adding one turns the 0-based start into a 1-based one; max is printed as it is
                // because it already equals the 1-based last position.
                positions.append(interval.getFirstPos().getMin() + 1).append("..").append(interval.getLastPos().getMax());
            }
            return positions.toString();
        }
    }
}
