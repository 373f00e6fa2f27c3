// Stand-in for the iMin scan library's camera scan settings (com.imin.scan), which no registry
// serves. It keeps the settings and the result callback; without a camera decoder nothing is
// ever delivered to the callback.
package com.imin.scan;

import android.view.View;

import com.imin.scan.analyze.MultiFormatAnalyzer;
import com.imin.scan.config.ResolutionCameraConfig;

/**
 * Each setter only stores its argument and returns this so calls can be chained; no method in this
 * class reads the stored settings or ever calls the result callback.
 */
public class CameraScan {

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);

        void onScanResultFailure();
    }

    private boolean playBeep;
    private int playRaw;
    private boolean vibrate;
    private ResolutionCameraConfig cameraConfig;
    private boolean needAutoZoom;
    private boolean needTouchZoom;
    private float darkLightLux;
    private float brightLightLux;
    private View flashlightView;
    private OnScanResultCallback callback;
    private MultiFormatAnalyzer analyzer;
    private boolean analyzeImage;

    public CameraScan setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CameraScan setPlayRaw(int rawId) {
        this.playRaw = rawId;
        return this;
    }

    public CameraScan setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraScan setCameraConfig(ResolutionCameraConfig config) {
        this.cameraConfig = config;
        return this;
    }

    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        this.needAutoZoom = needAutoZoom;
        return this;
    }

    public CameraScan setNeedTouchZoom(boolean needTouchZoom) {
        this.needTouchZoom = needTouchZoom;
        return this;
    }

    public CameraScan setDarkLightLux(float lux) {
        this.darkLightLux = lux;
        return this;
    }

    public CameraScan setBrightLightLux(float lux) {
        this.brightLightLux = lux;
        return this;
    }

    public CameraScan bindFlashlightView(View view) {
        this.flashlightView = view;
        return this;
    }

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public CameraScan setAnalyzer(MultiFormatAnalyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public CameraScan setAnalyzeImage(boolean analyzeImage) {
        this.analyzeImage = analyzeImage;
        return this;
    }
}
