// Stand-in for the host workbench: a dialog choosing objects from the navigation list.
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** Lists the navigation list's objects that the restrictor accepts; several can be chosen. */
public class ObjectSelectorDialog extends JDialog {
    private final JList<ClcObject> list;

    public ObjectSelectorDialog(Frame parent, String confirmText, String cancelText, WorkbenchManager manager, MultiSelectRestrictor restrictor) {
        super(parent, "Select", true);
        List<ClcObject> all = manager.getObjects();
        ClcObject[] allObjects = all.toArray(new ClcObject[0]);
        DefaultListModel<ClcObject> candidates = new DefaultListModel<ClcObject>();
        for (ClcObject object : all) {
            if (restrictor.acceptsType(object.getClass()) && restrictor.canAddObject(allObjects, object)) {
                candidates.addElement(object);
            }
        }
        list = new JList<ClcObject>(candidates);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focused) {
                return super.getListCellRendererComponent(l, ((ClcObject) value).getName(), index, selected, focused);
            }
        });
        JButton confirm = new JButton(confirmText);
        confirm.addActionListener(e -> confirmPressed());
        JButton cancel = new JButton(cancelText);
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(confirm);
        buttons.add(cancel);
        JLabel hint = new JLabel(restrictor.getHint());
        hint.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(hint, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(confirm);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(400, 400);
    }

    /** Called on OK while the selection is still readable; closes the dialog. */
    protected void confirmPressed() {
        dispose();
    }

    /** The objects chosen in the list. */
    public ClcObject[] getSelectedObjects() {
        return list.getSelectedValuesList().toArray(new ClcObject[0]);
    }

    /** Preselects the objects with these ids. */
    public void setSelectedObjects(String[] ids) {
        List<String> wanted = Arrays.asList(ids);
        list.clearSelection();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (wanted.contains(list.getModel().getElementAt(i).getId())) {
                list.addSelectionInterval(i, i);
            }
        }
    }
}
