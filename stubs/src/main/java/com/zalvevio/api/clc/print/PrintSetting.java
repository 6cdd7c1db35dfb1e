// Stand-in for the host workbench: print/export settings (opaque; the stand-in has no options).
package com.zalvevio.api.clc.print;

public class PrintSetting {
}
