package com.zalvevio.structure.viewer.actions;
import java.util.List;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.base.datatypes.*;
import com.zalvevio.structure.viewer.editors.ProjectEditor;
public class TransferAnnotationsDialog extends javax.swing.JDialog {
  static TransferAnnotationsDialog open(WorkbenchManager m, ProjectEditor e, Project p, List<Chain> c) { return null; }
}
