/*
 * Builds the project editor's side panel: the project tree panel at the top, then one collapsible
 * section per action subgroup holding a button for each tree action that should show as a button.
 * `getComponent` builds the layout once and caches it. Each `ActionButton` listens to tree
 * selection and re-evaluates its own enabled state. Section open/closed changes are written into
 * the side panel model, and `updateUI` copies the model's state back onto the sections. The model
 * must be a `ProjectTreeViewModel`, because both directions cast it to that type.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.structure.viewer.actions.AbstractProjectTreeAction.ProjectTreeGroup;
import com.zalvevio.api.structure.viewer.actions.ProjectTreeAction;
import com.zalvevio.api.structure.viewer.editors.ProjectTree;
import com.zalvevio.api.structure.viewer.objects.Molecule3D;
import com.zalvevio.api.structure.viewer.objects.Object3D;
import com.zalvevio.structure.viewer.actions.ProjectEditorAware;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public final class ActionsPanelView extends SidePanelView {
    /**
     * Empty selections used to work out each button's initial enabled state, before anything is
     * selected in the tree.
     */
    private static final List<Object3D> EMPTY_OBJECTS = Collections.<Object3D>emptyList();

    private static final List<Molecule3D> EMPTY_MOLECULES = Collections.<Molecule3D>emptyList();

    private static final long serialVersionUID = 1L;

    private final ProjectEditor projectEditor;

    /**
     * Null until the first `getComponent` call, which builds and caches it, so the panel is built
     * only once.
     */
    private StandardLayout layout;

    /**
     * Filled while the panel is built, so `updateUI` can reach each group's collapsible section.
     */
    private Map<ProjectTreeGroup, FlippingTitleComponent> groupComponents = new HashMap<ProjectTreeGroup, FlippingTitleComponent>();

    public ActionsPanelView(final SidePanelModel model, final ProjectEditor projectEditor) {
        super(model);
        this.projectEditor = projectEditor;
    }

    public JComponent getComponent() {
        if (layout == null) {
            layout = new StandardLayout();

            layout.add(projectEditor.getProjectTreePanel(), new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.EAST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));

            // Each entry is cast to `ProjectTreeAction` below, so every action in this list must
            // implement it or the build throws a `ClassCastException`.
            final List<ClcAction> actions = projectEditor.getProjectTreePanel().getProjectTree().getActionHandler().getProjectTreeActions();

            Map<ProjectTreeGroup, List<ActionButton>> groupedActions = new HashMap<ProjectTreeGroup, List<ActionButton>>();
            
            // `j` numbers button rows and keeps counting across groups, so a later group's rows
            // start where the previous group ended. `y` starts at 1 because row 0 holds the tree
            // panel. `width` collects the widest minimum button width.
            int j = 0;
            int y = 1;
            double width = 0;
            for (final ClcAction action : actions) {
                final ProjectTreeAction treeAction = (ProjectTreeAction) action;
                
                // Editor-aware actions get the editor and project here, so `showAsButton` and
                // `appliesToContext` below can use them.
                if(treeAction instanceof ProjectEditorAware) {
                    ((ProjectEditorAware)treeAction).setEditorContext(projectEditor, projectEditor.getProject());
                }

                if (treeAction.showAsButton()) {
                	final ProjectTreeGroup group = treeAction.getSubGroup();
                	if (!groupedActions.containsKey(treeAction.getSubGroup())) {
                		groupedActions.put(group, new ArrayList<ActionButton>());
                	}
                	
                    final ActionButton button = new ActionButton(treeAction);
                    button.setHorizontalAlignment(SwingConstants.LEFT);
                    groupedActions.get(treeAction.getSubGroup()).add(button);
                    // With nothing selected yet, only actions that apply to an empty selection
                    // start enabled.
                    button.setEnabled(treeAction.appliesToContext(EMPTY_MOLECULES, EMPTY_OBJECTS, false));
                    button.setToolTipText(action.getToolTip());
                    // Keeps the largest minimum width seen. For example, buttons needing 90 and
                    // 120 pixels both get a preferred width of 120 later, so all buttons line up.
                    width = Math.max(button.getMinimumSize().getWidth(), width);
                    
                    // Registering each button with the tree lets it re-check its enabled state on
                    // every selection change.
                    projectEditor.getProjectTreePanel().getTree().addTreeSelectionListener(button);
                }
            }

            // Lay out the buttons group by group.
            List<ProjectTreeGroup> groups = new ArrayList<>(groupedActions.keySet());
            // Sorting fixes the order of sections, whatever order the map's keys come back in.
            Collections.sort(groups);
            for (final ProjectTreeGroup group : groups) {
            	final List<ActionButton> groupButtons = groupedActions.get(group);
            	final StandardLayout middleLayout = new StandardLayout();
            	// The buttons' own layout sits inside a centred `FlowLayout` panel, and that panel
            	// becomes the section's body.
            	JPanel leftPanel = new JPanel();
            	leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            	leftPanel.add(middleLayout);
            	
            	final FlippingTitleComponent comp = new FlippingTitleComponent(group.getDisplayName(),
            			leftPanel, 15, true, true, false, true);
            	
            	// This will save the state of the group when it is changed.
            	comp.addPropertyChangeListener(evt -> {
					// Only the "open" property is stored in the model, as this group's expanded
					// flag, so the flag follows the user's clicks.
					if ("open".equals(evt.getPropertyName())) {
						((ProjectTreeViewModel)getModel()).setGroupExpanded(group, comp.isOpen());
					}
				});
            	
            	// Initiate the component.
            	comp.setOpen(group.expandedPerDefault());
            	
            	groupComponents.put(group, comp);
            	
            	layout.add(comp, new GridBagConstraints(0, y++, 2, 1, 1, 0,
            			GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
            	
            	for (final ActionButton b : groupButtons) {
                    
                    // Every button gets the shared maximum width and keeps its own minimum height.
                    b.setPreferredSize(new Dimension((int)width, (int)b.getMinimumSize().getHeight()));
                    middleLayout.add(b, new GridBagConstraints(0, j++, 2, 1, 1, 0,
                            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
                }            	
            }

        }
        return layout;
    }

    /**
     * The reverse of the property listener in `getComponent`: each stored section is opened or
     * closed to match the model. Before the panel is built the map is empty and nothing happens.
     */
    public void updateUI(final SidePanelModel model) {
    	ProjectTreeViewModel pModel = (ProjectTreeViewModel) model;
    	groupComponents.forEach((group, component) -> {
    		component.setOpen(pModel.isGroupExpanded(group));
    	});
    }

    /**
     * A button bound to one tree action. It runs the action when clicked and enables itself from
     * the current tree selection.
     */
    public class ActionButton extends JButton implements TreeSelectionListener {

        private static final long serialVersionUID = 1L;

        private final ProjectTreeAction action;

        /**
         * Time of the last click that was allowed through. Ignored clicks don't update it.
         */
        private long lastClickTime = 0;

        public ActionButton(ProjectTreeAction treeAction) {
            super(((ClcAction) treeAction).getName());
            setIcon(((ClcAction) treeAction).getIcon());
            
            this.action = treeAction;
            addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    // Ignore if it is less than a second since last click.
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        return;
                    }
                    // With accepted clicks at 0 ms, a click at 600 ms returns early and a click at
                    // 1200 ms runs, because only accepted clicks reset this time.
                    lastClickTime = System.currentTimeMillis();

                    // The project and tree context is set again just before running, so the action
                    // works on the editor's current project rather than a stale one.
                    action.setContext(projectEditor.getProject(), projectEditor.getProjectTreePanel().getProjectTree());
                    if(action instanceof ProjectEditorAware) {
                        ((ProjectEditorAware)action).setEditorContext(projectEditor, projectEditor.getProject());
                    }
                    ((ClcAction) treeAction).actionPerformed(e);
                }
            });
        }

        /**
         * Enables the button when the action applies to the given selection, and in that case also
         * sets the action's context to the tree's project. When it doesn't apply, only the button
         * is disabled.
         */
        public void refreshEnabled(final List<Molecule3D> selectedMolecules, final List<Object3D> selected3DObjects, final ProjectTree tree) {
            if (action.appliesToContext(selectedMolecules, selected3DObjects, false)) {
                setEnabled(true);
                action.setContext(tree.getProject(), tree);
            } else {
                setEnabled(false);
            }
        }

        public void valueChanged(final TreeSelectionEvent e) {
            // The refresh is deferred to a later turn of the Swing event queue. The selected leaf
            // molecules and 3D objects are read from the action handler at that time, not from the
            // event.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    refreshEnabled(projectEditor.getProjectTreePanel().getActionHandler().getSelectedLeafMolecules(), projectEditor.getProjectTreePanel().getActionHandler()
                            .getSelected3DObjects(), projectEditor.getProjectTreePanel().getTree());
                }
            });
        }

    }
}
