// Stand-in for the host workbench: listener to changes of the current editor.
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface EditorListener {
    void currentEditor(Editor editor);

    void currentObjectTypes(Class<?>[] objectTypes);

    void currentObject(ClcObject[] objects);
}
