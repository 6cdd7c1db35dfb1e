/*
 * Orders projects by name so each project receives a stable colour slot in the result
 * visualization.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.structure.base.datatypes.Project;

import java.util.Comparator;

class ProjectNameComparator implements Comparator<Project> {

	final StructuralAlignmentDialog dialog;

	ProjectNameComparator(StructuralAlignmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int compare(Project project1, Project project2) {
		String name1 = project1.getName();
		String name2 = project2.getName();
		return name1.compareTo(name2);
	}
}
