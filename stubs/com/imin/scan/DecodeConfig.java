// Stand-in for the iMin scan library's decode settings (com.imin.scan), which no registry serves.
// It keeps what the caller sets.
package com.imin.scan;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Setters only store values and return this for chaining; areaRectRatio starts at 0.8, and no
 * method reads any field.
 */
public class DecodeConfig {
    private Map<DecodeHintType, Object> hints;
    private boolean supportVerticalCode;
    private boolean supportLuminanceInvert;
    private float areaRectRatio = 0.8f;
    private boolean fullAreaScan;

    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
        return this;
    }

    public DecodeConfig setSupportVerticalCode(boolean support) {
        this.supportVerticalCode = support;
        return this;
    }

    public DecodeConfig setSupportLuminanceInvert(boolean support) {
        this.supportLuminanceInvert = support;
        return this;
    }

    public DecodeConfig setAreaRectRatio(float ratio) {
        this.areaRectRatio = ratio;
        return this;
    }

    public DecodeConfig setFullAreaScan(boolean fullAreaScan) {
        this.fullAreaScan = fullAreaScan;
        return this;
    }
}
