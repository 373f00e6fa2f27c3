// Stand-in for the iMin device SDK's system property reader (com.imin.library), which no registry
// serves: the model comes from the build properties.
package com.imin.library;

import android.os.Build;

public final class SystemPropManager {
    private SystemPropManager() {
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
