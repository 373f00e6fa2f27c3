// Stand-in for the iMin device SDK manager (com.imin.library), which no registry serves. There is
// no iMin cash drawer behind it, so opening one does nothing.
package com.imin.library;

public final class IminSDKManager {
    private IminSDKManager() {
    }

    public static void opencashBox() {
    }
}
