// Stand-in for the host workbench: an editor that can give a picture of its view for export and print.
package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintSetting;

import java.awt.image.BufferedImage;

public interface ImageProducer {
    BufferedImage getImage(PrintSetting setting, double dpi, Activity activity);
}
