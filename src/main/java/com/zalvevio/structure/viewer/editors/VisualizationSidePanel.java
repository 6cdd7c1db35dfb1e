/*
 * Side panel view for global visualization settings. It is built lazily on the first getComponent
 * call into five collapsible sections: hydrogens, fog, clipping plane, 3D projection and coloring.
 * Each control gets a small listener object that writes into the shared GlobalSettingsModel. In
 * each slider and spinner pair, the slider drives its spinner, and the spinner drives both the
 * slider and the model. updateUI works in the other direction, copying model values back into
 * whichever controls exist. Several control fields are package-private so those listener classes
 * can read and change them.
 */
package com.zalvevio.structure.viewer.editors;

import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.structure.viewer.editors.VisualizationSettings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class VisualizationSidePanel extends SidePanelView {

    private static final long serialVersionUID = 1L;

    /**
     * Used only to construct the background colour label.
     */
    private final WorkbenchManager workbenchManager;

    /**
     * Null until getComponent first runs, so it also marks whether the panel has been built. Each
     * build method adds its section to it.
     */
    private StandardLayout layout;
    private JRadioButton showAllHydrogensButton;
    private JRadioButton showPolarHydrogensButton;
    private JRadioButton hideHydrogensButton;
    private ColorPickerLabel backgroundColorLabel;
    /**
     * The package-private controls from here on are read or changed by the listener classes and by
     * setClippingControlsEnabled.
     */
    JCheckBox fogCheckBox;
    JSlider fogStrengthSlider;
    JLabel fogStrengthLabel;
    JSpinner fogStrengthSpinner;
    JRadioButton perspectiveButton;
    private JRadioButton orthographicButton;
    JSpinner angleSpinner;
    JSpinner distanceSpinner;
    JSlider distanceSlider;
    private JPanel clippingDistancePanel;
    private JLabel distanceLabel;
    private JRadioButton clipSurfacesButton;
    private JRadioButton clipSurfacesAndMacromoleculesButton;
    private JRadioButton noClippingButton;

    public VisualizationSidePanel(final SidePanelModel model, final WorkbenchManager workbenchManager) {
        super(model);
        this.workbenchManager = workbenchManager;

    }

    @Override
    public JComponent getComponent() {
        // The panel is built only once. Later calls return the same component, so listeners are
        // registered only one time.
        if(layout == null) {
            layout = new StandardLayout();
            layout.setLayout(new BoxLayout(layout, BoxLayout.Y_AXIS));

            // The model given to the constructor must be a GlobalSettingsModel, or this cast
            // fails. The same cast is repeated in updateUI.
            final GlobalSettingsModel model = (GlobalSettingsModel)getModel();
            // Order matters beyond layout: buildFogPanel must run before build3DProjectionPanel,
            // which copies the preferred size of fogStrengthLabel and would fail if that label
            // were still null.
            buildHydrogenPanel(model);
            buildFogPanel(model);
            buildClippingPanel(model);
            build3DProjectionPanel(model);
            buildColoringPanel(model);

        }
        return layout;
    }

    private void buildColoringPanel(final GlobalSettingsModel model) {
        final FlippingTitleComponent colorTitleComponent;
        final JPanel backgroundColorPanel;

        backgroundColorPanel = new JPanel(new FlowLayout());

        // The label starts with the model's current background colour and writes each picked
        // colour straight back to the model.
        backgroundColorLabel = new BackgroundColorLabel(this, model.getBackgroundColor(), "Select Background Color", workbenchManager, model);

        // The row is a caption followed by the colour swatch, flowing left to right.
        backgroundColorPanel.add(new JLabel("Background color"));
        backgroundColorPanel.add(backgroundColorLabel);

        colorTitleComponent = new FlippingTitleComponent("Coloring", backgroundColorPanel, 15, true, true);

        // This section starts expanded, like every section this class builds.
        colorTitleComponent.setOpen(true);

        layout.add(colorTitleComponent);
    }

    private void buildHydrogenPanel(final GlobalSettingsModel model) {
        final FlippingTitleComponent hydrogenTitleComponent;
        final JPanel hydrogenPanel;
        GlobalSettingsModel.HydrogensMode hydrogensMode;

        // The button group makes the three hydrogen options mutually exclusive, so selecting one
        // deselects the previously selected one.
        final ButtonGroup hydrogenGroup = new ButtonGroup();
        hydrogenPanel = new JPanel(new GridBagLayout());

        // The initial selection comes from this mode. The button whose constant equals it starts
        // selected, and the other two start unselected.
        hydrogensMode = model.getHydrogensMode();

        showAllHydrogensButton = new JRadioButton("Show all hydrogens");
        showAllHydrogensButton.setSelected(hydrogensMode == GlobalSettingsModel.HydrogensMode.SHOW_ALL_HYDROGENS);
        // The listener is added after setSelected, so the initial selection does not echo back
        // into the model.
        showAllHydrogensButton.addItemListener(new AllHydrogensListener(this, model));
        // Column 0 at row 0, with horizontal weight 1 and horizontal fill, anchored west with no
        // insets. The next two buttons use rows 1 and 2.
        hydrogenPanel.add(showAllHydrogensButton, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        hydrogenGroup.add(showAllHydrogensButton);

        showPolarHydrogensButton = new JRadioButton("Show only polar hydrogens");
        showPolarHydrogensButton.setSelected(hydrogensMode == GlobalSettingsModel.HydrogensMode.SHOW_POLAR_HYDROGENS);
        showPolarHydrogensButton.addItemListener(new PolarHydrogensListener(this, model));
        hydrogenPanel.add(showPolarHydrogensButton, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        hydrogenGroup.add(showPolarHydrogensButton);

        hideHydrogensButton = new JRadioButton("Hide all hydrogens");
        hideHydrogensButton.setSelected(hydrogensMode == GlobalSettingsModel.HydrogensMode.HIDE_ALL_HYDROGENS);
        hideHydrogensButton.addItemListener(new HideHydrogensListener(this, model));
        hydrogenPanel.add(hideHydrogensButton, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        hydrogenGroup.add(hideHydrogensButton);

        // This section goes into the outer layout first, because getComponent calls this method
        // before any other builder.
        hydrogenTitleComponent = new FlippingTitleComponent("Hydrogens", hydrogenPanel, 15, true, true);

        hydrogenTitleComponent.setOpen(true);

        layout.add(hydrogenTitleComponent);

    }

    private void build3DProjectionPanel(final GlobalSettingsModel model) {

        final FlippingTitleComponent projectionTitleComponent;
        final JPanel projectionPanel;
        final JPanel angleSliderAndSpinnerPanel;
        JLabel angleLabel;
        JSlider angleSlider;
        final ButtonGroup projectionGroup = new ButtonGroup();
        projectionPanel = new JPanel(new GridBagLayout());

        // The orthographic button gets no listener. Choosing it deselects perspectiveButton in the
        // shared group, and PerspectiveListener reacts to that deselection.
        orthographicButton = new JRadioButton("Orthographic");
        projectionPanel.add(orthographicButton, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        projectionGroup.add(orthographicButton);

        perspectiveButton = new JRadioButton("Perspective");
        // Perspective is preselected whatever the model holds. updateUI later selects the button
        // that matches isOrthographicProjection.
        perspectiveButton.setSelected(true);
        projectionPanel.add(perspectiveButton, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        projectionGroup.add(perspectiveButton);

        angleSliderAndSpinnerPanel = new JPanel(new FlowLayout());
        angleLabel = new JLabel("Angle");
        angleSliderAndSpinnerPanel.add(angleLabel);
        // Gives the angle label the fog strength label's preferred size so the two rows line up.
        // fogStrengthLabel must already exist at this point.
        angleLabel.setPreferredSize(fogStrengthLabel.getPreferredSize());
        // The slider covers 1 to 90 in whole steps. The spinner below has the same range in steps
        // of 1.0, and both start at 22.
        angleSlider = new JSlider(1, 90);
        angleSlider.setValue(22);
        angleSlider.setMaximumSize(new Dimension(100, 30));
        angleSlider.setPreferredSize(new Dimension(100, 30));
        angleSliderAndSpinnerPanel.add(angleSlider);
        angleSpinner = new JSpinner(new SpinnerNumberModel(22.0, 1.0, 90.0, 1.0));
        angleSliderAndSpinnerPanel.add(angleSpinner);
        // Both angle listeners are attached after the starting values are set, so building this
        // pair writes nothing to the model.
        angleSlider.addChangeListener(new AngleSliderListener(this, angleSlider));
        // The angle row is placed at grid row 3, beneath the two projection buttons.
        projectionPanel.add(angleSliderAndSpinnerPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        angleSpinner.addChangeListener(new AngleSpinnerListener(this, angleSlider, model));
        // This is attached after perspective is preselected, so the initial selection does not
        // reach the model.
        perspectiveButton.addItemListener(new PerspectiveListener(this, model, angleLabel, angleSlider));
        projectionTitleComponent = new FlippingTitleComponent("3D projection", projectionPanel, 15, true, true);

        projectionTitleComponent.setOpen(true);

        layout.add(projectionTitleComponent);

    }

    private void buildFogPanel(final GlobalSettingsModel model) {
        final FlippingTitleComponent fogTitleComponent;
        final JPanel fogPanel;
        final JPanel fogStrengthPanel;

        // The check box starts unchecked. updateUI later syncs it, and the enabled state of the
        // strength controls, with isFogEnabled.
        fogCheckBox = new JCheckBox("Enable fog");

        fogPanel = new JPanel(new GridBagLayout());
        fogPanel.add(fogCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        fogStrengthPanel = new JPanel(new FlowLayout());
        fogStrengthLabel = new JLabel("Strength");
        fogStrengthPanel.add(fogStrengthLabel);

        // The slider covers 1 to 100, and the spinner shares that range in steps of 1.0.
        fogStrengthSlider = new JSlider(1, 100);

        fogStrengthSlider.setValue(50);
        fogStrengthSlider.setMaximumSize(new Dimension(100, 30));
        fogStrengthSlider.setPreferredSize(new Dimension(100, 30));
        fogStrengthPanel.add(fogStrengthSlider);
        fogStrengthSpinner = new JSpinner(new SpinnerNumberModel(1.0, 1.0, 100.0, 1.0));

        fogStrengthPanel.add(fogStrengthSpinner);

        // The slider feeds the spinner, and the spinner feeds both the slider and the model. For
        // example, moving the slider to 70 sets the spinner to 70.0. The spinner's listener then
        // sets the slider to 70 again, which is no change and so fires no event, and sets the
        // model's fog strength to 70.0f.
        fogStrengthSlider.addChangeListener(new FogStrengthSliderListener(this));
        fogStrengthSpinner.addChangeListener(new FogStrengthSpinnerListener(this, model));

        fogPanel.add(fogStrengthPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        fogTitleComponent = new FlippingTitleComponent("Fog", fogPanel, 15, true, true);

        fogTitleComponent.setOpen(true);

        layout.add(fogTitleComponent);

        // The toggle listener is attached last, once every control it touches exists.
        fogCheckBox.addItemListener(new FogToggleListener(this, model));
    }

    /**
     * Called by the three clipping-mode listeners and once during buildClippingPanel.
     * distanceSlider and distanceSpinner must already exist when it runs.
     */
    void setClippingControlsEnabled(final boolean enabled) {
        distanceSlider.setEnabled(enabled);
        distanceSpinner.setEnabled(enabled);
    }

    private void buildClippingPanel(final GlobalSettingsModel model) {

        final FlippingTitleComponent clippingTitleComponent;
        final JPanel clippingPanel;

        final ButtonGroup clippingGroup = new ButtonGroup();
        clippingPanel = new JPanel(new GridBagLayout());

        // The three clipping buttons are preselected from this mode in the same way as the
        // hydrogen buttons, and each listener is added after its setSelected call.
        final VisualizationSettings.ClippingMode clippingMode = model.getClippingMode();

        noClippingButton = new JRadioButton("No clipping");
        noClippingButton.setSelected(clippingMode == VisualizationSettings.ClippingMode.NO_CLIPPING_MODE);
        noClippingButton.addItemListener(new NoClippingListener(this, model));
        clippingPanel.add(noClippingButton, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        clippingGroup.add(noClippingButton);

        clipSurfacesButton = new JRadioButton("Clip surfaces");
        clipSurfacesButton.setSelected(clippingMode == VisualizationSettings.ClippingMode.SURFACE_CLIPPING_MODE);
        clipSurfacesButton.addItemListener(new SurfaceClippingListener(this, model));
        clippingPanel.add(clipSurfacesButton, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        clippingGroup.add(clipSurfacesButton);

        clipSurfacesAndMacromoleculesButton = new JRadioButton("Clip surfaces, proteins, and nucleic acids");
        clipSurfacesAndMacromoleculesButton.setSelected(clippingMode == VisualizationSettings.ClippingMode.SURFACE_AND_MACROMOLECULES_CLIPPING_MODE);
        clipSurfacesAndMacromoleculesButton.addItemListener(new SurfaceMacromoleculesListener(this, model));
        clippingPanel.add(clipSurfacesAndMacromoleculesButton, new GridBagConstraints(0, 2, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        clippingGroup.add(clipSurfacesAndMacromoleculesButton);

        // The distance row runs left to right: label, slider, spinner.
        clippingDistancePanel = new JPanel();
        clippingDistancePanel.setLayout(new BoxLayout(clippingDistancePanel, BoxLayout.LINE_AXIS));
        distanceLabel = new JLabel("Distance");
        clippingDistancePanel.add(distanceLabel);

        distanceSlider = new JSlider(0, 100);
        distanceSlider.setValue(0);
        distanceSlider.setMaximumSize(new Dimension(100, 30));
        // Width is pinned to 100 for maximum, minimum and preferred size. The height is left to
        // the slider, apart from the 30 maximum and 1 minimum.
        distanceSlider.setMinimumSize(new Dimension(100, 1));

        // Reads the slider's own preferred height first, so the preferred-size override changes
        // only the width.
        final int preferredHeight = (int)distanceSlider.getPreferredSize().getHeight();
        distanceSlider.setPreferredSize(new Dimension(100, preferredHeight));

        clippingDistancePanel.add(distanceSlider);
        // The spinner spans 0 to 100 in steps of 1.0, the same range as the slider.
        distanceSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 100.0, 1.0));

        clippingDistancePanel.add(distanceSpinner);

        // As with fog, the slider drives the spinner, and the spinner alone writes the clipping
        // distance to the model.
        distanceSlider.addChangeListener(new DistanceSliderListener(this));
        distanceSpinner.addChangeListener(new DistanceSpinnerListener(this, model));

        // The distance controls start enabled for either clipping mode and disabled for
        // NO_CLIPPING_MODE, the same rule the mode listeners apply later.
        final boolean clipping = clippingMode != VisualizationSettings.ClippingMode.NO_CLIPPING_MODE;
        setClippingControlsEnabled(clipping);

        clippingPanel.add(clippingDistancePanel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        clippingTitleComponent = new FlippingTitleComponent("Clipping plane", clippingPanel, 15, true, true);

        clippingTitleComponent.setOpen(true);

        layout.add(clippingTitleComponent);

    }

    /**
     * Copies model values into the controls. Each control is checked for null because this can run
     * before getComponent has built anything. The panel's own model is read, and the argument is
     * ignored.
     */
    @Override
    public void updateUI(final SidePanelModel model) {
        final GlobalSettingsModel settings;
        GlobalSettingsModel.HydrogensMode hydrogensMode;
        settings = (GlobalSettingsModel)getModel();

        hydrogensMode = settings.getHydrogensMode();
        // Only the button that matches the mode is selected, and the button group clears the
        // others. If that button was not already selected, the change fires its item listener,
        // which writes the same mode back to the model.
        if(showAllHydrogensButton != null && hydrogensMode == GlobalSettingsModel.HydrogensMode.SHOW_ALL_HYDROGENS) {
            showAllHydrogensButton.setSelected(true);
        }

        if(hideHydrogensButton != null && hydrogensMode == GlobalSettingsModel.HydrogensMode.HIDE_ALL_HYDROGENS) {
            hideHydrogensButton.setSelected(true);
        }

        if(showPolarHydrogensButton != null && hydrogensMode == GlobalSettingsModel.HydrogensMode.SHOW_POLAR_HYDROGENS) {
            showPolarHydrogensButton.setSelected(true);
        }

        // A non-null fogCheckBox means the whole fog section has been built, so the label, spinner
        // and slider exist too.
        if(fogCheckBox != null) {
            fogCheckBox.setSelected(settings.isFogEnabled());
            fogStrengthLabel.setEnabled(settings.isFogEnabled());
            fogStrengthSpinner.setEnabled(settings.isFogEnabled());
            fogStrengthSlider.setEnabled(settings.isFogEnabled());
        }

        if(fogStrengthSpinner != null) {
            // When the value changes, the spinner's listener moves the slider and writes the
            // strength back to the model. For example, a strength of 35.0f puts the slider at 35.
            fogStrengthSpinner.setValue((double) settings.getFogStrength());
        }

        final VisualizationSettings.ClippingMode mode = settings.getClippingMode();
        // Selecting a clipping button also fires that button's listener, which enables or disables
        // the distance controls to suit the mode.
        if(noClippingButton != null && mode == VisualizationSettings.ClippingMode.NO_CLIPPING_MODE) {
            noClippingButton.setSelected(true);
        }
        if(clipSurfacesButton != null && mode == VisualizationSettings.ClippingMode.SURFACE_CLIPPING_MODE) {
            clipSurfacesButton.setSelected(true);
        }
        if(clipSurfacesAndMacromoleculesButton != null && mode == VisualizationSettings.ClippingMode.SURFACE_AND_MACROMOLECULES_CLIPPING_MODE) {
            clipSurfacesAndMacromoleculesButton.setSelected(true);
        }

        if(distanceSpinner != null) {
            // As with fog, a changed spinner value moves the distance slider to its integer part
            // and writes the distance back.
            distanceSpinner.setValue((double) settings.getClippingDistance());
        }

        // Exactly one of this branch and the next selects a button. Selecting orthographic
        // deselects perspective, whose listener then disables the angle controls and marks the
        // model orthographic.
        if(orthographicButton != null) {
            if(settings.isOrthographicProjection()) {
                orthographicButton.setSelected(true);
            }
        }

        if(perspectiveButton != null) {
            if(!settings.isOrthographicProjection()) {
                perspectiveButton.setSelected(true);
            }
        }

        // AngleSpinnerListener casts the spinner value to Double, so the perspective angle must
        // box to a Double here.
        if(angleSpinner != null) {
            angleSpinner.setValue(settings.getPerspectiveAngle());
        }

        if(backgroundColorLabel != null) {
            // Shows the model's current background colour on the picker label.
            backgroundColorLabel.setColor(settings.getBackgroundColor());
        }

    }

}
