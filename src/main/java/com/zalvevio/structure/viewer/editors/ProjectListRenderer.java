/*
 * Renders the chosen-project rows of the alignment dialog as plain labels that never show a
 * selected or focused look. The list is a read-only display of the projects to align.
 */
package com.zalvevio.structure.viewer.editors;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ProjectListRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;
	final StructuralAlignmentDialog dialog;

	ProjectListRenderer(StructuralAlignmentDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object item, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, item, index, false, false);
		return this;
	}
}
