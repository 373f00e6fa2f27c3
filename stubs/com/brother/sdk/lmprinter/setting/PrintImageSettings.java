// Stand-in for the label-printer SDK's image settings: the vendor SDK is not served; how a bitmap is scaled, placed and dithered on the label.
package com.brother.sdk.lmprinter.setting;

import com.brother.sdk.lmprinter.PrinterModel;

public interface PrintImageSettings {
    enum ScaleMode {
        ActualSize, FitPageAspect, FitPaperAspect, ScaleValue
    }

    enum Orientation {
        Portrait, Landscape
    }

    enum Rotation {
        Rotate0, Rotate90, Rotate180, Rotate270
    }

    enum Halftone {
        Threshold, ErrorDiffusion, PatternDither
    }

    enum HorizontalAlignment {
        Left, Center, Right
    }

    enum VerticalAlignment {
        Top, Center, Bottom
    }

    enum CompressMode {
        None, Tiff, Mode9
    }

    enum PrintQuality {
        Best, Fast
    }

    enum Resolution {
        Low, Normal, High
    }

    PrinterModel getPrinterModel();

    ScaleMode getScaleMode();

    float getScaleValue();

    Orientation getPrintOrientation();

    Rotation getImageRotation();

    Halftone getHalftone();

    HorizontalAlignment getHAlignment();

    VerticalAlignment getVAlignment();

    CompressMode getCompress();

    int getHalftoneThreshold();

    int getNumCopies();

    boolean isSkipStatusCheck();

    PrintQuality getPrintQuality();

    boolean isTrimTrailingBlankData();
}
