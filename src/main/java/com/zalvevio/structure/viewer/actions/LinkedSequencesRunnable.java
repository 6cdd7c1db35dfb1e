/*
 * When run, removes the given sequences from the project editor; openLinkedEditor registers it as
 * a cleanup hook on a linked editor.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.structure.viewer.editors.ProjectEditor;

import java.util.List;

final class LinkedSequencesRunnable implements Runnable {

  final ProjectEditor editor;
  final List linkedSequences;

  LinkedSequencesRunnable(ProjectEditor editor, List refSequences) {
    this.editor = editor;
    this.linkedSequences = refSequences;
  }

  @Override
  public void run() {
    editor.removeSequences(linkedSequences);
  }
}
