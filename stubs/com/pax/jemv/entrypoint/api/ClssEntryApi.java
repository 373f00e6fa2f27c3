// Stand-in for the PAX EMV kernel SDK (jemv): the vendor SDK is not served; its native library is
// not present, so every call fails the way a missing kernel does. It does no device work.
package com.pax.jemv.entrypoint.api;

import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_PreProcInfo;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.Clss_TransParam;
import com.pax.jemv.clcommon.KernType;

/** Contactless entry point: application lists, pre-processing and final selection. Every method returns the kernel status (0 = done) or the value it names. */
public abstract class ClssEntryApi {
    public native static int Clss_CoreInit_Entry();
    public native static int Clss_AddAidList_Entry(byte[] aid, byte aidLen, byte selFlag, byte kernType);
    public native static int Clss_DelAllAidList_Entry();
    public native static int Clss_SetPreProcInfo_Entry(Clss_PreProcInfo preProcInfo);
    public native static int Clss_DelAllPreProcInfo();
    public native static int Clss_PreTransProc_Entry(Clss_TransParam transParam);
    public native static int Clss_AppSlt_Entry(int appSelectMode, int appSelectOption);
    public native static int Clss_FinalSelect_Entry(KernType kernType, ByteArray dataOut);
    public native static int Clss_GetFinalSelectData_Entry(ByteArray dataOut);
    public native static int Clss_GetPreProcInterFlg_Entry(Clss_PreProcInterInfo interInfo);
    public native static int Clss_DelCurCandApp_Entry();
    public native static int Clss_SetExtendFunction_Entry(byte[] input);
    public native static int Clss_GetExtendFunction_Entry(int subInterface, byte[] subData, int subLen);
    public native static int Clss_SetMCVersion_Entry(byte version);
}
