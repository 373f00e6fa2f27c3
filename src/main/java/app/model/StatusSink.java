package app.model;

import com.starmicronics.daltario10.StarPrinterEmulation;

import detection.DetectionResult;

/**
 * Exposes an emulation and a detection result, and accepts an integer status.
 */
public interface StatusSink {
    StarPrinterEmulation getEmulation();

    DetectionResult getResult();

    void setStatus(int status);
}
