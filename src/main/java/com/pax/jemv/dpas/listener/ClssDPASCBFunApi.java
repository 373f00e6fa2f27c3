/*
 * Lazily creates one shared dispatcher that forwards card data exchange to the IClssDPASCBFun
 * registered through setIClssCBFun. It returns -9 without calling anything when no delegate has
 * been registered.
 */
package com.pax.jemv.dpas.listener;

public class ClssDPASCBFunApi implements IClssDPASCBFun {
    private static ClssDPASCBFunApi ourInstance;
    private IClssDPASCBFun cbClssFun = null;

    public static ClssDPASCBFunApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new ClssDPASCBFunApi();
        }
        return ourInstance;
    }

    @Override
    public int sendClssEXData(byte[] InData, int InDatalen, byte[] OutData, int nTimeOut) {
        if (cbClssFun == null) {
            return -9;
        }
        return cbClssFun.sendClssEXData(InData, InDatalen, OutData, nTimeOut);
    }

    /**
     * Replaces any earlier delegate; passing null makes later exchanges return -9 again.
     */
    public void setIClssCBFun(IClssDPASCBFun cbClssFun) {
        this.cbClssFun = cbClssFun;
    }
}
