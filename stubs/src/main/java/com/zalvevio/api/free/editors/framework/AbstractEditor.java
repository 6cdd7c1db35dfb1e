package com.zalvevio.api.free.editors.framework;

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
import com.zalvevio.api.structure.base.AbstractFacade;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.structure.base.algorithms.AlignmentTransfer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.structure.viewer.editors.Assembler;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.AtomGroup;
import com.zalvevio.api.structure.viewer.objects.AtomGroup3D;
import com.zalvevio.api.structure.base.datatypes.BasicAtomType;
import com.zalvevio.api.structure.base.datatypes.BindingSiteSetup;
import com.zalvevio.api.structure.viewer.objects.BindingSiteSetup3D;
import com.zalvevio.api.structure.base.datatypes.BiologicalUnitTransformation;
import com.zalvevio.api.structure.base.utils.BiologicalUnitTransformationUtils;
import com.zalvevio.structure.base.algorithms.BiomoleculeGenerator;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.Blosum62Matrix;
import com.zalvevio.api.structure.base.datatypes.Bond;
import com.zalvevio.api.structure.base.BondOrderModification;
import com.zalvevio.api.structure.base.math.BoundingBox;
import com.zalvevio.api.free.gui.dialog.BusyDialog;
import com.zalvevio.api.structure.viewer.objects.Category;
import com.zalvevio.api.structure.base.datatypes.Chain;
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
import com.zalvevio.api.structure.base.datatypes.DataHeader;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.structure.viewer.editors.DispatchWheelEventScrollPane;
import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.datatypes.events.EventManager;
import com.zalvevio.api.structure.base.Facade;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureColorMap;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.structure.base.datatypes.Focusable;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.structure.base.HybridizationModification;
import com.zalvevio.api.structure.base.preparation.HydrogenAdder;
import com.zalvevio.api.structure.base.HydrogensModification;
import com.zalvevio.api.clc.graphics.ImageProducer;
import com.zalvevio.api.structure.viewer.objects.IntersectionInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.structure.base.datatypes.Issue;
import com.zalvevio.api.structure.base.datatypes.IssueList;
import com.zalvevio.api.structure.base.datatypes.IssueProvider;
import com.zalvevio.api.structure.base.utils.Logger;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.framework.general.MessageRectangle;
import com.zalvevio.api.structure.base.utils.MiscUtils;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.MoleculeData;
import com.zalvevio.api.structure.base.datatypes.MoleculeIssue;
import com.zalvevio.api.structure.base.MoleculeModification;
import com.zalvevio.api.structure.base.datatypes.MoleculeTable;
import com.zalvevio.api.structure.base.MoleculeTableFacade;
import com.zalvevio.base.algo.alignment.multi.MultiAligner;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.viewer.objects.NucleicAcidChain;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Nucleotide;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.workbench.PluginInitializer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Position;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedEvent;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedListener;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.events.ProjectItemChangedEvent;
import com.zalvevio.api.structure.viewer.editors.ProjectItemState;
import com.zalvevio.api.structure.base.datatypes.ProjectMessageProvider;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTreeActionHandler;
import com.zalvevio.api.structure.viewer.editors.ProjectTreePanel;
import com.zalvevio.api.structure.viewer.editors.PropertyDisplayer;
import com.zalvevio.api.structure.base.utils.propertyformatting.PropertyFormatter;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.ProteinChain;
import com.zalvevio.api.structure.viewer.objects.ProteinChain3D;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.SecondaryStructureItem;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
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
import com.zalvevio.api.structure.base.datatypes.WorkingVolume;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.structure.viewer.editors.World;
import com.zalvevio.structure.base.forcefields.c;

public abstract class AbstractEditor implements Editor {
    public AbstractEditor() { }
    protected WorkbenchManager manager;
    public void addCleanupHook(Runnable a0) { }
    public WorkbenchManager getManager() { return null; }
    public ClcObject[] getEditingObjects(boolean a0) { return null; }
    public JComponent getModelView() { return null; }
    public void addSidePanelView(SidePanelView a0) { }
    public void addSidePanelViews(List<SidePanelView> a0, SidePanelView a1) { }
    public ActionGroup getContextGroup() { return null; }
    public void doPopup(MouseEvent a0) { }
    protected void cleanupInner() { }
    public State getEditorState() { return null; }
    public void setEditorState(State a0) { }
    public String getClcHelpId() { return null; }
    public boolean isDefaultEditor() { return false; }
    public abstract boolean canEdit(Class<?>[] a0);
    public abstract String getName();
    public abstract double getVersion();
    public abstract String getClassKey();
    public abstract ClcIcon getMenuIcon();
    protected abstract void initEditorInstance(WorkbenchManager a0, ClcObject[] a1, Workspace a2);
    protected abstract JComponent createModelView();
    public String getObjectName() { return null; }
    public String getSideTitle() { return null; }
    public int getPreferredLocation() { return 0; }
    public void setEditorStateToDefault() { }
    public void deleteSelection() { }
    public void zoomToFit() { }
}
