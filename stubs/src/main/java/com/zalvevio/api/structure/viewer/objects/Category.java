// Stand-in for the host 3D viewer: a named guest category, molecules shown for another object (an overlay).
package com.zalvevio.api.structure.viewer.objects;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.math.BoundingBox;

import java.util.ArrayList;
import java.util.List;

public class Category {
    private final String name;
    private final List<Molecule3D> objects = new ArrayList<Molecule3D>();

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The guest molecules, a live list. */
    public List<Molecule3D> getObjects() {
        return objects;
    }

    public BoundingBox getBoundingBox(boolean includeHidden) {
        BoundingBox box = new BoundingBox();
        for (Molecule3D object : objects) {
            for (Atom atom : object.getAtoms()) {
                box.expandBoundingBox(atom.getPosition());
            }
        }
        return box;
    }

    public String toString() {
        return name;
    }
}
