// Stand-in for the PAX NeptuneLite device layer (DAL): the vendor SDK is not served; it does no device work.
package com.pax.dal;

public interface IDeviceInfo {
    /** Whether the terminal has the hardware module with the given number. */
    ESupported getModuleSupported(int module);

    enum ESupported {
        YES,
        NO,
        UNKNOWN
    }
}
