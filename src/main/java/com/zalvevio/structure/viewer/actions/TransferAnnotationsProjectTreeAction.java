/*
 * Project-tree action that opens the transfer-annotations dialog for exactly one selected protein
 * chain. appliesToContext checks the selection and stores the chosen chain as a side effect, and
 * execute later hands that stored list, with the editor and project from setEditorContext, to the
 * dialog. The registered instance is added to the project-tree action group, and
 * createCopyWithContext makes unregistered copies bound to a project and tree.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.api.structure.viewer.objects.ProteinChain3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class TransferAnnotationsProjectTreeAction extends AbstractProjectTreeAction implements ProjectEditorAware {

   public static final String ACTION_NAME = "Transfer Annotations";
   public static final String CLASS_NAME = "com.zalvevio.structure.viewer.actions.TransferAnnotationsProjectTreeAction";
   public static final String PLUGIN_GROUP = "progene";
   private static final long serialVersionUID = 1L;
   private ProjectEditor projectEditor;
   private List<Chain> chains;

   @Override
   public void init(WorkbenchManager manager) {
      super.init(manager);
      // Registers this instance in the project-tree action group, which is looked up by its key.
      manager.getActionManager().findActionGroup("com.zalvevio.api.structure.viewer.actions.ProjectTreeActionGroup").addAction(this);
   }

   /**
    * The copy is initialised without registering, so only the shared instance sits in the action
    * group, and it carries the given project and tree.
    */
   public ProjectTreeAction createCopyWithContext(WorkbenchManager manager, Project project, ProjectTree projectTree) {
      TransferAnnotationsProjectTreeAction action = new TransferAnnotationsProjectTreeAction();
      action.initWithoutRegistering(manager);
      action.setContext(project, projectTree);
      
      return action;
   }

   /**
    * Also returned as the preferred menu location.
    */
   public int getPosition() {
      return 20;
   }

   @Override
   public boolean showAsButton() {
      return true;
   }

   @Override
   public void setEditorContext(ProjectEditor projectEditor, Project project) {
      // project is an inherited field; the editor is kept for execute.
      this.project = project;
      this.projectEditor = projectEditor;
   }

   public void initWithManager(WorkbenchManager manager) {
      super.init(manager);
   }

   @Override
   public String getName() {
      return ACTION_NAME;
   }

   @Override
   public String getToolTip() {
      return "Select a single protein chain to transfer annotations";
   }

   public String getClassKey() {
      return CLASS_NAME;
   }

   public ClcIcon createIcon() {
      return new DefaultClcIcon("actions/transfer_annotation");
   }

   /**
    * Returns false in the viewer, on an empty selection, or when any selected object is not a
    * molecule.
    */
   @Override
   public boolean appliesToContext(List<Molecule3D> selectedMolecules, List<Object3D> selected3DObjects, boolean inViewer) {
      if(inViewer)
         return false;
      if(selectedMolecules.isEmpty())
         return false;

      for(Object3D obj : selected3DObjects) {
         if(!(obj instanceof Molecule3D))
            return false;
      }

      // The chain list is rebuilt on every call and is what execute uses later; a rejected
      // selection can leave it partly filled.
      this.chains = new ArrayList<>();

      for(Molecule3D molecule : selectedMolecules) {
         // Guest objects and non-protein molecules reject the whole selection.
         if(molecule.isGuestObject() || !(molecule instanceof ProteinChain3D))
            return false;
         this.chains.add(((ProteinChain3D)molecule).getProteinChain());
      }

      // Each accepted molecule adds one chain, so this requires exactly one selected protein
      // chain.
      if(this.chains.size() != 1)
         return false;

      return true;
   }

   protected void execute(ActionEvent e) throws Exception {

      // Uses the chains stored by the last appliesToContext call; open may return null, and then
      // nothing is shown.
      TransferAnnotationsDialog dialog = TransferAnnotationsDialog.open(WorkbenchManager.getSharedInstance(), this.projectEditor,
            this.project, this.chains);
      if(dialog != null) {
         dialog.setLocationRelativeTo(this.getManager().getCurrentMainFrame());
         dialog.setVisible(true);
      }
   }

   public int getPreferredMenuLocation() {
      return getPosition();
   }

   public boolean isInToolBar() {
      return false;
   }

   public boolean isInMenu() {
      return true;
   }

   public boolean invokesDialog() {
      return true;
   }

   /**
    * Accepts any object types; the filtering happens in appliesToContext.
    */
   public boolean appliesTo(Class<?>[] types) {
      return true;
   }

   @Override
   public ProjectTreeGroup getSubGroup() {
      return AbstractProjectTreeAction.ProjectTreeGroup.SEQUENCE_TOOLS;
   }
}
