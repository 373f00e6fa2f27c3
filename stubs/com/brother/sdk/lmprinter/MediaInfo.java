// Stand-in for the label-printer SDK's media info: the vendor SDK is not served; what the driver reports about the loaded media. Its label ids are not known to the stand-in, so no label size is derived from them.
package com.brother.sdk.lmprinter;

import com.brother.sdk.lmprinter.setting.PTPrintSettings;
import com.brother.sdk.lmprinter.setting.QLPrintSettings;

public class MediaInfo {
    public enum MediaType { Unknown }

    public enum BackgroundColor { Unknown }

    public enum InkColor { Unknown }

    public MediaType mediaType = MediaType.Unknown;
    public BackgroundColor backgroundColor = BackgroundColor.Unknown;
    public InkColor inkColor = InkColor.Unknown;
    public int widthMm;
    public int heightMm;
    public boolean heightInfinite;
    /** The driver's label id, or -1 when none was reported. */
    public int ptLabelId = -1;
    /** The driver's label id, or -1 when none was reported. */
    public int qlLabelId = -1;

    public int getWidth_mm() { return widthMm; }

    public int getHeight_mm() { return heightMm; }

    public boolean isHeightInfinite() { return heightInfinite; }

    public PTPrintSettings.LabelSize getPTLabelSize() { return null; }

    public QLPrintSettings.LabelSize getQLLabelSize() { return null; }
}
