// Stand-in for the iMin scan library's camera resolution settings (com.imin.scan.config), which
// no registry serves.
package com.imin.scan.config;

import android.content.Context;

public class ResolutionCameraConfig {
    private final Context context;

    public ResolutionCameraConfig(Context context) {
        this.context = context;
    }
}
