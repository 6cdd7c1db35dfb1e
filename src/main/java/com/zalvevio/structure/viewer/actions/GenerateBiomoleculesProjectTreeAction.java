/*
 * A project tree action that opens the Generate Biomolecule dialog for the current molecule
 * project. init adds the shared instance to the project tree action group, and
 * createCopyWithContext builds a copy bound to one project and tree. setEditorContext supplies the
 * editor that execute compares against. execute refuses projects without protein or nucleic acid
 * chains. It also allows only one such dialog per project: it scans the project's permission
 * controllers for an existing dialog before opening a new one.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.awt.event.ActionEvent;
import java.util.List;

public class GenerateBiomoleculesProjectTreeAction extends AbstractProjectTreeAction implements ProjectEditorAware  {


    /**
     * Returned by getClassKey as this action's key.
     */
    public static final String CLASS_NAME = "com.zalvevio.structure.viewer.actions.GenerateBiomoleculesProjectTreeAction";
    public static final String PLUGIN_GROUP = "progene";
	/**
	 * Set by setEditorContext; execute compares it by reference with the editor of an already open
	 * dialog to decide which message, if any, to give.
	 */
	private ProjectEditor editor;
	private static final long serialVersionUID = 1L;


    /**
     * Besides the base initialisation, adds this instance to the action group found by its string
     * id; copies made in createCopyWithContext use initWithoutRegistering instead.
     */
    @Override
    public void init(
            final WorkbenchManager workbenchmanager )
    {
        super.init( workbenchmanager );

        workbenchmanager.getActionManager().findActionGroup( "com.zalvevio.api.structure.viewer.actions.ProjectTreeActionGroup" ).addAction( this );
    }

    /**
     * Each call yields a new instance tied to the given project and tree, leaving this registered
     * instance unchanged.
     */
    @Override
    public ProjectTreeAction createCopyWithContext( WorkbenchManager workbenchmanager, Project project, ProjectTree projecttree )
    {
        GenerateBiomoleculesProjectTreeAction clonedaction = new GenerateBiomoleculesProjectTreeAction();
        clonedaction.initWithoutRegistering( workbenchmanager );
        clonedaction.setContext( project, projecttree );
        return clonedaction;
    }

	@Override
	public boolean showAsButton() {
		return true;
	}

	/**
	 * Also returned by getPreferredMenuLocation.
	 */
	public int getPosition() {
		return 10;
	}

	@Override
	public void setEditorContext(ProjectEditor editor, Project project) {
		this.project = project;
        this.editor = editor;
	}

    /**
     * Runs only the base init, so unlike init it does not add the action to the project tree
     * action group.
     */
    public void attachManager( final WorkbenchManager manager )
    {
        super.init( manager );

    }

    @Override
    public String getName()
    {
        return "Generate Biomolecule";
    }

    @Override
    public String getToolTip() {
        return getName();
    }

    @Override
    public String getClassKey()
    {
        return CLASS_NAME;
    }

    public ClcIcon createIcon() {
        return new DefaultClcIcon( "actions/structure/generate_biomolecules" );
    }

	/**
	 * Only guest objects disable the action; the selection lists are not inspected, so even an
	 * empty selection enables it.
	 */
	@Override
	public boolean appliesToContext(List<Molecule3D> selected,
			List<Object3D> rootselected, boolean hasGuests) {
		if(hasGuests) {
			return false;
		}
		return true;
	}

	protected void execute(ActionEvent event) throws Exception {
        assert getManager() != null;

        // Example: 0 protein chains plus 0 nucleic acid chains gives 0 < 1, so the warning is
        // shown and nothing opens; a single chain of either kind is enough.
        if (project.getProteinChainCount() + project.getNucleicAcidChainCount() < 1)
        {
            ClcMessages.showWarning(getManager().getCurrentMainFrame(), "Could not generate protein biomolecules since project does not contain any chains!", "Warning");
            return;
        }

        // Returns at the first Generate Biomolecule dialog found, so a project never gets a second
        // dialog from this action.
        for (Object perm : project.getPermissionControllers())
        {
            if (perm instanceof GenerateBiomoleculeDialog)
            {
                GenerateBiomoleculeDialog d = (GenerateBiomoleculeDialog) perm;
                // Same editor: return silently and leave the existing dialog as it is; a dialog
                // from any other editor gets an information message instead.
                if (d.getEditor() == editor)
                {
                    return;
                }
                else
                {
                    ClcMessages.showInformation(getManager().getCurrentMainFrame(),
                            "A Generate Biomolecule dialog is already open in another editor",
                            "Could not open dialog");
                    return;
                }
            }
        }
        // open may return null, in which case nothing is shown.
        GenerateBiomoleculeDialog d = GenerateBiomoleculeDialog.open(getManager(), editor, project);
        if( d != null)
        {
            d.setLocationRelativeTo(getManager().getCurrentMainFrame());
	        d.setVisible(true);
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

	@Override
	public boolean appliesTo(Class<?>[] classes) {
		return true;
	}


}
