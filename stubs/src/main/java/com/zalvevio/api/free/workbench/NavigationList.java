// Stand-in for the host workbench: the navigation list of the loaded objects.
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AbstractEditor;
import com.zalvevio.api.free.framework.workspace.Workspace;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

/** A double click opens an object in its default editor; the context menu offers "Open with". */
class NavigationList extends JList<ClcObject> {

    NavigationList(WorkbenchManager manager) {
        super(manager.objects);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                return super.getListCellRendererComponent(list, ((ClcObject) value).getName(), index, selected, focused);
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (e.getClickCount() == 2 && index >= 0 && e.getButton() == MouseEvent.BUTTON1) {
                    workspace(manager).edit(new ClcObject[] { getModel().getElementAt(index) });
                }
            }

            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (!e.isPopupTrigger() || index < 0) {
                    return;
                }
                setSelectedIndex(index);
                ClcObject[] objects = { getModel().getElementAt(index) };
                JMenu openWith = new JMenu("Open with");
                List<AbstractEditor> editors = manager.getEditorManager().getEditorsFor(objects);
                for (AbstractEditor editor : editors) {
                    JMenuItem item = new JMenuItem(editor.getName());
                    item.addActionListener(event -> workspace(manager).edit(editor.getClass(), objects));
                    openWith.add(item);
                }
                openWith.setEnabled(!editors.isEmpty());
                JPopupMenu menu = new JPopupMenu();
                menu.add(openWith);
                menu.show(NavigationList.this, e.getX(), e.getY());
            }
        });
    }

    private static Workspace workspace(WorkbenchManager manager) {
        return manager.getWorkspaceManager().getCurrentWorkspace();
    }
}
