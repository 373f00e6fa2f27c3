/*
 * Declares static native entry points for debug output, algorithm selection and callback setup.
 */
package com.pax.jemv.device;

public class DeviceApi {
    public static native void OpenDebug(byte flag);

    public static native void SetAlgorithmInterface(byte type);

    static public native int SetJniCBApi(byte type);

}
