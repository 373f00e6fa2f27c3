// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
package com.pax.jemv.device;

/** What the kernels ask of the terminal: its clock, its serial number and random bytes. */
public interface IDevice {
    int getTime(byte[] time);

    int readSN(byte[] serialNumber);

    int getRand(byte[] random, int length);
}
