// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.paypass.api;

import com.pax.jemv.clcommon.ACType;
import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_MCAidParam;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.Clss_TransParam;

/** Mastercard PayPass contactless kernel. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssPassApi {
    public native static int Clss_CoreInit_MC();
    public native static int Clss_SetFinalSelectData_MC(byte[] data, int length);
    public native static int Clss_SetMCAidParam_MC(Clss_MCAidParam aidParam);
    public native static int Clss_SetTransData_MC(Clss_TransParam transParam, Clss_PreProcInterInfo interInfo);
    public native static int Clss_TransProc_MC(ACType acType);
    public native static byte Clss_GetCvmType_MC();
    public native static int Clss_GetTLVDataList_MC(byte[] tagList, byte tagListLen, int expectedLen, ByteArray value);
    public native static int Clss_ReadVerInfo_MC(ByteArray version);
}
