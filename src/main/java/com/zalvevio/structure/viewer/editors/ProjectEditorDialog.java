/*
 * A base class for dialogs attached to a project editor. The constructor subscribes it to the
 * editor's events. `registerListeners` then registers it as a permission controller on the
 * project, ties its visibility to whether its editor is current, and routes the window's close
 * button to `closeEditor`. `closeEditor` undoes those registrations. It runs either when the
 * window closes or when the editor sends an `OverlayEditorClosingEvent`. While registered, the
 * dialog reports every permission as denied and reserved, and none as needing a notice or warning.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListener;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.AbstractFacade;
import com.zalvevio.api.structure.base.ProjectFacade;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.events.EventListener;
import com.zalvevio.api.structure.base.utils.Logger;

import javax.swing.JDialog;

public abstract class ProjectEditorDialog extends JDialog implements EventListener<Object>, PermissionController {

	private static final long serialVersionUID = 1L;
	protected Project project;
	protected WorkbenchManager workbench;
	private EditorListener editorListener;
	final ProjectEditor projectEditor;
	/**
	 * Set once the editor reports that it is closing. `closeEditor` then skips unsubscribing from
	 * an editor that has already gone.
	 */
	private boolean closed;

	public ProjectEditorDialog(WorkbenchManager workbench, Project project, ProjectEditor projectEditor) {
		super(workbench.getCurrentMainFrame());
		this.workbench = workbench;
		this.project = project;
		this.projectEditor = projectEditor;
		// The dialog starts listening to the editor as soon as it is built, before
		// `registerListeners` is called.
		projectEditor.addEventListener(this);
	}


	public void eventReceived(Object event) {
		if(event instanceof ProjectEditor.OverlayEditorClosingEvent) {
			Logger.dev("ProjectEditorClosedEvent in ProjectEditorDialog");
			// The flag is set before calling `closeEditor`, so that call doesn't try to
			// unsubscribe from the closing editor.
			closed = true;
			closeEditor();
		}
	}

	protected boolean isClosed() {
		return closed;
	}

	protected Project getProject() {
		return project;
	}

	public Editor getEditor() {
		return projectEditor;
	}

	protected void registerListeners() throws ProjectFacade.PermissionException {
		StringBuffer message = new StringBuffer();
		// If the project refuses the permission controller, the refusal text collected in the
		// message is turned into a `PermissionException`. None of the later listeners are attached
		// in that case.
		if (!PermissionToolsBasic.addPermissionControllerIfAllowed(project, this, message)) {
			String apiMessage = AbstractFacade.getSimpleMessage(project, message.toString(), this);
			throw new ProjectFacade.PermissionException(apiMessage);
		}
		// The dialog won't take keyboard focus when it is shown, so focus stays in the main
		// window.
		setFocusableWindowState(false);
		final EditorManager editorManager = WorkbenchManager.getSharedInstance().getEditorManager();
		// Keeps the listener so `closeEditor` can remove the same instance from the editor
		// manager.
		editorListener = new DialogEditorListener(this, editorManager);
		setEditorListener(editorListener);
		editorManager.addEditorListener(editorListener);
		addWindowListener(new DialogCloseListener(this));
		
	}
	
	/**
	 * When the window close button is pressed.
	 */
	protected void onWindowClosing() {
		closeEditor();
	}

	/**
	 * When the editor is closed.
	 * Should be called either from the subclasses onWindowClosing
	 * or eventReceived
	 */
	public void closeEditor() {
		// Stop listening to the editor unless it has already been closed.
		if(!isClosed()) {
			projectEditor.removeEventListener(this);
		}
		// This undoes the permission controller registration made in `registerListeners`.
		project.removePermissionController(this);
		WorkbenchManager.getSharedInstance().getEditorManager().removeEditorListener(editorListener);
	}

	private void setEditorListener(EditorListener editorListener) {
		this.editorListener = editorListener;
	}
	
	/**
	 * Every object and option gets the same fixed answer: all permissions denied and reserved,
	 * none to notify or warn about.
	 */
	@Override
	public Permissions getDeniedPermissions(ClcObject object, Object option) {
		return Permissions.ALL_PERMISSIONS;
	}
	@Override
	public Permissions getNotifyPermissions(ClcObject object, Object option) {
		return Permissions.NO_PERMISSIONS;
	}
	@Override
	public Permissions getReservedPermissions(ClcObject object, Object option) {
		return Permissions.ALL_PERMISSIONS;
	}
	@Override
	public Permissions getWarnPermissions(ClcObject object, Object option) {
		return Permissions.NO_PERMISSIONS;
	}
}
