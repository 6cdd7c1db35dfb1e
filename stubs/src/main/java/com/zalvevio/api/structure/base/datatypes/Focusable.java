// Stand-in for the host workbench: something the viewer can point at (e.g. a SelectableAtom).
package com.zalvevio.api.structure.base.datatypes;

public interface Focusable {
}
