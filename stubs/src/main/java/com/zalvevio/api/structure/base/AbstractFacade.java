// Stand-in for the host workbench: what the facades share (applying modifications, messages).
package com.zalvevio.api.structure.base;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.Molecule;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbstractFacade {
    /** The message of a PermissionException: the object that refuses and the controller's reason. */
    public static String getSimpleMessage(ClcObject object, String reason, PermissionController controller) {
        return String.format("'%s' cannot be changed now. %s", object.getName(), reason);
    }

    /** Applies the modifications, records the message in the history and tells each changed molecule. */
    static void apply(ClcObject object, List<? extends MoleculeModification> modifications, String message, WorkbenchManager manager) {
        Map<Molecule, MoleculeModification> changed = new LinkedHashMap<Molecule, MoleculeModification>();
        for (MoleculeModification modification : modifications) {
            modification.apply();
            changed.putIfAbsent(modification.molecule, modification);
        }
        object.addHistory(new HistoryEntry(message, manager));
        object.setDirty(true);
        for (MoleculeModification modification : changed.values()) {
            modification.molecule.notifyChanged(modification.changedAtom());
        }
    }
}
