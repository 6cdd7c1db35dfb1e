/*
 * Wraps a BiomoleculeGenerator run as a Runnable. The generator reports to the given activity
 * while it executes, and afterwards that activity is set to "Done" at full progress.
 */
package com.zalvevio.structure.viewer.actions;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.structure.base.algorithms.BiomoleculeGenerator;

class BiomoleculeTask implements Runnable {

    final GenerateBiomoleculeDialog dialog;
    final BiomoleculeGenerator generator;
    final Activity measurer;

    BiomoleculeTask(GenerateBiomoleculeDialog generateBiomoleculesDialog,
            BiomoleculeGenerator generator,
            Activity measurer) {
        this.dialog = generateBiomoleculesDialog;
        this.generator = generator;
        this.measurer = measurer;
    }

    @Override
    public void run() {
        generator.execute(measurer);
        // Reached only if execute returns normally; an exception skips this final status.
        measurer.setCurrentActivity("Done");
        measurer.setProgress(1.0);
    }
}
