// Stand-in for the host workbench: applies molecule modifications to an object.
package com.zalvevio.api.structure.base;

import java.util.List;

public interface Facade {
    void modifyMolecule(List<? extends MoleculeModification> modifications, String message) throws ProjectFacade.PermissionException;
}
