/*
 * A fixed-size side panel showing read-only HTML text, matched to the panel's background colour
 * and font, with a selection hint as the starting text. `getComponent` builds the text pane once
 * and shows the hint. The text setters do nothing until that has happened. Its model has a fixed
 * id and no saved state.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.structure.viewer.editors.DispatchWheelEventScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class PropertiesView extends SidePanelView {
	private static final long serialVersionUID = 1L;
	private StandardLayout layout;
	private JTextPane textPane;

	/**
	 * The model stores nothing: loading ignores the state and saving returns an empty one.
	 */
	public static class PropertiesViewModel extends SidePanelModel {
		public PropertiesViewModel(String objectName) {
			super(objectName);
		}

		@Override
		public String getId() {
			return "PropertiesViewModel";
		}

		@Override
		protected void loadModel(State state) {

		}

		@Override
		protected State saveModel() {
			return new State();
		}
	}

	public PropertiesView(SidePanelModel model) {
		super(model);
		// Minimum and maximum are both 250 by 300, so the panel keeps that size.
		setMinimumSize(new Dimension(250, 300));
		setMaximumSize(new Dimension(250, 300));
	}

	public JComponent getComponent() {
		if(layout == null) {
			layout = new StandardLayout();
			textPane = new JTextPane();
			textPane.setContentType("text/html");
			textPane.setEditable(false);
			// The scroll pane is 250 pixels tall, inside the 300-pixel-high panel.
			JScrollPane scrollPane = new DispatchWheelEventScrollPane(textPane);
			scrollPane.setPreferredSize(new Dimension(250, 250));
			layout.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			// Matching the panel background makes the text area blend into the side panel.
			textPane.setBackground(getBackground());
			showHint();
		}
		return layout;
	}

	public void updateUI(SidePanelModel model) {

	}

	public void setHintText(Object htmlText) {
		// The pane exists only after `getComponent`, so earlier calls are ignored.
		if(textPane == null)
			return;
		Color c = getBackground();
		// The background colour becomes a hex triple, so a colour of (16, 51, 102) gives #103366.
		// Font size and family come from this panel, and the text is inserted unescaped.
		final String html = String.format("<html><body style=\"background-color:#%1$02x%2$02x%3$02x;font-size:%4$s;font-family:%5$s\">%6$s",
				c.getRed(), c.getGreen(), c.getBlue(), getFont().getSize(), getFont().getFamily(), htmlText);
		textPane.setText(html);
		// Moving the caret to the start scrolls long text back to the top.
		textPane.setCaretPosition(0);
	}

	public void clearText() {
		if(textPane == null)
			return;
		textPane.setText("");
	}
	
	public void showHint() {
		// Shown when the panel is first built and whenever callers ask for the hint again.
		setHintText("<br>Hint:<br>Select one atom for details.<br>Select two atoms for length.<br>Select three atoms for angle.<br>Select four atoms for dihedral angle.");
	}
}
