// Stand-in for the host workbench: helpers for a project's biological units.
package com.zalvevio.api.structure.base.utils;

import com.zalvevio.api.structure.base.datatypes.BiologicalUnitTransformation;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProteinChain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BiologicalUnitTransformationUtils {
    /** The unit's chain identifiers that no protein or nucleic acid chain of the project has. */
    public static List<String> getMissingChains(Project project, BiologicalUnitTransformation unit) {
        Set<String> present = new HashSet<String>();
        for (ProteinChain chain : project.getProteinChains()) {
            present.add(chain.getChain().getIdentifier());
        }
        for (NucleicAcid acid : project.getNucleicAcids()) {
            for (NucleicChain chain : acid.getChains()) {
                present.add(chain.getIdentifier());
            }
        }
        List<String> missing = new ArrayList<String>(unit.getChainList());
        missing.removeAll(present);
        return missing;
    }

    /** True for a project that BiomoleculeGenerator made. */
    public static boolean projectContainsOnlyBiologicalUnit(Project project) {
        return project.getGeneratedBiologicalUnit() != null;
    }

    /** The project's units, a unit with the same chains and matrices as an earlier one left out. */
    public static List<BiologicalUnitTransformation> getUniqueBiologicalUnits(Project project) {
        List<BiologicalUnitTransformation> unique = new ArrayList<BiologicalUnitTransformation>();
        for (BiologicalUnitTransformation unit : project.getBiologicalUnits()) {
            if (unique.stream().noneMatch(other -> same(unit, other))) {
                unique.add(unit);
            }
        }
        return unique;
    }

    private static boolean same(BiologicalUnitTransformation a, BiologicalUnitTransformation b) {
        if (!new HashSet<String>(a.getChainList()).equals(new HashSet<String>(b.getChainList()))
                || a.getMutableMatrixList().size() != b.getMutableMatrixList().size()) {
            return false;
        }
        for (int i = 0; i < a.getMutableMatrixList().size(); i++) {
            if (!Arrays.equals(a.getMutableMatrixList().get(i).asDoubleArray(), b.getMutableMatrixList().get(i).asDoubleArray())) {
                return false;
            }
        }
        return true;
    }
}
