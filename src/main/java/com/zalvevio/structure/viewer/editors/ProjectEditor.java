/*
 * Shows a molecule Project in a 3D structure viewer, alongside a project tree, a property viewer
 * and a visualization side panel. initEditorInstance wires the project, the viewer's assembler and
 * the tree's action handler to report back into eventReceived and projectChanged. Those two
 * methods handle issue selection, double clicks, project messages and item changes. The editor
 * also keeps links between Sequence objects and project items such as chains, and drops a link
 * when its item changes or is removed, emitting SequenceConnectionEvents through its own event
 * manager. OverlayManagers let other objects show guest molecules, and a right-click popup edits
 * hydrogens, hybridization and bond orders through applyModifications.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelDataChangedEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelListenerEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.BondOrderModification;
import com.zalvevio.api.structure.base.Facade;
import com.zalvevio.api.structure.base.HybridizationModification;
import com.zalvevio.api.structure.base.HydrogensModification;
import com.zalvevio.api.structure.base.MoleculeModification;
import com.zalvevio.api.structure.base.MoleculeTableFacade;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.BasicAtomType;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.base.datatypes.Bond;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Focusable;
import com.zalvevio.api.structure.base.datatypes.Issue;
import com.zalvevio.api.structure.base.datatypes.IssueProvider;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.MoleculeIssue;
import com.zalvevio.api.structure.base.datatypes.MoleculeTable;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.ProjectMessageProvider;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.datatypes.events.EventManager;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedEvent;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedListener;
import com.zalvevio.api.structure.base.datatypes.events.ProjectItemChangedEvent;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.base.preparation.HydrogenAdder;
import com.zalvevio.api.structure.base.utils.Logger;
import com.zalvevio.api.structure.base.utils.propertyformatting.PropertyFormatter;
import com.zalvevio.api.structure.viewer.actions.CopyPasteProjectAction;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTreeActionHandler;
import com.zalvevio.api.structure.viewer.editors.ProjectTreePanel;
import com.zalvevio.api.structure.viewer.editors.PropertyDisplayer;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.api.structure.viewer.editors.StructureViewerProvider;
import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;
import com.zalvevio.api.structure.viewer.editors.Warnings;
import com.zalvevio.api.structure.viewer.events.SelectionChangedEvent;
import com.zalvevio.api.structure.viewer.objects.Category;
import com.zalvevio.api.structure.viewer.objects.IntersectionInfo;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.actions.ProjectEditorActionGroup;
import com.zalvevio.structure.viewer.actions.ProjectEditorAware;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Acts as listener for project issues, messages, project changes, assembler object changes and
 * tree item events, all funnelled into eventReceived or projectChanged.
 */
public class ProjectEditor extends AbstractEditor implements ImageProducer, EventListener<Object>, PropertyDisplayer, StructureViewerProvider,
        ProjectChangedListener {
    /**
     * Returned by getClassKey to identify this editor.
     */
    public static final String CLASS_KEY = "com.zalvevio.structure.viewer.editors.ProjectEditor";
    public static final String PLUGIN_GROUP = "free";
    /**
     * Set from the first editing object in initEditorInstance and set to null at the end of
     * cleanupInner.
     */
    private Project project;
    private StructureViewerPanel viewerPanel;

    /**
     * Holds every OverlayManager made by addOverlay until it unregisters itself or the editor is
     * cleaned up.
     */
    private final List<OverlayManager> overlays = new ArrayList<OverlayManager>();
    private PropertiesView propertyPanel;
    private GlobalSettingsModel visualizationModel;

    /**
     * Model behind the actions side panel; its state is saved and loaded under the key
     * "ProjectTreeHolderState".
     */
    private ProjectTreeViewModel projectTreeHolder;
    private SidePanelListener sidePanelListener;

    /**
     * Keyed by sequence identity rather than equals, so two equal but distinct sequences keep
     * separate listeners; the stored listener is what gets removed from the sequence later.
     */
    private final Map<Sequence, ObjectListener> sequenceListeners = new IdentityHashMap<Sequence, ObjectListener>();

    /**
     * Shared with the IssueNotifier, so issue messages and link messages are queued together.
     */
    private NotificationQueue notifications = new NotificationQueue();

    private IssueNotifier issueNotifier;

    private ProjectTreePanel projectTreePanel;

    private List<ClcAction> projectTreeActions;
    /**
     * Connecting first disconnects the item, so each item maps to at most one sequence. Several
     * items may map to the same sequence, and unsubscribing that sequence drops all of them.
     */
    private Map<ProjectItem,Sequence> itemToSequence = new HashMap<ProjectItem,Sequence>();

    /**
     * Carries SequenceConnectionEvent and OverlayEditorClosingEvent to listeners added through
     * addEventListener.
     */
    private final EventManager<EditorEvent> eventManager = new EventManager<EditorEvent>();
    private boolean listenerRemovalBlocked;

    /**
     * Listeners typed for a supertype of EditorEvent receive every event this editor emits.
     */
    public void addEventListener(EventListener<? super EditorEvent> eventListener) {
        eventManager.addListener(eventListener);
    }

    public void removeEventListener(EventListener<? super EditorEvent> listener) {
        if (!listenerRemovalBlocked) {
            eventManager.removeListener(listener);
        }
    }

    /**
     * No check is made for an existing overlay with the same owner; hasOverlayFor can be used to
     * test that first.
     */
    public OverlayManager addOverlay(ClcObject owner, String name) {
        OverlayManager overlayManager = new OverlayManager(owner, name);
        overlays.add(overlayManager);
        return overlayManager;
    }

    public StructureViewerPanel getViewerPanel() {
        return viewerPanel;
    }

    public ProjectTreePanel getProjectTreePanel() {
        return projectTreePanel;
    }

    public Project getProject() {
        return project;
    }

    /**
     * Both public connect methods share connectSequenceToItem and differ only in the item type
     * they accept.
     */
    public void connectSequence(Sequence sequence, Chain chain, ObjectListener listener) {
        connectSequenceToItem(sequence, chain, listener);
    }

    public void connectNucleicSequence(Sequence sequence, NucleicChain chain, ObjectListener listener) {
        connectSequenceToItem(sequence, chain, listener);
    }

    /**
     * Order of events for an item A already linked to sequence S when T is connected: S is
     * unsubscribed with a "Replaced link" notification and a DISCONNECTED(S, A) event, then
     * CONNECTED(T, A) is emitted. The CONNECTED event goes out before itemToSequence is updated,
     * so a listener reading getItemSequenceMap during it does not yet see the new entry.
     */
    private void connectSequenceToItem(Sequence sequence, ProjectItem chain, ObjectListener listener) {
        // If this chain is currently linked to another sequence, remove the other one.
        disconnectItem(chain);

        this.sequenceListeners.put(sequence, listener);

        // The editor watches the chain, until the link is dropped, so that any change to it drops
        // the link (see eventReceived).
        chain.addProjectItemChangedListener(this);
        eventManager.emit(new SequenceConnectionEvent(this, SequenceConnectionEvent.ConnectionState.CONNECTED, sequence, chain));
        itemToSequence.put(chain,sequence);
        sequence.addListener(listener);
    }

    /**
     * Collects the item's sequences first and only then unsubscribes them, because
     * unsubscribeSequences removes entries from itemToSequence and the map cannot be changed while
     * it is being iterated. The item is matched by identity, and replacing=true makes the
     * notification read "Replaced link".
     */
    private void disconnectItem(ProjectItem chain) {

        Iterator<Map.Entry<ProjectItem,Sequence>> it = itemToSequence.entrySet().iterator();
        List<Sequence> seqsToRemove = new ArrayList<Sequence>();
        while (it.hasNext()) {
            Map.Entry<ProjectItem,Sequence> entry = it.next();
            if (entry.getKey() == chain) {
                Sequence seq = entry.getValue();
                seqsToRemove.add(seq);

            }
        }
        unsubscribeSequences(seqsToRemove, true);
    }

    public void removeSequence(Sequence sequence) {
        removeSequences(Collections.singletonList(sequence));
    }

    /**
     * Passing replacing=false makes each notification read "Removed link".
     */
    public void removeSequences(List<Sequence> sequences) {
        unsubscribeSequences(sequences, false);
    }

    /**
     * Works in two passes. The first detaches each sequence's stored listener and shows a
     * notification, or logs when no listener is stored. The second drops every item entry whose
     * sequence is in the list, stops watching that item and emits DISCONNECTED. When no listener
     * is registered at all, it returns before either pass.
     */
    public void unsubscribeSequences(List<Sequence> sequences, boolean replacing) {
        if (sequenceListeners.isEmpty()) {
            return;
        }

        for (Sequence sequence : sequences) {
            if (sequenceListeners.containsKey(sequence)) {
                sequence.removeListener(sequenceListeners.get(sequence));
                this.sequenceListeners.remove(sequence);
                Logger.dev("Unsubscribed event listener for: " + sequence);

                if (replacing) {
                    showNotification("Sequence", "Replaced link for: " + sequence);
                }
                else {
                    showNotification("Sequence", "Removed link for: " + sequence);
                }

            }
            else {
                Logger.dev("In unsubscribeSequenceListeners: Did not find sequence: " + sequence);
            }
        }

        // Remove from item to seq map. Emit disconnected events too.
        Iterator<Map.Entry<ProjectItem,Sequence>> it = itemToSequence.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ProjectItem,Sequence> entry = it.next();
            Sequence seq = entry.getValue();
            // The list is matched with equals, while sequenceListeners matches by identity.
            if (sequences.contains(seq)) {
                ProjectItem chain = entry.getKey();
                // Removing through the iterator keeps the ongoing iteration valid.
                it.remove();
                chain.removeProjectItemChangedListener(this);
                eventManager.emit(new SequenceConnectionEvent(this, SequenceConnectionEvent.ConnectionState.DISCONNECTED, seq, chain));
            }
        }
    }

    /**
     * Drops every link without notifications or DISCONNECTED events, unlike unsubscribeSequences;
     * cleanupInner uses it when the editor closes.
     */
    public void unsubscribeAll() {
        for (Map.Entry<Sequence, ObjectListener> entry : sequenceListeners.entrySet()) {
            entry.getKey().removeListener(entry.getValue());
            Logger.dev("(ALL) Unsubscribed event listener for: " + entry);
        }
        this.sequenceListeners.clear();
        for (ProjectItem chain : itemToSequence.keySet()) {
            chain.removeProjectItemChangedListener(this);
        }
        itemToSequence.clear();
    }

    /**
     * Returns the live map itself, so a caller that changes it changes the editor's link state.
     */
    public Map<ProjectItem,Sequence> getItemSequenceMap() {
        return itemToSequence;
    }

    /**
     * Dispatches on the runtime type of the event; events of any other type are ignored.
     */
    public void eventReceived(Object event) {
        if (event instanceof SelectionChangedEvent) {
            // Selection changes are not handled here.
        }
        else if (event instanceof IssueProvider.IssueSelectedEvent) {
            handleIssueSelected(event);
        }
        else if (event instanceof ProjectTreeActionHandler.ItemEvent) {
            handleItemEvent(event);
        }
        else if (event instanceof ProjectMessageProvider.MessageFromProjectEvent) {
            ProjectMessageProvider.MessageFromProjectEvent evt = (ProjectMessageProvider.MessageFromProjectEvent) event;
            showNotification(evt.getCaption(), evt.getMessage());
        }
        else if (event instanceof ProjectItemChangedEvent) {
            // For example, if chain C is linked to sequence S, any change event from C unlinks S
            // from every item and shows "Removed link for: S".
            ProjectItem changedItem = ((ProjectItemChangedEvent) event).getProjectItem();

            if (itemToSequence.containsKey(changedItem)) {
                removeSequence(itemToSequence.get(changedItem));
            }

        }
    }

    /**
     * Only PROJECT_ITEM_REMOVED is acted on. The removed item and each item returned by
     * getProjectItemChildren lose their sequence links.
     */
    public void projectChanged(ProjectChangedEvent event) {
        if (event.getChangeType() == ProjectChangedEvent.ChangeType.PROJECT_ITEM_REMOVED) {
            ProjectItem removedItem = event.getAffectedProjectItem();

            // Make sure to remove sequence listeners correspondingly.
            if (itemToSequence.containsKey(removedItem)) {
                removeSequence(itemToSequence.get(removedItem));
            }

            // Handle children of removed item too
            for (ProjectItem projectItem : removedItem.getProjectItemChildren()) {
                if (itemToSequence.containsKey(projectItem)) {
                    removeSequence(itemToSequence.get(projectItem));
                }
            }


        }
    }

    /**
     * Only double clicks are handled. The action is looked up by the exact runtime class of the
     * clicked object, so a subclass falls back to fitting the view unless its own class was
     * registered.
     */
    private void handleItemEvent(Object event) {
        ProjectTreeActionHandler.ItemEvent item = ((ProjectTreeActionHandler.ItemEvent) event);

        if (item instanceof ProjectTreeActionHandler.Object3dDoubleClickedEvent) {
            Object3D objectDoubleClicked = item.getObject3D();

            // If ProjectTreeHandler dict has action for this object, do that. Else fit to screen.
            if (doubleClickActions.containsKey(objectDoubleClicked.getClass())) {
                ClcAction actionForObject = doubleClickActions.get(objectDoubleClicked.getClass());
                // The registered action is run with a null ActionEvent.
                actionForObject.actionPerformed(null);
            }
            else {
                viewerPanel.getStructureViewer().fitToScreen(objectDoubleClicked.getBoundingBox(true));
            }

        }

    }

    /**
     * An empty issue list leaves the selection as it is. A non-empty list replaces the selection
     * with the atoms of its MoleculeIssues, so a list with no MoleculeIssue clears it. The view
     * zooms only when something got selected and the event asks for auto zoom.
     */
    private void handleIssueSelected(Object event) {
        IssueProvider.IssueSelectedEvent issueEvent = (IssueProvider.IssueSelectedEvent) event;
        List<Issue> issues = issueEvent.getIssues();
        if (issues.size() == 0) {
            return;
        }
        List<SelectableAtom> selectableAtoms = new ArrayList<SelectableAtom>();
        for (Iterator<Issue> it = issues.iterator(); it.hasNext();) {
            Issue issue = it.next();
            if (issue instanceof MoleculeIssue) {
                MoleculeIssue moleculeIssue = (MoleculeIssue) issue;
                List<Atom> atomsInIssue = moleculeIssue.getAtoms();
                selectableAtoms.addAll(selectableAtoms(
                        moleculeIssue.getMolecule(), atomsInIssue));
            }
        }
        StructureViewer structureViewer = getViewerPanel().getStructureViewer();
        structureViewer.clearSelection(false);
        structureViewer.addToSelection(selectableAtoms);
        structureViewer.setDirty();
        if (structureViewer.getCurrentSelection().size() > 0 && issueEvent.doAutoZoom()){
            structureViewer
                    .fitToScreen(structureViewer.getWorld()
                            .getCurrentSelection3D(false).getBoundingBox(false));
            structureViewer.setDirty();
        }
    }

    /**
     * A null molecule yields an empty list. A null or empty atom list selects the whole molecule;
     * for example, an issue naming molecule M with no atoms selects all of M's atoms.
     */
    public List<SelectableAtom> selectableAtoms(Molecule molecule,
                                                List<Atom> atoms) {
        List<SelectableAtom> selectableAtoms = new ArrayList<SelectableAtom>();
        if (molecule == null) {
            return selectableAtoms;
        }
        if (atoms == null || atoms.isEmpty()) {
            // No atoms given: use the entire molecule.
            atoms = molecule.getAtoms();
        }
        for (Atom atom : atoms) {
            selectableAtoms.add(new SelectableAtom(atom, molecule));
        }
        return selectableAtoms;
    }


    /**
     * The help id depends on which product is running.
     */
    @Override
    public String getClcHelpId() {
        if (ProgramInfo.isDrugDiscoveryProduct()) {
            return "MoleculeProjectEditor";
        }
        return "structure_editor";
    }

    /**
     * Uses the name of the first editing object and falls back to "NO NAME" when there is none or
     * its name is null or empty.
     */
    public String getObjectName() {
        String objectName = "NO NAME";
        if (getEditingObjects(false).length >= 1) {
            objectName = getEditingObjects(false)[0].getName();
            if (objectName == null || objectName.equals("")) {
                objectName = "NO NAME";
            }
        }
        return objectName;
    }

    /**
     * Accepts exactly one class, which must be Project or a subtype; null or any other count is
     * rejected.
     */
    public boolean canEdit(Class<?>[] objectClasses) {
        if (objectClasses == null) {
            return false;
        }
        if (objectClasses.length != 1) {
            return false;
        }
        return Project.class.isAssignableFrom(objectClasses[0]);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public String getName() {
        return "Molecule Project";
    }

    public double getVersion() {
        return 1d;
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    public int getPreferredLocation() {
        return 1;
    }

    /**
     * Assumes editingObjects[0] is a Project, which canEdit guarantees. The viewer panel must be
     * created first, because the tree model, tree panel and popup adapter are all built on its
     * StructureViewer. The double-click map is built last from the tree's actions.
     */
    @Override
    protected void initEditorInstance(WorkbenchManager manager,
                                      ClcObject[] editingObjects, Workspace workspace) {
        this.project = (Project) editingObjects[0];

        this.project.addIssueListener(this);
        this.project.addMessageListener(this);
        this.project.addProjectChangedListener(this);

        Logger.clcInfo("Starting ProjectEditor with: " + this.project);

        this.viewerPanel = new StructureViewerPanel(this.manager);

        projectTreeHolder = new ProjectTreeViewModel("Project Tree", this.viewerPanel.getStructureViewer());
        projectTreeHolder.setExpanded(true);

        projectTreePanel = new ProjectTreePanel(this.viewerPanel.getStructureViewer());
        // The tree gets the project before the viewer loads it.
        getProjectTreePanel().getProjectTree().setProject(this.project);

        ActionsPanelView actionsPanelView = new ActionsPanelView(projectTreeHolder, this);
        manager.getMainFrame().registerCurrentObjectsContainer(actionsPanelView.getComponent(), this);
        addSidePanelView(actionsPanelView);

        viewerPanel.setProjectTreePanel(projectTreePanel);
        this.viewerPanel.getStructureViewer().getAssembler().addObjectChangedListener((EventListener) projectTreePanel);
        this.viewerPanel.getStructureViewer().setActionHandler(projectTreePanel.getActionHandler()); //Tell the viewer to delegate actions to the tree now, instead of performing them itself.
        this.viewerPanel.loadProject(this.project);
        this.viewerPanel.getStructureViewer().addMouseListener(new PopupMouseAdapter(this.viewerPanel.getStructureViewer()));
        viewerPanel.getStructureViewer().setPropertyDisplayer(this);
        projectTreePanel.getActionHandler().setPropertyDisplayer(this);

        // The editor listens to the assembler as well as the tree panel, so both react to object
        // changes.
        this.viewerPanel.getStructureViewer().getAssembler().addObjectChangedListener(this);

        visualizationModel = new GlobalSettingsModel("Visualization");
        visualizationModel.setExpanded(true);

        final PropertiesView.PropertiesViewModel propertiesViewModel = new PropertiesView.PropertiesViewModel("Property viewer");
        this.propertyPanel = new PropertiesView(propertiesViewModel);
        propertiesViewModel.setExpanded(true);

        VisualizationSidePanel visualizationPanelView = new VisualizationSidePanel(visualizationModel, manager);
        // The property panel is passed again, apparently as the view to select, and display and
        // clear write to it.
        addSidePanelViews(CreateList.of(propertyPanel, visualizationPanelView), this.propertyPanel);

        // On data or listener events, copies every visualization setting from the
        // GlobalSettingsModel into the viewer's VisualizationSettings and then repaints.
        this.sidePanelListener = new SidePanelListener() {
            public void modelChanged(SidePanelModel model,
                                     SidePanelEvent event) {
                if (event instanceof SidePanelDataChangedEvent
                        || event instanceof SidePanelListenerEvent) {
                    GlobalSettingsModel localModel = (GlobalSettingsModel) model;

                    VisualizationSettings vs = viewerPanel.getStructureViewer()
                            .getContext3D().getSettings();

                    Color color = localModel.getBackgroundColor();
                    // Colour channels go from 0–255 to 0–1; for example, (255, 128, 0) becomes
                    // (1.0, about 0.502, 0.0).
                    vs.setBackgroundColor(new Vector3(color.getRed() / 255d, color.getGreen() / 255d, color.getBlue() / 255d));
                    vs.setFogEnabled(localModel.isFogEnabled());
                    vs.setFogStrength(localModel.getFogStrength());
                    vs.setClippingMode(localModel.getClippingMode());
                    vs.setClippingDistance(localModel.getClippingDistance());
                    vs.setOrthographicProjectionEnabled(localModel.isOrthographicProjection());
                    vs.setPerspectiveAngle(localModel.getPerspectiveAngle());

                    // SHOW_ALL_HYDROGENS sets only the all flag, SHOW_POLAR_HYDROGENS sets only
                    // the polar flag, and any other mode clears both.
                    boolean doShowAllHydrogens = false;
                    boolean doShowPolarHydrogens = false;
                    if (localModel.getHydrogensMode() == GlobalSettingsModel.HydrogensMode.SHOW_ALL_HYDROGENS) {
                        doShowAllHydrogens = true;
                    }
                    else if (localModel.getHydrogensMode() == GlobalSettingsModel.HydrogensMode.SHOW_POLAR_HYDROGENS) {
                        doShowPolarHydrogens = true;
                    }

                    // The world is told about hydrogens only when a flag actually changes, so
                    // other setting changes do not trigger hydrogenViewChanged.
                    if (vs.isShowAllHydrogens() != doShowAllHydrogens ||
                            vs.isShowPolarHydrogens() != doShowPolarHydrogens) {
                        vs.setShowAllHydrogens(doShowAllHydrogens);
                        vs.setShowPolarHydrogens(doShowPolarHydrogens);
                        viewerPanel.getStructureViewer().getWorld().hydrogenViewChanged();
                    }

                    viewerPanel.getStructureViewer().repaint();
                }
            }
        };


        this.visualizationModel.addSidePanelListener(this.sidePanelListener);

        // Listens to the project and shows the import issues a single time when the editor opens.
        this.issueNotifier = new IssueNotifier(project, viewerPanel, notifications);
        project.addListener(issueNotifier);
        issueNotifier.showImportIssuesOnce();

        // Tree item events, including double clicks, reach eventReceived from here on.
        projectTreePanel.getActionHandler().getItemEventManager().addListener(this);

        projectTreeActions = getProjectTreePanel().getProjectTree().getActionHandler().getProjectTreeActions();

        // Create the double click handler
        for (ClcAction projectTreeAction : projectTreeActions) {
            if (projectTreeAction instanceof ProjectTreeAction) {
                ProjectTreeAction a = (ProjectTreeAction) projectTreeAction;

                // When two actions claim the same Object3D class, the later one in the list
                // overwrites the earlier one.
                for (Class c : a.getDoubleClickHandledObject3Ds()) {
                    doubleClickActions.put(c, projectTreeAction);
                }
            }
        }

    }

    /**
     * Places the message 140 pixels above the bottom of the viewer panel, using the panel height
     * at call time, and queues it rather than showing it at once.
     */
    private void showNotification(String caption, String message) {
        NotificationMessage msg = new NotificationMessage(caption, message, viewerPanel);
        msg.setLocation(new Point(0, viewerPanel.getHeight() - 140));
        notifications.enqueue(msg);
    }


    public void setEditorStateToDefault() {
        getModelView();
        visualizationModel.resetToDefaults();

        this.projectTreeHolder.resetView();

        viewerPanel.getStructureViewer().resetToDefault();
    }

    /**
     * The two keys written here must match the ones read back in setEditorState.
     */
    public State getEditorState() {
        State state = super.getEditorState();
        state.put("SidePanelGlobalSettingsState", this.visualizationModel.save());

        state.put("ProjectTreeHolderState", this.projectTreeHolder.save());
        return state;
    }

    @Override
    public void setEditorState(State state) {
        super.setEditorState(state);
        getModelView();
        // The visualization model's state is loaded after super.setEditorState and getModelView.
        visualizationModel.load(state.getChild("SidePanelGlobalSettingsState"));

        this.projectTreeHolder.load(state.getChild("ProjectTreeHolderState"));
    }


    public String getSideTitle() {
        return "Project";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("editors/structure/molecule_project_editor");
    }

    /**
     * Returns the panel built in initEditorInstance, so it is null if initialization has not run.
     */
    protected JComponent createModelView() {
        return this.viewerPanel;
    }

    /**
     * Filled in initEditorInstance from the tree actions and read by handleItemEvent.
     */
    private final Map<Class<? extends Object3D>,ClcAction> doubleClickActions = new HashMap<Class<? extends Object3D>,ClcAction>();

    /**
     * Base type for events from this editor; each event carries the editor that sent it.
     */
    public static class EditorEvent {
        private final ProjectEditor editor;

        public EditorEvent(ProjectEditor editor) {
            this.editor = editor;
        }

        public ProjectEditor getEditor() {
            return editor;
        }
    }

    /**
     * Emitted as the first step of cleanupInner, while the editor's panels and project are still
     * in place.
     */
    public static class OverlayEditorClosingEvent extends EditorEvent {
        public OverlayEditorClosingEvent(ProjectEditor editor) {
            super(editor);
        }
    }

    /**
     * The state tells whether the sequence was just linked to or unlinked from the project item.
     */
    public static class SequenceConnectionEvent extends EditorEvent {
        public enum ConnectionState {CONNECTED, DISCONNECTED}

        private final ConnectionState state;
        private final Sequence sequence;
        private final ProjectItem projectItem;

        public SequenceConnectionEvent(ProjectEditor editor, ConnectionState state, Sequence sequence, ProjectItem projectItem) {
            super(editor);
            this.state = state;
            this.sequence = sequence;
            this.projectItem = projectItem;
        }

        public ConnectionState getState() {
            return state;
        }

        public Sequence getSequence() {
            return sequence;
        }

        public ProjectItem getProjectItem() {
            return projectItem;
        }
    }

    //Helper function for modifying molecules from views of the selection
    public void applyModifications(final ClcObject owner, List<? extends MoleculeModification> modifications, String message) {

        // A Project owner gets a ProjectFacade and a MoleculeTable owner gets a
        // MoleculeTableFacade. Any other owner trips the assertion when assertions are on and
        // otherwise returns without changing anything.
        Facade facade;

        if (owner instanceof Project) {
            facade = new ProjectFacade((Project)owner, WorkbenchManager.getSharedInstance());
        }
        else if (owner instanceof MoleculeTable) {
            facade = new MoleculeTableFacade((MoleculeTable) owner, WorkbenchManager.getSharedInstance());
        }
        else {
            assert (false); //Selection is not in assembly.
            return;
        }


        try {
            // Before applying modifications, check if project has binding site information attached.
            // If it has one, then check to see if it will be deleted with these modifications.
            // If it will, then show a warning dialog regarding this.
            if (owner instanceof Project) {
                boolean applyModificationsAndPossiblyDeleteBindingSite = true;
                if (project.hasBindingSiteSetup()) {
                    BindingSiteSetup bindingSiteSetup = project.getBindingSiteSetup();

                    boolean bindingSiteWillBeDeleted = false;
                    // Stops at the first modification that would delete the binding site, so at
                    // most one question is asked.
                    for (MoleculeModification modification : modifications) {
                        if (modification.needsToBeDeleted(bindingSiteSetup)) {
                            bindingSiteWillBeDeleted = true;
                            break;
                        }
                    }

                    if (bindingSiteWillBeDeleted) {
                        // Ask the user whether the binding site information may be deleted.
                        boolean okToApplyModifications = Warnings.okayToDeleteProjectItem(bindingSiteSetup);
                        if (!okToApplyModifications) {
                            applyModificationsAndPossiblyDeleteBindingSite = false;
                        }

                    }
                }
                // When the user declines, none of the modifications are applied, not even those
                // that leave the binding site alone.
                if (applyModificationsAndPossiblyDeleteBindingSite) {
                    facade.modifyMolecule(modifications, message);
                }
            }
            else {
                facade.modifyMolecule(modifications, message);
            }
        } catch (ProjectFacade.PermissionException e) {
            Warnings.showPermissionExceptionDialog(e);
        }

    }


    /**
     * super.doPopup runs first in every case. With no object under the mouse, or outside the drug
     * discovery product, the standard context popup is shown. Otherwise a separate editing popup
     * is built for the atom under the mouse.
     */
    @Override
    public void doPopup(MouseEvent event) {

        super.doPopup(event);
        IntersectionInfo mouseOverObject = viewerPanel.getStructureViewer().getMouseoverObject();
        if (mouseOverObject == null || !ProgramInfo.isDrugDiscoveryProduct()) {
            getContextGroup().getPopup().show((Component) event.getSource(), event.getX(), event.getY());
            return;
        }

        JPopupMenu popup = new ClcPopupMenu();
        boolean needsSeparator = false;

        final Focusable selectedAtom = mouseOverObject.getFocusable();

        if (selectedAtom instanceof SelectableAtom) {
            SelectableAtom clickedAtom = (SelectableAtom) selectedAtom;

            // A guest selection, such as an overlay molecule, is edited through its own owner;
            // everything else goes through this editor's project, which decides the facade in
            // applyModifications.
            final ClcObject owner = clickedAtom.isGuestSelection() ? clickedAtom.getOwner() : project;

            final Molecule molecule = clickedAtom.getMolecule();
            final Atom atom = clickedAtom.getAtom();

            int maximumHydrogens = HydrogenAdder.getMaximumHydrogensFor(molecule, atom, true);
            int numHeavyNeighbours = molecule.getHeavyNeighboursCached(atom).size();
            // The hydrogen count is all neighbours minus heavy neighbours; for example, 4
            // neighbours with 2 heavy gives 2 hydrogens.
            int currentHydrogenCount = molecule.getNeighboursCached(atom).size()-numHeavyNeighbours;

            // Raising the maximum to the current count keeps the current count on the menu. For
            // example, if the adder allows 1 but the atom has 2, the menu offers 0, 1 and 2 with 2
            // checked.
            maximumHydrogens = Math.max(maximumHydrogens, currentHydrogenCount);

            if (maximumHydrogens > 0) {
                JMenu hydrogenMenu = new JMenu("Set hydrogen count");

                if (needsSeparator) {
                    popup.addSeparator();
                    needsSeparator = false;
                }

                popup.add(hydrogenMenu);
                for (int i = 0; i <= maximumHydrogens; i++) {
                    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(String.format("%s", i));
                    final int count = i;

                    // The current count is checked and gets no listener, so choosing it does
                    // nothing.
                    boolean isCurrentNumberOfHydrogens = (i == currentHydrogenCount);

                    if (isCurrentNumberOfHydrogens) {
                        menuItem.setSelected(true);
                    }
                    else {
                        menuItem.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                applyModifications(owner,
                                        Collections.singletonList(
                                                new HydrogensModification(owner, molecule, atom, count)),
                                        String.format("set hydrogens for %s to %s", atom.getAtomName(), count));
                            }
                        });
                    }
                    hydrogenMenu.add(menuItem);

                }

            }

            // Hybridization can only be set for heavy atoms outside rings.
            if (atom.isHeavy() && !molecule.isInRing(atom)) {
                JMenu hybridizationMenu = new JMenu("Set hybridization");
                if (needsSeparator) {
                    popup.addSeparator();
                    needsSeparator = false;
                }
                popup.add(hybridizationMenu);

                BasicAtomType.HybridizationType currentType = atom.getHybridization();


                for (final BasicAtomType.HybridizationType hybridizationType : BasicAtomType.USER_HYBRIDIZATION_TYPES) {
                    if (currentType == hybridizationType) {
                        JCheckBoxMenuItem currentlyHybridizationItem = new JCheckBoxMenuItem(String.format("%s", hybridizationType));
                        currentlyHybridizationItem.setSelected(true);

                        hybridizationMenu.add(currentlyHybridizationItem);
                    }
                    else {
                        JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(String.format("%s", hybridizationType));
                        menuItem.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {

                                // The hydrogen count is read at click time and re-applied with the
                                // new hybridization, in one call under one undo message.
                                int currentAmountHydrogens = molecule.getHydrogenNeighboursCountCached(atom);

                                List<MoleculeModification> modifications = new ArrayList<MoleculeModification>();
                                modifications.add(new HybridizationModification(owner, molecule, atom, hybridizationType));

                                modifications.add(new HydrogensModification(owner, molecule, atom, currentAmountHydrogens));
                                applyModifications(owner, modifications, String.format("set hybridization for %s to %s", atom.getAtomName(), hybridizationType.getDisplayString()));
                            }
                        });
                        hybridizationMenu.add(menuItem);
                    }

                }
            }

            // Created on the first eligible bond, so atoms with only hydrogen or aromatic bonds
            // get no bond order menu.
            JMenu setBondOrderMenu = null;

            List<Bond> bonds = molecule.getBondsCached(atom);
            for (final Bond bond : bonds) {
                if (bond.getAtom1().isH() || bond.getAtom2().isH()) {
                    continue;
                }
                if (bond.getBondType() == Bond.BondType.AROMATIC) {
                    continue;
                }

                if (setBondOrderMenu == null) {
                    setBondOrderMenu = new JMenu("Set bond order for");
                    if (needsSeparator) {
                        popup.addSeparator();
                        needsSeparator = false;
                    }
                    popup.add(setBondOrderMenu);
                }

                // Picks the atom at the other end of the bond from the clicked atom.
                Atom atomAttachedToClickedAtom = bond.getAtom1();
                if (atomAttachedToClickedAtom == atom) {
                    atomAttachedToClickedAtom = bond.getAtom2();
                }
                JMenu atomAttachedMenu = new JMenu("Bond to " + atomAttachedToClickedAtom.getAtomName());
                setBondOrderMenu.add(atomAttachedMenu);
                Bond.BondType currentOrder = bond.getBondType();
                // Offers every user bond type; the current one is checked and has no listener.
                for (final Bond.BondType bondOrder : Bond.USER_BOND_TYPES) {
                    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(String.format("%s", bondOrder));
                    atomAttachedMenu.add(menuItem);
                    if (currentOrder == bondOrder) {
                        menuItem.setSelected(true);
                    }
                    else {
                        menuItem.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent evt) {
                                applyModifications(owner, Collections.singletonList(
                                        new BondOrderModification(owner, molecule, bond, bondOrder)),
                                        String.format("set bond type for (%s to %s) bond to %s", bond.getAtom1().getAtomName(),
                                        bond.getAtom2().getAtomName(),
                                        bondOrder.getDisplayString()));
                            }
                        });

                    }
                }

            }
        }

        // When the focusable is not a SelectableAtom, this popup has no items.
        popup.show((Component) event.getSource(), event.getX(), event.getY());

    }

    /**
     * Builds a new group on each call that wraps the standard context group and the shared project
     * editor action group. Each shared action must implement ProjectEditorAware; it is re-pointed
     * at this editor and project, so the editor that built its context menu last is the one those
     * actions act on.
     */
    public ActionGroup getContextGroup() {
        ActionGroup group = new ActionGroup(getManager(), "", "", ActionGroup.AREATYPE, null);
        group.addActionGroup(super.getContextGroup());

        ActionGroup currentGroup = this.manager.getActionManager().findActionGroup(ProjectEditorActionGroup.CLASS_KEY);
        List<ClcAction> actions = currentGroup.getContainedActions();
        for (ClcAction action : actions) {
            ProjectEditorAware projectEditorActionAwareness = (ProjectEditorAware) action;
            projectEditorActionAwareness.setEditorContext(this, this.project);
        }


        group.addActionGroup(currentGroup);
        return group;
    }

    /**
     * Every step is guarded by a null check where its field may not have been set, so cleanup also
     * works if initialization did not finish.
     */
    protected void cleanupInner() {
        eventManager.emit(new OverlayEditorClosingEvent(this));
        super.cleanupInner();

        if (projectTreeActions != null) {
            for (ClcAction action : projectTreeActions) {
                ((ProjectTreeAction) action).cleanup();
            }
        }

        if (project != null) {
            project.removeProjectChangedListener(this);
            project.removeIssueListener(this);
            project.removeMessageListener(this);
            // Without this the IssueNotifier would keep receiving events from the project after
            // the editor closes.
            this.project.removeListener(issueNotifier);
        }

        if (viewerPanel != null) {
            viewerPanel.disposeViewer();
        }

        if (projectTreePanel != null) {
            projectTreePanel.getActionHandler().getItemEventManager().removeListener(this);
            projectTreePanel.cleanup();
        }

        if (visualizationModel != null) {
            this.visualizationModel.removeSidePanelListener(sidePanelListener);
        }

        // Each overlay's listeners get an OverlayDisposedEvent before the list is emptied.
        for (OverlayManager mgr : overlays) {
            mgr.dispose();
        }
        overlays.clear();

        // The project editor actions and the copy-paste project actions are cast to their own
        // types for cleanup, so each group must hold only actions of that type.
        if (manager != null) {
            // Clean up the project editor actions and the copy paste actions
            ActionGroup actionGroup = this.manager.getActionManager()
                    .findActionGroup(ProjectEditorActionGroup.CLASS_KEY);
            List<ClcAction> actions = actionGroup.getContainedActions();
            for (ClcAction action : actions) {
                ((ProjectEditorAware) action).cleanup();
            }

            actionGroup = this.manager.getActionManager().findActionGroup("copy_paste_project_actiongroup");
            actions = actionGroup.getContainedActions();
            for (ClcAction action : actions) {
                ((CopyPasteProjectAction) action).cleanup();
            }
        }

        // Links are dropped silently here, and the editor's listeners are then cleared so no later
        // event reaches them.
        this.unsubscribeAll();
        this.eventManager.clear();
        // project is cleared last, after its listeners have been removed.
        project = null;
    }

    /**
     * Uses the extended modifier bits; true only when the Ctrl bit is set, whatever other keys are
     * held.
     */
    static boolean isCtrlDown(MouseEvent e) {
        return (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK;
    }

    static boolean isShiftDown(MouseEvent e) {
        return (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK;
    }

    /**
     * Shows the editing popup for right clicks on the viewer; Ctrl or Shift held suppresses it.
     */
    class PopupMouseAdapter extends MouseAdapter {
        private final StructureViewer viewer;

        public PopupMouseAdapter(StructureViewer viewer) {
            this.viewer = viewer;
        }

        /**
         * Only marks popups as allowed on the viewer; the popup itself is opened on release.
         */
        public void mousePressed(MouseEvent e) {
            // A popup trigger on mouse press allows the popup to be shown on release.
            if (e.isPopupTrigger() && !isCtrlDown(e) && !isShiftDown(e)) {
                viewer.setPopupsAllowed(true);
            }
        }

        /**
         * Also opens when the press allowed it, even if the release itself is not a popup trigger,
         * but never for a left button release.
         */
        public void mouseReleased(MouseEvent e) {
            if ((e.isPopupTrigger() || viewer.allowPopup()) && !isCtrlDown(e) && !isShiftDown(e)) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                showPopupLater(e);
            }
        }

        /**
         * Checks the viewer's permission again and asks for focus before doPopup runs with the
         * original event and its coordinates.
         */
        private void showPopupLater(final MouseEvent e) {
            if (!viewer.allowPopup()) {
                return;
            }
            viewer.requestFocusInWindow();
            // The popup is shown after three rounds of the event queue.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    doPopup(e);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    //
    // SECTION Printer To
    //
    public BufferedImage getImage(final PrintSetting setting, final double dpi, Activity activity) {
        return this.viewerPanel.getStructureViewer().getImage();
    }

    //
    // SECTION Special Operations
    //
    public void deleteSelection() {
        this.projectTreePanel.getActionHandler().deleteSelection();
    }

    public void zoomToFit() {
        // Passes 1.0 to the viewer's fitToScreen.
        viewerPanel.getStructureViewer().fitToScreen(1.0);

    }

    /**
     * The hint text is the title, then a horizontal line from PropertyFormatter, then the content.
     */
    public void display(final String title, final String content) {
        propertyPanel.setHintText(String.format("%s%s%s", title,
                PropertyFormatter.getHorizontalLine(),
                content));
    }

    public void clear() {
        propertyPanel.clearText();
    }

    /**
     * Each overlay gets an OverlaySelectionEvent; its listeners decide what to show through
     * containsObject.
     */
    public void filterOverlays(final Set<ClcObject> currentSelection) {

        for (OverlayManager mgr : overlays) {
            mgr.filterBy(currentSelection);
        }

    }

    /**
     * Owners are compared by identity, not equals.
     */
    public boolean hasOverlayFor(MoleculeTable table) {
        for (OverlayManager mgr : overlays) {
            if (mgr.getOwner() == table) {
                return true;
            }
        }
        return false;
    }

    public StructureViewer getStructureViewer() {
        return viewerPanel.getStructureViewer();
    }

    public static class OverlaySelectionEvent extends OverlayEvent {
        private final Set<ClcObject> objects;

        public OverlaySelectionEvent(Set<ClcObject> objects) {
            this.objects = objects;
        }

        /**
         * Membership follows the contains method of the set passed in.
         */
        public boolean containsObject(ClcObject object) {
            return objects.contains(object);
        }
    }

    public static class OverlayDisposedEvent extends OverlayEvent {
    }

    public static class OverlayEvent {
    }

    /**
     * Inner class that uses the editor's viewer and overlay list. It puts its molecules into the
     * viewer's guest category named by name, with the hydrogen flags current at the time each
     * molecule is added, and keeps its own list to skip duplicates.
     */
    public class OverlayManager {
        private final String name;
        private final ClcObject owner;
        /**
         * Separate from the editor's event manager; it carries selection filter and dispose events
         * for this overlay only.
         */
        private final EventManager<OverlayEvent> eventManager = new EventManager<OverlayEvent>();
        private final List<Molecule> molecules = new ArrayList<Molecule>();
        private boolean autoZoom;
        private boolean hydrogensVisible;
        private boolean polarHydrogensVisible;

        public OverlayManager(ClcObject owner, String name) {
            this.name = name;
            this.owner = owner;
        }

        public ClcObject getOwner() {
            return owner;
        }

        public EventManager<OverlayEvent> getEventManager() {
            return eventManager;
        }

        /**
         * Only notifies listeners; molecules stay in the viewer and the manager stays registered.
         */
        public void dispose() {
            eventManager.emit(new OverlayDisposedEvent());
        }

        public void filterBy(Set<ClcObject> currentSelection) {
            eventManager.emit(new OverlaySelectionEvent(currentSelection));
        }

        /**
         * After this, filterOverlays and hasOverlayFor no longer see the manager, and cleanupInner
         * will not dispose it.
         */
        public void unregister() {
            overlays.remove(this);
        }

        /**
         * A molecule already in the list is ignored, so the viewer receives it once.
         */
        public void addMolecule(Molecule molecule) {
            if (molecules.contains(molecule)) {
                return;
            }
            molecules.add(molecule);
            viewerPanel.getStructureViewer().getAssembler().addMoleculeToGuestCategory(owner, molecule, name,
                    hydrogensVisible, polarHydrogensVisible);
        }

        public void removeMolecule(Molecule molecule) {
            if (!molecules.contains(molecule)) {
                return;
            }
            molecules.remove(molecule);
            viewerPanel.getStructureViewer().getAssembler().removeMoleculeFromGuestCategory(molecule, name);
        }

        /**
         * Replaces the selection and always zooms to it when it is not empty, unlike issue
         * selection, which also needs the event's auto zoom flag.
         */
        public void selectAtoms(Collection<SelectableAtom> atoms) {
            final StructureViewer structureViewer = getViewerPanel().getStructureViewer();
            structureViewer.clearSelection(false);
            structureViewer.addToSelection(atoms);
            structureViewer.setDirty();
            if (structureViewer.getCurrentSelection().size() > 0){
                structureViewer.fitToScreen(structureViewer.getWorld().getCurrentSelection3D(false).getBoundingBox(false));
                structureViewer.setDirty();
            }
        }

        /**
         * Removals are collected first because removeMolecule changes this.molecules during
         * iteration. Then every new molecule is offered to addMolecule, which skips those already
         * present. For example, [A, B] set to [B, C] removes A, keeps B and adds C.
         */
        public void setMolecules(List<Molecule> molecules) {
            List<Molecule> removed = new ArrayList<Molecule>();
            for (Molecule molecule : this.molecules) {
                if (!molecules.contains(molecule)) {
                    removed.add(molecule);
                }
            }
            for (Molecule molecule : removed) {
                removeMolecule(molecule);
            }
            for (Molecule molecule : molecules) {
                addMolecule(molecule);
            }

            viewerPanel.getStructureViewer().getAssembler().selectGuestCategory(name);

            if (autoZoom) {
                // The category is fetched with false and may be missing, in which case no zoom
                // happens.
                Category category = viewerPanel.getStructureViewer().getWorld().getGuestCategory(name, false);
                if (category != null) {
                    viewerPanel.getStructureViewer().fitToScreen(category.getBoundingBox(false));
                }
            }
        }

        /**
         * Returns the live list; changing it bypasses the viewer updates done by addMolecule and
         * removeMolecule.
         */
        public List<Molecule> getMolecules() {
            return molecules;
        }

        /**
         * Removes the molecules from the viewer and the list, then unregisters. No
         * OverlayDisposedEvent is emitted.
         */
        public void removeAll() {
            for (Molecule molecule : molecules) {
                viewerPanel.getStructureViewer().getAssembler().removeMoleculeFromGuestCategory(molecule, name);
            }
            molecules.clear();
            unregister();

            viewerPanel.getStructureViewer().setDirty();
        }

        public String toString() {
            return "OverlayManager [name=" + name + "]";
        }

        public void setAutoZoom(boolean b) {
            this.autoZoom = b;

        }

        public void removeAllMolecules() {
            // Iterates over a copy because removeMolecule shrinks the list.
            for (Molecule molecule : new ArrayList<Molecule>(molecules)) {
                removeMolecule(molecule);
            }
        }

        /**
         * A change clears every molecule out of the viewer before the flag is stored. The flag
         * only takes effect when molecules are added again, for example through setMolecules.
         */
        public void setHydrogensVisible(boolean visible) {
            if (this.hydrogensVisible == visible) {
                return;
            }
            removeAllMolecules();
            this.hydrogensVisible = visible;
        }

        /**
         * Same rule as setHydrogensVisible, applied to polar hydrogens.
         */
        public void setPolarHydrogensVisible(boolean visible) {
            if (this.polarHydrogensVisible == visible) {
                return;
            }
            removeAllMolecules();
            this.polarHydrogensVisible = visible;
        }

        public void importTransferable(Transferable transferable) {
            // Hands the data to the project tree's TransferHandler with a null component.
            projectTreePanel.getProjectTree().getTransferHandler().importData(null, transferable);
        }
    }
}
