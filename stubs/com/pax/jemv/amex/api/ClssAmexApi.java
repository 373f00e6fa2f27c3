// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.amex.api;

import com.pax.jemv.amex.model.CLSS_AEAIDPARAM;
import com.pax.jemv.amex.model.ONLINE_PARAM;
import com.pax.jemv.amex.model.Clss_AddReaderParam_AE;
import com.pax.jemv.amex.model.Clss_ReaderParam_AE;
import com.pax.jemv.amex.model.TransactionMode;
import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.Clss_ProgramID_II;
import com.pax.jemv.clcommon.Clss_TransParam;
import com.pax.jemv.clcommon.EMV_CAPK;
import com.pax.jemv.clcommon.EMV_REVOCLIST;

/** American Express ExpressPay contactless kernel. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssAmexApi {
    public native static int Clss_CoreInit_AE();
    public native static int Clss_AddCAPK_AE(EMV_CAPK capk);
    public native static int Clss_DelAllCAPK_AE();
    public native static int Clss_AddRevocList_AE(EMV_REVOCLIST revocList);
    public native static int Clss_DelAllRevocList_AE();
    public native static int Clss_AddDRL_AE(Clss_ProgramID_II programId);
    public native static int Clss_SetAEAidParam_AE(CLSS_AEAIDPARAM aidParam);
    public native static int Clss_SetReaderParam_AE(Clss_ReaderParam_AE readerParam);
    public native static int Clss_SetAddReaderParam_AE(Clss_AddReaderParam_AE addReaderParam);
    public native static int Clss_GetAddReaderParam_AE(Clss_AddReaderParam_AE addReaderParam);
    public native static int Clss_SetFinalSelectData_AE(byte[] data, int length);
    public native static int Clss_SetTransData_AE(Clss_TransParam transParam, Clss_PreProcInterInfo interInfo);
    public native static int Clss_SetTLVData_AE(short tag, byte[] value, int length);
    public native static int Clss_GetTLVData_AE(short tag, ByteArray value);
    public native static int Clss_SetExtendFunction_AE(byte[] input);
    public native static int Clss_StartTrans_AE(byte transType, ByteArray adviceFlag, ByteArray onlineFlag);
    public native static int Clss_ReadRecord_AE(ByteArray optimizeFlag);
    public native static int Clss_Proctrans_AE(TransactionMode transactionMode);
    public native static int Clss_CardAuth_AE();
    public native static int Clss_CompleteTrans_AE(byte onlineResult, byte transactionMode, ONLINE_PARAM onlineParam, ByteArray adviceFlag);
    public native static byte Clss_GetCvmType_AE();
    public native static int Clss_GetDebugInfo_AE();
    public native static int Clss_nGetTrackMapData_AE(byte index, ByteArray trackData);
    public native static int Clss_ReadVerInfo_AE(ByteArray version);
}
