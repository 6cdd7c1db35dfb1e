// Stand-in for the host: shows properties of what is selected in the viewer or the project tree.
package com.zalvevio.api.structure.viewer.editors;

public interface PropertyDisplayer {
    void display(String title, String htmlContent);

    void clear();
}
