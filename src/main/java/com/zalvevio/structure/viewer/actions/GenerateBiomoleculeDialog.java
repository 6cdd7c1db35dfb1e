/*
 * Shows a dialog listing a project's unique biological-unit transformations and, on confirm,
 * builds a new project from the selected one. The constructor builds the table and buttons, then
 * fills the table and selects its first row. open() then calls registerListeners, which rejects
 * projects with nothing to generate. Selection changes flow to updateMissingChains, which writes a
 * warning into the status label. Confirm runs generate: a BiomoleculeGenerator runs under a busy
 * dialog, and the result gets a history entry and chain colours before it is opened. OK, Cancel
 * and closing the window all end in closeEditor, which also disposes the dialog.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.BiologicalUnitTransformation;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.ProteinChain;
import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.base.utils.BiologicalUnitTransformationUtils;
import com.zalvevio.api.structure.base.utils.Logger;
import com.zalvevio.api.structure.viewer.editors.ColorScheme;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.api.structure.viewer.editors.Warnings;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.base.algorithms.BiomoleculeGenerator;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
import com.zalvevio.structure.viewer.editors.ProjectEditorDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.help.HelpBroker;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class GenerateBiomoleculeDialog extends ProjectEditorDialog implements
        EventListener<Object>, PermissionController {

    public static final String TITLE = "Generate Biomolecule";

    private static final long serialVersionUID = 1L;
    private static final StatusMessage EMPTY_STATUS = new StatusMessage("", false);
    /**
     * Current message under the table; refreshStatus copies its text to messageLabel and uses its
     * blocking flag to enable or disable OK.
     */
    private StatusMessage status;

    private ConfirmButtonPanel buttonPanel;

    /**
     * Holds the units in model order; the table may show them sorted, so view rows must be
     * converted before indexing this list.
     */
    private BiomoleculeTableModel tableModel;

    private JTable table;

    private JLabel messageLabel;

    // ---------------------------------------------------------------------------

    public GenerateBiomoleculeDialog(WorkbenchManager workbench, Project project,
            ProjectEditor projectEditor) throws ProjectFacade.PermissionException {
        super(workbench, project, projectEditor);
        this.project = project;
        setTitle(TITLE);

        projectEditor.addEventListener(this);
        // The window's X button does nothing by itself; the WindowAdapter added below routes it to
        // onWindowClosing, so closing always goes through closeEditor and dispose.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        getContentPane().setLayout(new GridBagLayout());

        // Components
        buttonPanel = new ConfirmButtonPanel("OK", "Cancel", "Help") {

            private static final long serialVersionUID = 1L;

            @Override
            protected void confirmPressed() {
                generate();
            }

            @Override
            protected void cancelPressed() {
                cancel();
            }
        };

        // Pressing Enter in the dialog therefore runs generate.
        getRootPane().setDefaultButton(buttonPanel.getConfirmButton());

        tableModel = new BiomoleculeTableModel();
        table = new JTable(tableModel);
        // With sorting on, view row indices differ from model indices, which is why generate and
        // updateMissingChains call convertRowIndexToModel.
        table.setAutoCreateRowSorter(true);
        // This selection model keeps exactly one row selected once a row has been selected, which
        // generate relies on when it reads selectedRows[0].
        table.setSelectionModel(new FixedRowSelectionModel());
        table.getSelectionModel().addListSelectionListener(
                e -> GenerateBiomoleculeDialog.this.onSelectionChanged());

        // Visual Layout
        JPanel panel = new JPanel();
        table.setMinimumSize(new Dimension(400, 150));
        setSize(500, 200);
        this.setMinimumSize(new Dimension(400, 150));
        JScrollPane scrollPane = new JScrollPane(table);

        panel.add(scrollPane);

        scrollPane.setAlignmentX(0);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                GenerateBiomoleculeDialog.this.onWindowClosing();
            }
        });

        messageLabel = new JLabel("");
        // The label goes in grid row 2 and the buttons in row 3, both with zero weight; only the
        // table panel in row 0 has weight 1.0, so resizing grows the table alone.
        this.getContentPane().add(messageLabel,
                new GridBagConstraints(1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.BOTH, new Insets(5, 20, 0, 0), 0, 0));

        ((FlowLayout) buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
        this.getContentPane().add(buttonPanel,
                new GridBagConstraints(1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.LINE_END,
                GridBagConstraints.BOTH, new Insets(0, 5, 2, 5), 0, 0));

        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.PAGE_AXIS));

        panel.setAlignmentX(0.0f);
        rowPanel.add(panel);
        this.getContentPane().add(rowPanel, new GridBagConstraints(1, 0, 0, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 0, 10), 0, 0));

        HelpBroker broker = workbench.getHelpBroker();
        broker.enableHelpOnButton(buttonPanel.getHelpButton(),
                HelpFetcher.fetchHelpReference("GenerateBiomoleculesDialog"),
                broker.getHelpSet());
        // Must run last: selecting the first row fires onSelectionChanged, which reads the table,
        // the model, messageLabel and buttonPanel, so all of them must already exist.
        populateUnits();
    }

    // ---------------------------------------------------------------------------

    // -------------------------
    // Status handling
    // -------------------------

    private void clearStatus() {
        this.status = EMPTY_STATUS;
        this.refreshStatus();
    }

    private void setStatus(StatusMessage status) {
        this.status = status;
        this.refreshStatus();
    }

    private void updateMissingChains() {
        // Does nothing when no row is selected or the list is empty, leaving the previous status
        // in place.
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length == 0 || tableModel.getUnits().isEmpty()) {
            return;
        }

        // Warn about chains of the selected unit that are missing from the project
        StringBuilder msg = new StringBuilder();
        // Looks up the unit for the first selected row, converted from view to model order. If
        // that unit lists chains B and C that the project lacks, msg becomes "B C " and the label
        // shows a red "Missing" line with the counted form of "chain".
        List<String> missingChains = BiologicalUnitTransformationUtils
                .getMissingChains(project, tableModel.getUnits()
                        .get(table.convertRowIndexToModel(selectedRows[0])));
        for (String chain : missingChains)
            msg.append(chain + " ");

        if (missingChains.size() > 0) {
            String text = String.format(
                    "<html><font color='red'>Missing %s: %s</font></html>",
                    StringTools.getCountedForm(missingChains.size(), "chain"),
                    msg.toString());
            setStatus(new StatusMessage(text, false));
        }
        else
            clearStatus();
    }

    private void refreshStatus() {
        // OK is re-enabled first and disabled only for a blocking status, so each refresh fully
        // replaces the previous button state.
        buttonPanel.getConfirmButton().setEnabled(true);
        messageLabel.setText(" ");
        messageLabel.setText(status.getText());
        if (status.isBlocking())
            buttonPanel.getConfirmButton().setEnabled(false);
    }

    @Override
    protected void registerListeners() throws ProjectFacade.PermissionException {
        super.registerListeners();

        // A project that already holds only the biological unit has nothing to generate.
        if (BiologicalUnitTransformationUtils.projectContainsOnlyBiologicalUnit(project)) {
            closeEditor();
            throw new IllegalArgumentException("The biological unit is already shown.");
        }
        // Checked here because populateUnits has already filled the model in the constructor.
        if (tableModel.getUnits().isEmpty()) {
            closeEditor();
            throw new IllegalArgumentException(
                    "No biological unit is associated with this Molecule Project.");
        }
    }

    // ---------------------------------------------------------------------------

    private void populateUnits() {
        List<BiologicalUnitTransformation> units = BiologicalUnitTransformationUtils
                .getUniqueBiologicalUnits(project);
        tableModel.setUnits(units);
        table.changeSelection(0, 1, false, false);
    }
    
    /**
     * Returns null when the project editor refuses permission or when registerListeners rejects
     * the project; the reason is shown in a warning dialog first, so callers only need to test for
     * null.
     */
    public static GenerateBiomoleculeDialog open(WorkbenchManager workbench, ProjectEditor pe, Project project)
    {
        GenerateBiomoleculeDialog dialog;
        try
        {
            dialog = new GenerateBiomoleculeDialog(workbench, project, pe);
            dialog.registerListeners();
        }
        catch (ProjectFacade.PermissionException e)
        {
            Warnings.showPermissionExceptionDialog(e);
            return null;
        }
        catch(IllegalArgumentException iaEx)
        {
            Warnings.showGeneralExceptionDialog(TITLE, iaEx);
            return null;
        }
        return dialog;
    }

    // ---------------------------------------------------------------------------

    /**
     * Creates a new biomolecule and opens the new Molecule Project tab to the
     * user.
     */
    protected void generate() {
        // Only the first selected row is used; registerListeners guarantees at least one unit, and
        // the fixed selection model keeps a row selected.
        int[] selectedRows = table.getSelectedRows();

        BiologicalUnitTransformation transformation = tableModel.getUnits()
                .get(table.convertRowIndexToModel(selectedRows[0]));
        StringBuilder comment = new StringBuilder();
        comment.append(String.format("Generated biomolecule: %s%n%n", transformation));

        // The history entry is built before generation and refers back to the source project.
        HistoryEntry historyEntry = new HistoryEntry("Generated biomolecule", workbench);
        historyEntry.setComment(comment.toString());
        historyEntry.addReferredObject(this.getProject());

        BiomoleculeGenerator generator = new BiomoleculeGenerator(this.project, transformation);
        Project newProject = createProject(generator);

        // When the generated project has no molecules, nothing is opened, but the dialog still
        // closes below.
        if (!newProject.getMolecules().isEmpty()) {
            // Inside a no-undo block the new project's history is cleared and replaced by the
            // single generation entry, so these steps are not undoable in the new project.
            newProject.startNoUndoBlock();
            newProject.clearHistory();
            newProject.addHistory(historyEntry);
            newProject.endNoUndoBlock();
            // Colours are applied before the project is opened for editing in the current
            // workspace.
            applyVisualization(newProject);
            workbench.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { newProject });

        }
        closeEditor();
    }

    private Project createProject(BiomoleculeGenerator generator) {
        // The same measurer goes to the busy dialog for display and to the task that runs the
        // generator. The result is read as soon as showBusyMessageWithProgress returns.
        ProgressMeasurer measurer = new ProgressMeasurer();
        BusyDialog.showBusyMessageWithProgress("Generating biomolecules...",
                WorkbenchManager.getSharedInstance().getCurrentMainFrame(),
                measurer, new BiomoleculeTask(this, generator, measurer));
        return generator.getResult();
    }

    private void applyVisualization(Project newProject) {
        Map<String, Color> colorMap = new HashMap<>();
        // Starts at palette index 7 and advances one step per chain across nucleic chains first,
        // then protein chains, wrapping with the modulo. With a 10-colour palette, the first
        // chains get indices 7, 8, 9, 0, 1 and so on.
        int colorIdx = 7;

        // Assign each chain identifier a color from the ID palette
        for (NucleicAcid n : newProject.getNucleicAcids()) {
            List<NucleicChain> chains = n.getChains();
            for (NucleicChain chain : chains) {
                String id = chain.getIdentifier();
                // Chains that share an identifier share one map entry; a later put overwrites the
                // earlier colour, so such chains all get the last colour assigned.
                colorMap.put(id, Vector3.toColor(ColorScheme.ID_COLORS
                        .get(colorIdx++ % ColorScheme.ID_COLORS.size())));
            }
        }

        for (ProteinChain chain : newProject.getProteinChains()) {
            String id = chain.getChain().getIdentifier();
            colorMap.put(id, Vector3.toColor(ColorScheme.ID_COLORS.get(colorIdx++
                    % ColorScheme.ID_COLORS.size())));
        }

        List<ProjectItemState> states = new ArrayList<>();
        // Counts nucleic acids, not their chains, plus protein chains. For example, 40 nucleic
        // acids and 30 protein chains give 70, which is over 64, so every item is drawn as
        // wireframe instead of backbone.
        boolean alotOfItems = newProject.getNucleicAcids().size()
                + newProject.getProteinChains().size() > 64;

        // Apply colors to nucleic acids
        for (NucleicAcid n : newProject.getNucleicAcids()) {
            List<NucleicChain> chains = n.getChains();
            for (NucleicChain chain : chains) {
                String id = chain.getIdentifier();
                states.add(createItemState(chain, colorFor(id, colorMap), alotOfItems));
            }

        }

        // Protein chains
        for (ProteinChain pChain : newProject.getProteinChains()) {
            Chain chain = pChain.getChain();
            String id = chain.getIdentifier();
            states.add(createItemState(chain, colorFor(id, colorMap), alotOfItems));
        }

        // Saves all per-chain states as one view state named "Initial visualization" on the new
        // project.
        ProjectStateUtils.saveProjectViewState(newProject, "Initial visualization",
                states, null, 0.0);
    }

    /**
     * Falls back to red for an identifier that has no colour in the map.
     */
    private Color colorFor(String id, Map<String, Color> colorMap) {
        Color c = colorMap.get(id);
        return c == null ? Color.RED : c;
    }

    private ProjectItemState createItemState(ProjectItem item, Color color,
            boolean alotOfItems) {
        Set<Object3D.QuickStyle> s = new HashSet<>();
        if (alotOfItems) {
            s.add(Object3D.QuickStyle.WIREFRAME);
        }
        else {
            s.add(Object3D.QuickStyle.BACKBONE);
        }
        // One custom-carbon scheme built from the chain colour is used for atoms, backbone,
        // surface and labels alike.
        ColorScheme cs = ColorScheme.createCustomCarbon(color);
        ProjectItemState state = new ProjectItemState(item.getVisualizationID(), true, s);
        state.setAtomColor(cs).setBackboneColor(cs).setSurfaceColor(cs)
                .setLabelColor(cs);
        return state;
    }

    protected void cancel() {
        closeEditor();
    }

    protected void onSelectionChanged() {
        updateMissingChains();
    }

    @Override
    protected void onWindowClosing() {
        closeEditor();
    }

    @Override
    public void closeEditor() {
        Logger.clcInfo("GenerateBiomoleculesDialog cleanup");
        super.closeEditor();
        dispose();
    }

    @Override
    public String getReason() {
        // The message returned through PermissionController while this dialog is open.
        return "Please close Generate Biomolecule Dialog first.";
    }

    // ---------------------------------------------------------------------------

    private static class BiomoleculeTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private List<BiologicalUnitTransformation> units;

        {
            // Starts with an empty list so getUnits and getRowCount work before setUnits is
            // called; setUnits then replaces the list reference and tells the table to redraw
            // every row.
            this.units = new ArrayList<>();
        }

        public List<BiologicalUnitTransformation> getUnits() {
            return units;
        }

        public void setUnits(List<BiologicalUnitTransformation> units) {
            this.units = units;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return units.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    // Column 0 shows the multimer text and column 1 shows Yes or No for author
                    // assignment.
                    return units.get(rowIndex).getMultimer();
                case 1:
                    return units.get(rowIndex).isAuthor() ? "Yes" : "No";
                case 2:
                    // Shows the number of matrices followed by the chain IDs; a unit with 3
                    // matrices over chains A and B reads "(x3) A B ".
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.format("(x%d) ", units.get(rowIndex)
                            .getMutableMatrixList().size()));
                    for (String chain : units.get(rowIndex).getChainList())
                        sb.append(chain + " ");
                    return sb.toString();
            }
            // Any other column trips the assertion when assertions are enabled; otherwise null is
            // returned.
            assert false;
            return null;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Multimer";
                case 1:
                    return "Author assigned";
                case 2:
                    return "Chains";
            }
            assert false;
            return null;
        }
    }

    /**
     * Immutable pair of label text and a flag that disables OK while the message is shown.
     */
    private static class StatusMessage {
        private final String text;
        private final boolean blocking;

        public StatusMessage(String text, boolean blocking) {
            this.text = text;
            this.blocking = blocking;
        }

        public boolean isBlocking() {
            return blocking;
        }

        public String getText() {
            return text;
        }
    }

    private static class FixedRowSelectionModel extends DefaultListSelectionModel {

        private static final long serialVersionUID = 1L;

        private FixedRowSelectionModel() {
            // Single selection plus the two no-op overrides below mean clicks can move the
            // selection but never empty it.
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        @Override
        public void clearSelection() {
        }

        @Override
        public void removeSelectionInterval(int index0, int index1) {
        }
    }
}
