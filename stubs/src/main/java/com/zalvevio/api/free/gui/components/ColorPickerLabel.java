// Stand-in for the host workbench: a colour swatch; a click opens a colour chooser.
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

public class ColorPickerLabel extends JLabel {

    public ColorPickerLabel(Color color, String title, WorkbenchManager manager) {
        setOpaque(true);
        setPreferredSize(new Dimension(40, 18));
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setToolTipText(title);
        setColor(color);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Color chosen = JColorChooser.showDialog(ColorPickerLabel.this, title, getBackground());
                if (chosen != null) {
                    colorChosen(chosen);
                }
            }
        });
    }

    /** Called when the user has picked a colour; shows it. */
    protected void colorChosen(Color color) {
        setColor(color);
    }

    public void setColor(Color color) {
        setBackground(color);
        repaint();
    }
}
