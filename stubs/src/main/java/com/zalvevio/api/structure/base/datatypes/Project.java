// Stand-in for the host workbench: a Molecule Project (molecules, atom groups, binding site, issues,
// biological units); every change is sent to its ProjectChangedListeners.
package com.zalvevio.api.structure.base.datatypes;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.AbstractFacade;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.datatypes.events.EventManager;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedEvent;
import com.zalvevio.api.structure.base.datatypes.events.ProjectChangedListener;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Project extends AbstractClcObject implements IssueProvider, ProjectMessageProvider {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final String visualizationID = "project-" + NEXT_ID.incrementAndGet();
    private final ItemList<Protein> proteins = new ItemList<Protein>();
    private final ItemList<NucleicAcid> nucleicAcids = new ItemList<NucleicAcid>();
    private final ItemList<Molecule> ligands = new ItemList<Molecule>();
    private final ItemList<Molecule> cofactors = new ItemList<Molecule>();
    private final ItemList<Molecule> poses = new ItemList<Molecule>();
    private final ItemList<Molecule> waters = new ItemList<Molecule>();
    private final ItemList<ProjectItem> intermolecularBonds = new ItemList<ProjectItem>();
    private final ItemList<AtomGroup> atomGroups = new ItemList<AtomGroup>();
    private BindingSiteSetup bindingSite;
    private final IssueList issues = new IssueList();
    private final List<BiologicalUnitTransformation> biologicalUnits = new ArrayList<BiologicalUnitTransformation>();
    private BiologicalUnitTransformation generatedBiologicalUnit;
    private final List<PermissionController> permissionControllers = new CopyOnWriteArrayList<PermissionController>();
    private final List<ProjectChangedListener> changedListeners = new CopyOnWriteArrayList<ProjectChangedListener>();
    private final EventManager<IssueProvider.IssueSelectedEvent> issueListeners = new EventManager<IssueProvider.IssueSelectedEvent>();
    private final EventManager<MessageFromProjectEvent> messageListeners = new EventManager<MessageFromProjectEvent>();

    public Project() {
        issues.setOwner(this);
    }

    /** The host registers a hidden table column here; the stand-in has no such tables. */
    public static void registerHiddenTableHeader() {
    }

    public void addIssueListener(EventListener<? super IssueProvider.IssueSelectedEvent> listener) {
        issueListeners.addListener(listener);
    }

    public void removeIssueListener(EventListener<? super IssueProvider.IssueSelectedEvent> listener) {
        issueListeners.removeListener(listener);
    }

    public void addMessageListener(EventListener<? super ProjectMessageProvider.MessageFromProjectEvent> listener) {
        messageListeners.addListener(listener);
    }

    public void removeMessageListener(EventListener<? super ProjectMessageProvider.MessageFromProjectEvent> listener) {
        messageListeners.removeListener(listener);
    }

    /** Sends a message to the message listeners (editors show it as a notification). */
    public void sendProjectMessage(String caption, String message) {
        messageListeners.emit(new MessageFromProjectEvent(caption, message));
    }

    public void addProjectChangedListener(ProjectChangedListener listener) {
        changedListeners.add(listener);
    }

    public void removeProjectChangedListener(ProjectChangedListener listener) {
        changedListeners.remove(listener);
    }

    void fireProjectChanged(ProjectChangedEvent.ChangeType type, ProjectItem item) {
        ProjectChangedEvent event = new ProjectChangedEvent(type, item);
        for (ProjectChangedListener listener : changedListeners) {
            listener.projectChanged(event);
        }
    }

    public List<PermissionController> getPermissionControllers() {
        return Collections.unmodifiableList(permissionControllers);
    }

    /** Registers a controller (see PermissionToolsBasic.addPermissionControllerIfAllowed). */
    public void addPermissionController(PermissionController controller) {
        permissionControllers.add(controller);
    }

    public void removePermissionController(PermissionController controller) {
        permissionControllers.remove(controller);
    }

    /** Throws when a registered permission controller denies changes to the project. */
    public void checkPermission() throws ProjectFacade.PermissionException {
        for (PermissionController controller : permissionControllers) {
            if (!controller.getDeniedPermissions(this, null).isEmpty()) {
                throw new ProjectFacade.PermissionException(AbstractFacade.getSimpleMessage(this, controller.getReason(), controller));
            }
        }
    }

    public List<Protein> getProteins() {
        return proteins;
    }

    public List<ProteinChain> getProteinChains() {
        List<ProteinChain> chains = new ArrayList<ProteinChain>();
        for (Protein protein : proteins) {
            for (Chain chain : protein.getChains()) {
                chains.add(new ProteinChain(chain));
            }
        }
        return chains;
    }

    public int getProteinChainCount() {
        return getProteinChains().size();
    }

    public List<NucleicAcid> getNucleicAcids() {
        return nucleicAcids;
    }

    public int getNucleicAcidChainCount() {
        int count = 0;
        for (NucleicAcid acid : nucleicAcids) {
            count += acid.getChains().size();
        }
        return count;
    }

    /** All molecules: proteins, nucleic acids, ligands, cofactors, poses and waters. */
    public List<Molecule> getMolecules() {
        List<Molecule> molecules = new ArrayList<Molecule>();
        moleculeLists().forEach(list -> list.forEach(molecule -> molecules.add((Molecule) molecule)));
        return molecules;
    }

    public List getPoses() {
        return poses;
    }

    public List getCofactors() {
        return cofactors;
    }

    public List getLigands() {
        return ligands;
    }

    public List getWaterMolecules() {
        return waters;
    }

    public List getIntermolecularBonds() {
        return intermolecularBonds;
    }

    public List<AtomGroup> getAtomGroups() {
        return atomGroups;
    }

    /** Adds the group; the flag (false in every use) is ignored. */
    public void addAtomGroup(AtomGroup group, boolean flag) {
        atomGroups.add(group);
    }

    public boolean hasBindingSiteSetup() {
        return bindingSite != null;
    }

    public BindingSiteSetup getBindingSiteSetup() {
        return bindingSite;
    }

    /** Sets (or, with null, removes) the binding site. */
    public void setBindingSiteSetup(BindingSiteSetup setup) {
        BindingSiteSetup old = bindingSite;
        bindingSite = setup;
        if (old != null) {
            fireProjectChanged(ProjectChangedEvent.ChangeType.PROJECT_ITEM_REMOVED, old);
        }
        if (setup != null) {
            fireProjectChanged(ProjectChangedEvent.ChangeType.PROJECT_ITEM_ADDED, setup);
        }
    }

    /** Removes a molecule, chain, atom group or binding site from the project. */
    public void removeProjectItem(ProjectItem item) {
        if (item != null && item == bindingSite) {
            setBindingSiteSetup(null);
            return;
        }
        for (ItemList<?> list : moleculeLists()) {
            if (list.remove(item)) {
                return;
            }
        }
        if (intermolecularBonds.remove(item) || atomGroups.remove(item)) {
            return;
        }
        if (item instanceof BaseChain && getMolecules().contains(((BaseChain) item).parent)) {
            ((BaseChain) item).parent.removeChain((BaseChain) item);
            fireProjectChanged(ProjectChangedEvent.ChangeType.PROJECT_ITEM_REMOVED, item);
        }
    }

    /** Unique; the viewer showing the project uses it for its settings. */
    public Object getVisualizationID() {
        return visualizationID;
    }

    /** New visualization ids for all items (after taking items from other projects). */
    public void resetVisualizationProjectItemIDs() {
        for (Molecule molecule : getMolecules()) {
            molecule.renewVisualizationID();
            for (BaseChain chain : molecule.chains) {
                chain.renewVisualizationID();
            }
        }
        for (AtomGroup group : atomGroups) {
            group.renewVisualizationID();
        }
        if (bindingSite != null) {
            bindingSite.renewVisualizationID();
        }
    }

    /** The biological units of the file the project was read from (REMARK 350). */
    public List<BiologicalUnitTransformation> getBiologicalUnits() {
        return biologicalUnits;
    }

    /** The unit this project was generated from by BiomoleculeGenerator, else null. */
    public BiologicalUnitTransformation getGeneratedBiologicalUnit() {
        return generatedBiologicalUnit;
    }

    public void setGeneratedBiologicalUnit(BiologicalUnitTransformation unit) {
        generatedBiologicalUnit = unit;
    }

    /** An independent deep copy. */
    @SuppressWarnings("unchecked")
    public ClcObject createObject() {
        Project copy = new Project();
        copy.setName(getName());
        copy.setDescription(getDescription());
        Map<Object, Object> map = new IdentityHashMap<Object, Object>();
        List<ItemList<?>> from = moleculeLists(), to = copy.moleculeLists();
        for (int i = 0; i < from.size(); i++) {
            for (Object molecule : from.get(i)) {
                ((List<Object>) to.get(i)).add(((Molecule) molecule).copy(map));
            }
        }
        for (AtomGroup group : atomGroups) {
            copy.atomGroups.add(group.copy(map));
        }
        if (bindingSite != null) {
            copy.bindingSite = bindingSite.copy(map);
        }
        for (Issue issue : issues.getIssues()) {
            copy.issues.getIssues().add(issue.copy(map));
        }
        copy.biologicalUnits.addAll(biologicalUnits);
        copy.generatedBiologicalUnit = generatedBiologicalUnit;
        copy.getHistory().addAll(getHistory());
        copy.setDirty(false);
        return copy;
    }

    private List<ItemList<?>> moleculeLists() {
        return List.of(proteins, nucleicAcids, ligands, cofactors, poses, waters);
    }

    public IssueList getIssueList() {
        return issues;
    }

    public void sendIssueSelectedEvent(List<Issue> selected, boolean autoZoom) {
        issueListeners.emit(new IssueProvider.IssueSelectedEvent(selected, autoZoom));
    }

    public void safeRemoveIssues(List<Issue> removed, WorkbenchManager manager, Object option) throws ProjectFacade.PermissionException {
        checkPermission();
        issues.removeIssues(removed);
    }

    /** A live list of project items: adding or removing sends PROJECT_ITEM_ADDED / _REMOVED. */
    private class ItemList<T> extends AbstractList<T> {
        private final List<T> items = new ArrayList<T>();

        public T get(int index) {
            return items.get(index);
        }

        public int size() {
            return items.size();
        }

        public void add(int index, T item) {
            items.add(index, item);
            if (item instanceof Molecule) {
                ((Molecule) item).owners.add(Project.this);
            }
            fireProjectChanged(ProjectChangedEvent.ChangeType.PROJECT_ITEM_ADDED, (ProjectItem) item);
        }

        public T remove(int index) {
            T item = items.remove(index);
            if (item instanceof Molecule) {
                ((Molecule) item).owners.remove(Project.this);
            }
            fireProjectChanged(ProjectChangedEvent.ChangeType.PROJECT_ITEM_REMOVED, (ProjectItem) item);
            return item;
        }

        public T set(int index, T item) {
            T old = remove(index);
            add(index, item);
            return old;
        }
    }
}
