// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.qpboc.api;

import com.pax.jemv.clcommon.ACType;
import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.Clss_ReaderParam;
import com.pax.jemv.clcommon.Clss_TransParam;
import com.pax.jemv.qpboc.model.Clss_PbocAidParam;

/** QuickPass (PBOC) contactless kernel. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssPbocApi {
    public native static int Clss_CoreInit_Pboc();
    public native static int Clss_SetFinalSelectData_Pboc(byte[] data, int length);
    public native static int Clss_SetReaderParam_Pboc(Clss_ReaderParam readerParam);
    public native static int Clss_SetPbocAidParam_Pboc(Clss_PbocAidParam aidParam);
    public native static int Clss_SetTransData_Pboc(Clss_TransParam transParam, Clss_PreProcInterInfo interInfo);
    public native static int Clss_Proctrans_Pboc(ACType acType);
    public native static byte Clss_GetCvmType_Pboc();
    public native static int Clss_GetGPOData_Pboc(ByteArray value);
    public native static int Clss_GetTLVData_Pboc(short tag, ByteArray value);
    public native static int Clss_ReadVerInfo_Pboc(ByteArray version);
}
