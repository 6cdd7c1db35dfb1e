// Stand-in for the host 3D viewer: the drawn objects, the project's items and the guest categories.
package com.zalvevio.api.structure.viewer.editors;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.MoleculeAtom;
import com.zalvevio.api.structure.base.datatypes.SelectableAtom;
import com.zalvevio.api.structure.viewer.objects.Category;
import com.zalvevio.api.structure.viewer.objects.Object3D;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class World {
    private final StructureViewer viewer;
    /** One object per project item, in the order of Assembler's item list. */
    final List<Object3D> objects = new ArrayList<Object3D>();
    final Map<String, Category> guestCategories = new LinkedHashMap<String, Category>();
    String selectedGuestCategory;

    World(StructureViewer viewer) {
        this.viewer = viewer;
    }

    /** An object holding the selected atoms (its bounding box is the selection's). */
    public Object3D getCurrentSelection3D(boolean includeHidden) {
        List<MoleculeAtom> atoms = new ArrayList<MoleculeAtom>();
        for (SelectableAtom atom : viewer.getCurrentSelection()) {
            atoms.add(new MoleculeAtom(atom.getMolecule(), atom.getAtom()));
        }
        return new Object3D(null, "Selection", atoms);
    }

    /** Rebuilds the project's objects with the hydrogens the settings now show, and tells the listeners (the project tree). */
    public void hydrogenViewChanged() {
        viewer.getAssembler().rebuild();
        viewer.getAssembler().changed(this);
    }

    public Category getGuestCategory(String name, boolean create) {
        if (create && !guestCategories.containsKey(name)) {
            guestCategories.put(name, new Category(name));
        }
        return guestCategories.get(name);
    }

    /** All drawn objects, the project's and the guests'. */
    List<Object3D> allObjects() {
        List<Object3D> all = new ArrayList<Object3D>(objects);
        for (Category category : guestCategories.values()) {
            all.addAll(category.getObjects());
        }
        return all;
    }

    boolean contains(Atom atom) {
        for (Object3D object : allObjects()) {
            if (object.getMoleculeForAtom(atom) != null) {
                return true;
            }
        }
        return false;
    }
}
