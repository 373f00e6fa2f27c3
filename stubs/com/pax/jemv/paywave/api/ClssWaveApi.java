// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.paywave.api;

import com.pax.jemv.clcommon.ACType;
import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.Clss_ProgramID_II;
import com.pax.jemv.clcommon.Clss_ReaderParam;
import com.pax.jemv.clcommon.Clss_TransParam;
import com.pax.jemv.clcommon.Clss_VisaAidParam;
import com.pax.jemv.clcommon.DDAFlag;
import com.pax.jemv.clcommon.EMV_CAPK;
import com.pax.jemv.clcommon.EMV_REVOCLIST;
import com.pax.jemv.clcommon.TransactionPath;

/** Visa payWave contactless kernel. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssWaveApi {
    public native static int Clss_CoreInit_Wave();
    public native static int Clss_AddCAPK_Wave(EMV_CAPK capk);
    public native static int Clss_DelAllCAPK_Wave();
    public native static int Clss_AddRevocList_Wave(EMV_REVOCLIST revocList);
    public native static int Clss_DelAllRevocList_Wave();
    public native static int Clss_SetVisaAidParam_Wave(Clss_VisaAidParam aidParam);
    public native static int Clss_SetDRLParam_II_Wave(Clss_ProgramID_II drlData);
    public native static int Clss_SetReaderParam_Wave(Clss_ReaderParam readerParam);
    public native static int Clss_GetReaderParam_Wave(Clss_ReaderParam readerParam);
    public native static int Clss_SetFinalSelectData_Wave(byte[] data, int length);
    public native static int Clss_SetTransData_Wave(Clss_TransParam transParam, Clss_PreProcInterInfo interInfo);
    public native static int Clss_SetTLVData_Wave(short tag, byte[] value, int length);
    public native static int Clss_GetTLVData_Wave(short tag, ByteArray value);
    public native static int Clss_Proctrans_Wave(TransactionPath transactionPath, ACType acType);
    public native static int Clss_ProcRestric_Wave();
    public native static int Clss_CardAuth_Wave(ACType acType, DDAFlag ddaFlag);
    public native static byte Clss_GetCvmType_Wave();
    public native static byte Clss_GetMSDType_Wave();
    public native static int Clss_GetDebugInfo_Wave();
    public native static int Clss_ReadVerInfo_Wave(ByteArray version);
}
