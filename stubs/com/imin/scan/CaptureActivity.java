// Stand-in for the iMin scan library's capture screen (com.imin.scan), which no registry serves.
// It shows the subclass's layout and runs its camera-scan setup, but there is no camera decoder
// behind it: no scan result ever arrives.
package com.imin.scan;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public abstract class CaptureActivity extends ComponentActivity implements CameraScan.OnScanResultCallback {
    private final CameraScan cameraScan = new CameraScan();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initCameraScan();
    }

    public abstract int getLayoutId();

    public void initCameraScan() {
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    @Override
    public void onScanResultFailure() {
    }
}
