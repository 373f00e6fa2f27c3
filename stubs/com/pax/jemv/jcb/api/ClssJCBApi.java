// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.jcb.api;

import com.pax.jemv.clcommon.ACType;
import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.Clss_TransParam;

/** JCB J/Speedy contactless kernel. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssJCBApi {
    public native static int Clss_CoreInit_JCB();
    public native static int Clss_SetFinalSelectData_JCB(byte[] data, int length);
    public native static int Clss_SetAidParam_JCB(byte[] acquierId, byte[] tacDefault, byte[] tacDenial, byte[] tacOnline);
    public native static int Clss_SetTransData_JCB(Clss_TransParam transParam, Clss_PreProcInterInfo interInfo);
    public native static int Clss_TransProc_JCB(ACType acType);
    public native static byte Clss_GetCvmType_JCB();
    public native static int Clss_GetTLVDataList_JCB(byte[] tagList, byte tagListLen, int expectedLen, ByteArray value);
    public native static int Clss_ReadVerInfo_JCB(ByteArray version);
}
