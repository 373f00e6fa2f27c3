// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; it does no device work.
// The D-PAS kernel hands card data to exchange through this callback; 0 on success, a negative kernel code on failure.
package com.pax.jemv.dpas.listener;

public interface IClssDPASCBFun {
    int sendClssEXData(byte[] InData, int InDatalen, byte[] OutData, int nTimeOut);
}
