// Stand-in for the host workbench: reads a PDB file into a Molecule Project with BioJava's reader.
package com.zalvevio.api.structure.base.io;

import com.zalvevio.api.structure.base.datatypes.Atom;
import com.zalvevio.api.structure.base.datatypes.BiologicalUnitTransformation;
import com.zalvevio.api.structure.base.datatypes.Bond;
import com.zalvevio.api.structure.base.datatypes.Chain;
import com.zalvevio.api.structure.base.datatypes.Molecule;
import com.zalvevio.api.structure.base.datatypes.MoleculeIssue;
import com.zalvevio.api.structure.base.datatypes.NucleicAcid;
import com.zalvevio.api.structure.base.datatypes.NucleicChain;
import com.zalvevio.api.structure.base.datatypes.Nucleotide;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.datatypes.ProjectItem;
import com.zalvevio.api.structure.base.datatypes.Protein;
import com.zalvevio.api.structure.base.datatypes.Residue;
import com.zalvevio.api.structure.base.datatypes.SecondaryStructureItem.SecondaryStructureType;
import com.zalvevio.api.structure.base.datatypes.SecondaryStructureItem;
import com.zalvevio.api.structure.base.math.MutableMatrix4;
import com.zalvevio.api.structure.base.math.Vector3;

import org.biojava.nbio.structure.EntityType;
import org.biojava.nbio.structure.Group;
import org.biojava.nbio.structure.GroupType;
import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.chem.ChemCompGroupFactory;
import org.biojava.nbio.structure.chem.ReducedChemCompProvider;
import org.biojava.nbio.structure.io.FileParsingParameters;
import org.biojava.nbio.structure.io.PDBFileReader;
import org.biojava.nbio.structure.quaternary.BioAssemblyInfo;
import org.biojava.nbio.structure.quaternary.BiologicalAssemblyTransformation;
import org.biojava.nbio.structure.secstruc.SecStrucInfo;
import org.biojava.nbio.structure.secstruc.SecStrucType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PdbImporter {
    private static final Map<String, Double> COVALENT_RADII = Map.of("H", 0.31, "C", 0.76, "N", 0.71, "O", 0.66,
            "S", 1.05, "P", 1.07, "F", 0.57, "CL", 1.02, "BR", 1.2, "I", 1.39);

    /**
     * A project named after the file: one Protein with the protein chains, a NucleicAcid each for
     * the DNA and RNA chains, the other groups as ligands and waters, secondary structure,
     * biological units, bonds, and an issue for each residue missing backbone atoms.
     */
    public static Project read(File file) throws IOException {
        ChemCompGroupFactory.setChemCompProvider(new ReducedChemCompProvider());
        FileParsingParameters parameters = new FileParsingParameters();
        parameters.setAlignSeqRes(false);
        parameters.setCreateAtomBonds(false);
        parameters.setParseSecStruc(true);
        parameters.setParseBioAssembly(true);
        PDBFileReader reader = new PDBFileReader(System.getProperty("java.io.tmpdir"));
        reader.setFileParsingParameters(parameters);
        Structure structure = reader.getStructure(file);
        List<String> lines = Files.readAllLines(file.toPath());

        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        Project project = new Project();
        project.setName(name);
        Protein protein = new Protein(name);
        NucleicAcid dna = new NucleicAcid(name, true);
        NucleicAcid rna = new NucleicAcid(name, false);
        List<Molecule> ligands = new ArrayList<Molecule>();
        List<Molecule> waters = new ArrayList<Molecule>();
        Map<Integer, Atom> atomsBySerial = new HashMap<Integer, Atom>();
        Map<Atom, Molecule> moleculeOf = new IdentityHashMap<Atom, Molecule>();
        for (org.biojava.nbio.structure.Chain bioChain : structure.getChains()) {
            boolean polymer = bioChain.getEntityType() == EntityType.POLYMER;
            Chain chain = null;
            NucleicChain nucleicChain = null;
            List<SecondaryStructureType> types = new ArrayList<SecondaryStructureType>();
            for (Group group : bioChain.getAtomGroups()) {
                Character code = group.getResidueNumber().getInsCode();
                Residue residue = null;
                Molecule molecule;
                if (polymer && group.getType() == GroupType.AMINOACID) {
                    if (chain == null) {
                        chain = new Chain(bioChain.getName());
                        protein.addChain(chain);
                    }
                    residue = new Residue(group.getPDBName(), group.getResidueNumber().getSeqNum(), code == null ? "" : code.toString());
                    chain.addResidue(residue);
                    types.add(secondaryStructureType(group));
                    molecule = protein;
                } else if (polymer && group.getType() == GroupType.NUCLEOTIDE) {
                    if (nucleicChain == null) {
                        nucleicChain = new NucleicChain(bioChain.getName());
                        (group.getPDBName().startsWith("D") ? dna : rna).addChain(nucleicChain);
                    }
                    residue = new Nucleotide(group.getPDBName(), group.getResidueNumber().getSeqNum(), code == null ? "" : code.toString());
                    nucleicChain.addResidue(residue);
                    molecule = nucleicChain.getParent();
                } else {
                    molecule = new Molecule(group.getPDBName());
                    (group.isWater() ? waters : ligands).add(molecule);
                }
                for (org.biojava.nbio.structure.Atom bioAtom : group.getAtoms()) {
                    Atom atom = new Atom(bioAtom.getName(), bioAtom.getElement().toString(), new Vector3(bioAtom.getX(), bioAtom.getY(), bioAtom.getZ()));
                    molecule.addAtom(atom);
                    if (residue != null) {
                        residue.addAtom(atom);
                    }
                    atomsBySerial.put(bioAtom.getPDBserial(), atom);
                    moleculeOf.put(atom, molecule);
                }
            }
            if (chain != null) {
                addSecondaryStructure(protein, chain.getResidues(), types);
            }
        }
        addConectBonds(lines, atomsBySerial, moleculeOf);
        for (Molecule molecule : List.of(protein, dna, rna)) {
            addDistanceBonds(molecule, !molecule.getBonds().isEmpty());
        }
        for (List<Molecule> molecules : List.of(ligands, waters)) {
            molecules.stream().filter(molecule -> molecule.getBonds().isEmpty()).forEach(molecule -> addDistanceBonds(molecule, false));
        }
        if (!protein.getAtoms().isEmpty()) {
            project.getProteins().add(protein);
        }
        for (NucleicAcid acid : List.of(dna, rna)) {
            if (!acid.getAtoms().isEmpty()) {
                project.getNucleicAcids().add(acid);
            }
        }
        project.getLigands().addAll(ligands);
        project.getWaterMolecules().addAll(waters);
        addBiologicalUnits(structure, lines, project);
        checkBackbone(project, protein, file.getName());
        project.setDirty(false);
        return project;
    }

    private static SecondaryStructureType secondaryStructureType(Group group) {
        Object info = group.getProperty(Group.SEC_STRUC);
        SecStrucType type = info instanceof SecStrucInfo ? ((SecStrucInfo) info).getType() : SecStrucType.coil;
        return type.isHelixType() ? SecondaryStructureType.HELIX : type.isBetaStrand() ? SecondaryStructureType.SHEET : null;
    }

    /** One item for each run of residues of the same type. */
    private static void addSecondaryStructure(Protein protein, List<Residue> residues, List<SecondaryStructureType> types) {
        int start = 0;
        for (int i = 1; i <= residues.size(); i++) {
            if (i == residues.size() || types.get(i) != types.get(start)) {
                if (types.get(start) != null) {
                    protein.getSecondaryStructure().add(new SecondaryStructureItem(types.get(start), residues.get(start), residues.get(i - 1)));
                }
                start = i;
            }
        }
    }

    /** Bonds of the CONECT records between atoms of one molecule. */
    private static void addConectBonds(List<String> lines, Map<Integer, Atom> atomsBySerial, Map<Atom, Molecule> moleculeOf) {
        for (String line : lines) {
            Atom atom = line.startsWith("CONECT") ? atomsBySerial.get(Integer.parseInt(line.substring(6, 11).trim())) : null;
            Molecule molecule = moleculeOf.get(atom);
            for (int column = 11; atom != null && column + 5 <= line.length(); column += 5) {
                Atom other = atomsBySerial.get(Integer.parseInt("0" + line.substring(column, column + 5).trim()));
                if (other != null && other != atom && moleculeOf.get(other) == molecule && !molecule.getNeighboursCached(atom).contains(other)) {
                    molecule.addBond(new Bond(atom, other, Bond.BondType.SINGLE));
                }
            }
        }
    }

    /**
     * Bonds between atoms nearer than their covalent radii plus 0.45 Å, in chains residue by residue
     * (chains get them also beside CONECT bonds, which real files give for disulfides).
     */
    private static void addDistanceBonds(Molecule molecule, boolean skipBonded) {
        List<Atom> atoms = molecule.getAtoms();
        if (molecule.getProjectItemChildren().isEmpty()) {
            connect(molecule, atoms, atoms, skipBonded);
        }
        for (ProjectItem chain : molecule.getProjectItemChildren()) {
            List<Residue> residues = chain instanceof Chain ? ((Chain) chain).getResidues() : ((NucleicChain) chain).getResidues();
            for (int i = 0; i < residues.size(); i++) {
                atoms = residues.get(i).getAtoms();
                connect(molecule, atoms, atoms, skipBonded);
                if (i + 1 < residues.size()) {
                    connect(molecule, atoms, residues.get(i + 1).getAtoms(), skipBonded);
                }
            }
        }
    }

    private static void connect(Molecule molecule, List<Atom> first, List<Atom> second, boolean skipBonded) {
        for (int i = 0; i < first.size(); i++) {
            for (int j = first == second ? i + 1 : 0; j < second.size(); j++) {
                Atom a = first.get(i);
                Atom b = second.get(j);
                double distance = a.getPosition().distance(b.getPosition());
                if (distance > 0.4 && distance < radius(a) + radius(b) + 0.45 && !(skipBonded && molecule.getNeighboursCached(a).contains(b))) {
                    molecule.addBond(new Bond(a, b, Bond.BondType.SINGLE));
                }
            }
        }
    }

    private static double radius(Atom atom) {
        return COVALENT_RADII.getOrDefault(atom.getElement().toUpperCase(), 0.8);
    }

    /** REMARK 350: chains and matrices as BioJava gives them; author or software and the multimer word read here. */
    private static void addBiologicalUnits(Structure structure, List<String> lines, Project project) {
        Map<Integer, String> multimers = new HashMap<Integer, String>();
        Map<Integer, String> authorMultimers = new HashMap<Integer, String>();
        int unit = -1;
        for (String line : lines) {
            String text = line.startsWith("REMARK 350") ? line.substring(10).trim() : "";
            String value = text.substring(text.indexOf(':') + 1).trim();
            if (text.startsWith("BIOMOLECULE:")) {
                unit = Integer.parseInt(value);
            } else if (text.startsWith("AUTHOR DETERMINED BIOLOGICAL UNIT:")) {
                authorMultimers.put(unit, value);
            } else if (text.startsWith("SOFTWARE DETERMINED QUATERNARY STRUCTURE:")) {
                multimers.put(unit, value);
            }
        }
        multimers.putAll(authorMultimers);
        for (Map.Entry<Integer, BioAssemblyInfo> entry : new TreeMap<Integer, BioAssemblyInfo>(structure.getPDBHeader().getBioAssemblies()).entrySet()) {
            List<String> chains = new ArrayList<String>();
            Map<String, MutableMatrix4> matrices = new LinkedHashMap<String, MutableMatrix4>();
            for (BiologicalAssemblyTransformation transformation : entry.getValue().getTransforms()) {
                if (!chains.contains(transformation.getChainId())) {
                    chains.add(transformation.getChainId());
                }
                double[] values = new double[16];
                for (int i = 0; i < 16; i++) {
                    values[i] = transformation.getTransformationMatrix().getElement(i / 4, i % 4);
                }
                matrices.putIfAbsent(transformation.getId(), new MutableMatrix4(values));
            }
            project.getBiologicalUnits().add(new BiologicalUnitTransformation(multimers.getOrDefault(entry.getKey(), ""),
                    authorMultimers.containsKey(entry.getKey()), chains, new ArrayList<MutableMatrix4>(matrices.values())));
        }
    }

    /** An issue for each amino acid residue lacking one of the backbone atoms N, CA, C, O. */
    private static void checkBackbone(Project project, Protein protein, String source) {
        for (Chain chain : protein.getChains()) {
            for (Residue residue : chain.getResidues()) {
                List<String> missing = new ArrayList<String>(List.of("N", "CA", "C", "O"));
                residue.getAtoms().forEach(atom -> missing.remove(atom.getAtomName()));
                if (!missing.isEmpty()) {
                    project.getIssueList().addIssue(new MoleculeIssue("Missing atoms", String.format("Residue %s of chain %s lacks backbone atom(s) %s",
                            residue, chain.getIdentifier(), String.join(", ", missing)), source, protein, residue.getAtoms()));
                }
            }
        }
    }
}
