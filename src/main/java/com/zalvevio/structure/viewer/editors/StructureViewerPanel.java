/*
 * Swing panel that hosts the structure viewer component from StructureViewer, centred in a black
 * BorderLayout. It serves as the viewer's status manager by forwarding status text to the
 * workbench main frame. It also loads projects into the viewer's assembler and tears the viewer
 * down on disposal. setProjectTreePanel must be called before disposeViewer, which cleans up that
 * tree.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.viewer.editors.ProjectTreePanel;
import com.zalvevio.api.structure.viewer.editors.StructureViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.media.opengl.awt.GLCanvas;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class StructureViewerPanel extends JPanel implements StructureViewer.StatusManager {

    private static final long serialVersionUID = 1L;
    private final StructureViewer structureViewer;
    private final WorkbenchManager workbenchManager;
    private ProjectTreePanel projectTreePanel;

    private Container viewerContainer;

    StructureViewerPanel(final WorkbenchManager workbenchManager) {

        // This turns off lightweight popups globally, so Swing menus are drawn as heavyweight
        // windows above a heavyweight OpenGL canvas instead of being hidden behind it.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);

        this.workbenchManager = workbenchManager;

        structureViewer = StructureViewer.createStructureViewerCanvas();
        structureViewer.setStatusManager(this);

        setLayout(new BorderLayout());

        // A GLCanvas is a heavyweight AWT component, so it goes into a plain AWT Container with a
        // black background. Any other viewer component goes into a JPanel.
        if(GLCanvas.class.isInstance(structureViewer)) {
            viewerContainer = new Container();
            viewerContainer.setLayout(new BorderLayout());
            viewerContainer.setBackground(Color.BLACK);
            viewerContainer.add(structureViewer);
        } else {
            viewerContainer = new JPanel();
            viewerContainer.setLayout(new BorderLayout());
            viewerContainer.add(structureViewer);
        }

        setBackground(Color.BLACK);

        // This minimum size keeps the viewer from being squeezed below 100 by 50 by the enclosing
        // layout.
        structureViewer.setMinimumSize(new Dimension(100, 50));

        add(viewerContainer, BorderLayout.CENTER);

        setVisible(true);

    }

    public void setProjectTreePanel(final ProjectTreePanel projectTreePanel) {
        this.projectTreePanel = projectTreePanel;
    }

    public void loadProject(final Project project) {
        // The project is set on the assembler before newProjectLoaded is sent. fitToScreen runs
        // last, after both assembler calls.
        structureViewer.getAssembler().setProject(project);
        structureViewer.getAssembler().newProjectLoaded(project);

        structureViewer.fitToScreen();
    }

    @Override
    public void showStatus(final String status) {
        // Status text is dropped when there is no workbench manager or no main frame.
        if(workbenchManager == null || workbenchManager.getMainFrame() == null) {
            return;
        }

        // The status is posted with the argument true and the number 10000.
        workbenchManager.getMainFrame().postInformation(status, true, 10000);
    }

    public StructureViewer getStructureViewer() {
        return structureViewer;
    }

    public ProjectTreePanel getProjectTreePanel() {
        return projectTreePanel;
    }

    /**
     * This needs setProjectTreePanel to have been called first, otherwise getTree is reached on a
     * null panel. The viewer is cleaned up before it is removed from its container.
     */
    void disposeViewer() {
        projectTreePanel.getTree().cleanup();
        structureViewer.cleanup();
        viewerContainer.remove(structureViewer);
    }

}
