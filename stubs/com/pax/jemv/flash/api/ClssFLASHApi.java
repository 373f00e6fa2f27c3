// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.flash.api;

import com.pax.jemv.clcommon.ACType;
import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_ReaderParam;
import com.pax.jemv.clcommon.Clss_TransParam;
import com.pax.jemv.clcommon.CvmType;
import com.pax.jemv.clcommon.EMV_APPLIST;
import com.pax.jemv.clcommon.EMV_CAPK;
import com.pax.jemv.clcommon.EMV_REVOCLIST;
import com.pax.jemv.flash.model.Clss_FlashPARAM;

/** Interac Flash contactless kernel. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssFLASHApi {
    public native static int Clss_CoreInit_Flash();
    public native static int Clss_AddCAPK_Flash(EMV_CAPK capk);
    public native static int Clss_DelAllCAPK_Flash();
    public native static int Clss_AddRevocList_Flash(EMV_REVOCLIST revocList);
    public native static int Clss_DelAllRevocList_Flash();
    public native static int Clss_SetReaderParam_Flash(Clss_ReaderParam readerParam);
    public native static int Clss_SetFinalSelectData_Flash(byte[] data, int length);
    public native static int Clss_GPOProcess_Flash(Clss_TransParam transParam, Clss_FlashPARAM flashParam, EMV_APPLIST appList);
    public native static int Clss_ReadAppData_Flash();
    public native static int Clss_ProcRestric_Flash();
    public native static int Clss_CardAuth_Flash();
    public native static int Clss_TermRiskManage_Flash();
    public native static int Clss_TAAProc_Flash(ACType acType);
    public native static int Clss_GetCVMType_Flash(CvmType cvmType);
    public native static int Clss_SetTLVData_Flash(short tag, byte[] value, int length);
    public native static int Clss_GetTLVData_Flash(short tag, ByteArray value);
    public native static int Clss_ReadVerInfo_Flash(ByteArray version);
}
