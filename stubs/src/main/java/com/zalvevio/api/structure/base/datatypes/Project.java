package com.zalvevio.api.structure.base.datatypes;

import java.util.*;
import java.util.List;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import javax.swing.*;
import javax.swing.table.*;
import javax.swing.undo.*;
import javax.help.*;
import java.util.concurrent.Executor;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.structure.base.AbstractFacade;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.structure.base.algorithms.AlignmentTransfer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.structure.viewer.editors.Assembler;
import com.zalvevio.api.structure.viewer.objects.AtomGroup3D;
import com.zalvevio.api.structure.viewer.objects.BindingSiteSetup3D;
import com.zalvevio.api.structure.base.utils.BiologicalUnitTransformationUtils;
import com.zalvevio.structure.base.algorithms.BiomoleculeGenerator;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.Blosum62Matrix;
import com.zalvevio.api.structure.base.BondOrderModification;
import com.zalvevio.api.structure.base.math.BoundingBox;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.structure.viewer.objects.Category;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.ClcPopupMenu;
import com.zalvevio.api.free.actions.framework.toolbar.ClipComponent;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.structure.viewer.editors.ColorScheme;
import com.zalvevio.api.structure.viewer.editors.ConditionalInvokeLater;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.structure.viewer.editors.Context3D;
import com.zalvevio.api.structure.viewer.actions.CopyPasteProjectAction;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.structure.viewer.editors.DispatchWheelEventScrollPane;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListener;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.datatypes.events.EventManager;
import com.zalvevio.api.structure.base.Facade;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureColorMap;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.structure.base.HybridizationModification;
import com.zalvevio.api.structure.base.preparation.HydrogenAdder;
import com.zalvevio.api.structure.base.HydrogensModification;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.structure.viewer.objects.IntersectionInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.structure.base.utils.Logger;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.framework.general.MessageRectangle;
import com.zalvevio.api.structure.base.utils.MiscUtils;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.base.MoleculeModification;
import com.zalvevio.api.structure.base.MoleculeTableFacade;
import com.zalvevio.base.algo.alignment.multi.MultiAligner;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;
import com.zalvevio.api.structure.viewer.objects.NucleicAcidChain;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.editors.framework.ObjectViewState;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.workbench.PluginInitializer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Position;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedEvent;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedListener;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.events.ProjectItemChangedEvent;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTreeActionHandler;
import com.zalvevio.api.structure.viewer.editors.ProjectTreePanel;
import com.zalvevio.api.structure.viewer.editors.PropertyDisplayer;
import com.zalvevio.api.structure.base.utils.propertyformatting.PropertyFormatter;
import com.zalvevio.api.structure.viewer.objects.ProteinChain3D;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.structure.viewer.events.SelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelDataChangedEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelListenerEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.structure.base.algorithms.StructuralAligner;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;
import com.zalvevio.api.structure.viewer.editors.StructureViewerProvider;
import com.zalvevio.api.structure.viewer.editors.StructureViewerSettingsProvider;
import com.zalvevio.api.structure.base.utils.TextUtils;
import com.zalvevio.api.structure.base.math.Vector3;
import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;
import com.zalvevio.api.structure.viewer.editors.Warnings;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.structure.viewer.editors.World;
import com.zalvevio.structure.base.forcefields.c;

public class Project implements ClcObject, IssueProvider {
    public Project() { }
    public static void registerHiddenTableHeader() { }
    public void addListener(ObjectListener a0) { }
    public void addIssueListener(EventListener<? super IssueProvider.IssueSelectedEvent> a0) { }
    public void removeIssueListener(EventListener<? super IssueProvider.IssueSelectedEvent> a0) { }
    public void addMessageListener(EventListener<? super ProjectMessageProvider.MessageFromProjectEvent> a0) { }
    public void addProjectChangedListener(ProjectChangedListener a0) { }
    public void removeProjectChangedListener(ProjectChangedListener a0) { }
    public List<PermissionController> getPermissionControllers() { return null; }
    public void removePermissionController(PermissionController a0) { }
    public List<Protein> getProteins() { return null; }
    public List<ProteinChain> getProteinChains() { return null; }
    public int getProteinChainCount() { return 0; }
    public List<NucleicAcid> getNucleicAcids() { return null; }
    public int getNucleicAcidChainCount() { return 0; }
    public List<Molecule> getMolecules() { return null; }
    public List getPoses() { return null; }
    public List getCofactors() { return null; }
    public List getLigands() { return null; }
    public List getWaterMolecules() { return null; }
    public List getIntermolecularBonds() { return null; }
    public List<AtomGroup> getAtomGroups() { return null; }
    public void addAtomGroup(AtomGroup a0, boolean a1) { }
    public boolean hasBindingSiteSetup() { return false; }
    public BindingSiteSetup getBindingSiteSetup() { return null; }
    public Object getVisualizationID() { return null; }
    public void resetVisualizationProjectItemIDs() { }
    public String getName() { return null; }
    public void setName(String a0) { }
    public void setDescription(String a0) { }
    public String getId() { return null; }
    public ClcObject createObject() { return null; }
    public void startNoUndoBlock() { }
    public void endNoUndoBlock() { }
    public void addHistory(HistoryEntry a0) { }
    public void clearHistory() { }
    public UndoManager getUndoManager() { return null; }
    public void setDirty(boolean a0) { }
    public void removeListener(ObjectListener a0) { }
    public IssueList getIssueList() { return null; }
    public void sendIssueSelectedEvent(List<Issue> a0, boolean a1) { }
    public void safeRemoveIssues(List<Issue> a0, WorkbenchManager a1, Object a2) throws ProjectFacade.PermissionException { }
}
