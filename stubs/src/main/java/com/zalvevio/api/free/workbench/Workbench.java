// Stand-in for the host workbench: the start class; loads the plug-in and the files named on the command line.
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.io.FastaImporter;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.editors.framework.PlainObjectEditor;
import com.zalvevio.api.free.editors.sequence.AlignmentTextEditor;
import com.zalvevio.api.free.editors.sequence.SequenceTextEditor;
import com.zalvevio.api.structure.base.datatypes.Project;
import com.zalvevio.api.structure.base.io.PdbImporter;
import com.zalvevio.structure.viewer.actions.AlignProteinStructuresProjectTreeAction;
import com.zalvevio.structure.viewer.actions.AlignToSequenceProjectTreeAction;
import com.zalvevio.structure.viewer.actions.GenerateBiomoleculesProjectTreeAction;
import com.zalvevio.structure.viewer.actions.OpenSequenceProjectTreeAction;
import com.zalvevio.structure.viewer.actions.ProjectEditorActionGroup;
import com.zalvevio.structure.viewer.actions.TransferAnnotationsProjectTreeAction;
import com.zalvevio.structure.viewer.editors.DummyStructureEditor;
import com.zalvevio.structure.viewer.editors.IssueListEditor;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
import com.zalvevio.structure.viewer.init.StructurePluginInitializer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

public class Workbench {

    public static void main(String[] args) {
        start(args);
    }

    /**
     * Creates the main frame and the shared WorkbenchManager (replacing an earlier one), loads the
     * plug-in, imports the files (.pdb, .fasta/.fa, .structure) into the navigation list, shows the frame and
     * opens the first project.
     */
    public static WorkbenchManager start(String[] files) {
        return onEventThread(() -> {
            WorkbenchManager manager = new WorkbenchManager();
            loadPlugin(manager);
            ClcObject firstProject = null;
            for (String file : files) {
                ClcObject object = read(new File(file));
                manager.addObject(object);
                if (firstProject == null && object instanceof Project) {
                    firstProject = object;
                }
            }
            manager.getMainFrame().setVisible(true);
            if (firstProject != null) {
                manager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { firstProject });
            }
            return manager;
        });
    }

    /** Loads the plug-in as the host does: initializer, action groups and actions, editors. */
    private static void loadPlugin(WorkbenchManager manager) {
        PluginInitializer initializer = new StructurePluginInitializer();
        initializer.init(manager);
        manager.getActionManager().registerActionGroup(new ProjectEditorActionGroup(manager));
        ClcAction[] actions = { new OpenSequenceProjectTreeAction(), new AlignToSequenceProjectTreeAction(),
                new AlignProteinStructuresProjectTreeAction(), new GenerateBiomoleculesProjectTreeAction(),
                new TransferAnnotationsProjectTreeAction() };
        for (ClcAction action : actions) {
            action.init(manager);
        }
        EditorManager editors = manager.getEditorManager();
        editors.registerEditor(ProjectEditor.class);
        editors.registerEditor(IssueListEditor.class);
        editors.registerEditor(DummyStructureEditor.class);
        editors.registerEditor(SequenceTextEditor.class);
        editors.registerEditor(AlignmentTextEditor.class);
        editors.registerEditor(PlainObjectEditor.class);
    }

    private static ClcObject read(File file) throws Exception {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".pdb")) {
            return PdbImporter.read(file);
        }
        if (name.endsWith(".fasta") || name.endsWith(".fa")) {
            return FastaImporter.read(file);
        }
        if (name.endsWith(".structure")) {
            // Saved by older versions: the PDB id of an old 3D structure object, its first word.
            return new StructureInfo(Files.readString(file.toPath()).trim().split("\\s+")[0]);
        }
        throw new IllegalArgumentException("Cannot import " + file + ": only .pdb, .fasta, .fa and .structure files are read");
    }

    /** Runs the task on the event thread, waits for it and returns its result (its exception is rethrown). */
    public static <T> T onEventThread(Callable<T> task) {
        if (SwingUtilities.isEventDispatchThread()) {
            return call(task);
        }
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> result[0] = call(task));
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    private static <T> T call(Callable<T> task) {
        try {
            return task.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
