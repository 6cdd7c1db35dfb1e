// Stand-in for the host workbench: builds the biological unit of a project as a new project.
package com.zalvevio.structure.base.algorithms;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.BiologicalUnitTransformation;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.math.MutableMatrix4;

import java.util.List;

public class BiomoleculeGenerator {
    private final Project source;
    private final BiologicalUnitTransformation unit;
    private Project result;

    public BiomoleculeGenerator(Project source, BiologicalUnitTransformation unit) {
        this.source = source;
        this.unit = unit;
    }

    /** For each matrix of the unit, a copy of the unit's protein and nucleic acid chains moved by it. */
    public void execute(Activity activity) {
        Project project = new Project();
        project.setName(source.getName() + " biomolecule");
        List<MutableMatrix4> matrices = unit.getMutableMatrixList();
        for (int i = 0; i < matrices.size(); i++) {
            activity.setCurrentActivity(String.format("Applying matrix %d of %d", i + 1, matrices.size()));
            Project copy = (Project) source.createObject();
            for (Molecule molecule : copy.getMolecules()) {
                if (!(molecule instanceof Protein || molecule instanceof NucleicAcid)) {
                    continue;
                }
                for (ProjectItem chain : molecule.getProjectItemChildren()) {
                    String id = chain instanceof Chain ? ((Chain) chain).getIdentifier() : ((NucleicChain) chain).getIdentifier();
                    if (!unit.getChainList().contains(id)) {
                        copy.removeProjectItem(chain);
                    }
                }
                copy.removeProjectItem(molecule);
                if (molecule.getProjectItemChildren().isEmpty()) {
                    continue;
                }
                for (Atom atom : molecule.getAtoms()) {
                    atom.setPosition(MutableMatrix4.multiply(matrices.get(i), atom.getPosition()));
                }
                if (molecule instanceof Protein) {
                    project.getProteins().add((Protein) molecule);
                } else {
                    project.getNucleicAcids().add((NucleicAcid) molecule);
                }
            }
            activity.setProgress((i + 1.0) / matrices.size());
        }
        project.resetVisualizationProjectItemIDs();
        project.setGeneratedBiologicalUnit(unit);
        project.setDirty(false);
        result = project;
    }

    public Project getResult() {
        return result;
    }
}
