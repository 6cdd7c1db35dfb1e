// Stand-in for the host workbench: a binding site (a sphere over target protein chains).
package com.zalvevio.api.structure.base.datatypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindingSiteSetup extends BaseProjectItem implements ProjectItem {
    private final String name;
    private final WorkingVolume volume;
    private final List<Chain> targetChains;

    public BindingSiteSetup(String name, WorkingVolume volume, List<Chain> targetChains) {
        this.name = name;
        this.volume = volume;
        this.targetChains = new ArrayList<Chain>(targetChains);
    }

    public String getDisplayName() {
        return name;
    }

    public WorkingVolume getDockingVolume() {
        return volume;
    }

    public List<ProteinChain> getTargetProteinChains() {
        List<ProteinChain> chains = new ArrayList<ProteinChain>();
        for (Chain chain : targetChains) {
            chains.add(new ProteinChain(chain));
        }
        return chains;
    }

    BindingSiteSetup copy(Map<Object, Object> map) {
        List<Chain> chains = new ArrayList<Chain>();
        for (Chain chain : targetChains) {
            chains.add((Chain) map.get(chain));
        }
        BindingSiteSetup copy = new BindingSiteSetup(name, volume, chains);
        copy.visualizationID = visualizationID;
        return copy;
    }
}
