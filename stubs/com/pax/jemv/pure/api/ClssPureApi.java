// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.pure.api;

import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.ACType;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.Clss_TransParam;

/** PURE contactless kernel. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssPureApi {
    public native static int Clss_CoreInit_Pure();
    public native static int Clss_SetFinalSelectData_Pure(byte[] data, int length);
    public native static int Clss_SetAidParam_Pure(byte[] acquierId, byte[] tacDefault, byte[] tacDenial, byte[] tacOnline, byte[] dDOL, int dDolLen, byte[] mtDOL, int mtDolLen, byte[] atdTOL, int atdTolLen);
    public native static int Clss_SetTransData_Pure(Clss_TransParam transParam, Clss_PreProcInterInfo interInfo);
    public native static int Clss_TransProc_Pure(ACType acType);
    public native static byte Clss_GetCvmType_Pure();
    public native static int Clss_ReadVerInfo_Pure(ByteArray version);
}
