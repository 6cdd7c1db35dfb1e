// Stand-in for the host workbench: a PDB structure search (the search service itself is not rebuilt).
package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;

public class NcbiStructureSearchObject extends AbstractClcObject {
    private State searchSettings = new State();

    /** A new search object with the default name. */
    public static NcbiStructureSearchObject createNamed() {
        NcbiStructureSearchObject search = new NcbiStructureSearchObject();
        search.setName("PDB structure search");
        return search;
    }

    public void setSearchSettings(State settings) {
        searchSettings = settings;
        setDirty(true);
    }

    public State getSearchSettings() {
        return searchSettings;
    }

    public ClcObject createObject() {
        NcbiStructureSearchObject copy = createNamed();
        copy.setName(getName());
        copy.searchSettings = searchSettings;
        return copy;
    }
}
