// Stand-in for the host workbench: modifies the molecules of a molecule table.
package com.zalvevio.api.structure.base;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.MoleculeTable;

import java.util.List;

public class MoleculeTableFacade extends AbstractFacade implements Facade {
    private final MoleculeTable table;
    private final WorkbenchManager manager;

    public MoleculeTableFacade(MoleculeTable table, WorkbenchManager manager) {
        this.table = table;
        this.manager = manager;
    }

    public void modifyMolecule(List<? extends MoleculeModification> modifications, String message) throws ProjectFacade.PermissionException {
        apply(table, modifications, message, manager);
    }
}
