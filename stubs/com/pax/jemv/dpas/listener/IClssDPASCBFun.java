/*
 * Stand-in for the PAX D-PAS contactless kernel's callback: the kernel hands card data to
 * exchange and receives the reader's answer. Returns 0 on success, a negative kernel code on
 * failure.
 */
package com.pax.jemv.dpas.listener;

public interface IClssDPASCBFun {
    int sendClssEXData(byte[] InData, int InDatalen, byte[] OutData, int nTimeOut);
}
