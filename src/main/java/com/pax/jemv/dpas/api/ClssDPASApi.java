/*
 * Binds the DPAS contactless kernel through static native methods that return int status codes,
 * with transaction state kept on the native side between calls. The comments describe the flow:
 * core init, initiating the application with a TransactionPath, reading data, and transaction
 * processing as the last step. Final-select data and TLV lists are pushed into the kernel, while
 * tags, track data and version text are read back through caller-supplied ByteArray holders. CA
 * public keys and revocation lists are added or cleared separately. Card communication goes
 * through the callback set by Clss_SetCBFun_SendEXData_DPAS.
 */
package com.pax.jemv.dpas.api;

import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_PreProcInterInfo;
import com.pax.jemv.clcommon.EMV_CAPK;
import com.pax.jemv.clcommon.EMV_REVOCLIST;
import com.pax.jemv.clcommon.TransactionPath;

/**
 * Has no fields and no instances, so every call passes straight to native code.
 */
public class ClssDPASApi {
    // ********************	Core process	********************
    // L2 core init
    public static native int Clss_CoreInit_DPAS();

    // L2 initiate application
    public static native int Clss_InitiateApp_DPAS(TransactionPath TransParam);

    // L2 read data
    public static native int Clss_ReadData_DPAS();

    // L2 get tags' data from kernel
    public static native int Clss_GetTLVDataList_DPAS(byte[] hasAllflg, byte uTagLen, int reqFlg, ByteArray allDateList);

    // L2 final select
    public static native int Clss_SetFinalSelectData_DPAS(byte[] data, int len);

    /**
     * @brief
     *         \if ENGLISH
     * Set TLV data list to the kernel.
     * \else
     * 设置TLV数据列表
     * \endif
     * @param data TLV data list
     * @param len list len
     * @return exception
     */
    public  static native int Clss_SetTLVDataList_DPAS(byte[] data, int len);

    // L2 get track data
    public static native int Clss_GetTrackMapData_DPAS(byte uCardNoType, ByteArray Track);

    // L2 read version information
    public static native int Clss_ReadVerInfo_DPAS(ByteArray ReadVerInfo);

    // L2 get debug data
    public static native int Clss_GetDebugInfo_DPAS();

    // L2 Process
    /**
     * @brief
     *         \if ENGLISH
     * Clss data processing starts at the transaction
     * \else
     * Note:The last step of the transaction path program
     * \endif
     * @param TransFlg enter flag
     * \arg PURCHASE_REQUESTED online flag
     * \arg REFER_APPROVE check approve
     * \arg REFUR_APPROVE refuse approve
     * \arg REFER_REQUESTED refer approve but you should run online transaction
     * @return exception
     */
    public static native int  Clss_TransProc_DPAS(byte TransFlg);

    // Callback Function
    /**
     * @brief
     *         \if ENGLISH
     *  This function sets the callback which communicates with the card. \else
     * 该函数设置用于同卡通讯的回调函数 \endif
     * @return exception
     */

    public static native int Clss_SetCBFun_SendEXData_DPAS();

    /**
     * @brief
     *         \if ENGLISH
     * add public key
     * \else
     *
     * \endif
     */
    public static native int Clss_AddCAPK_DPAS(EMV_CAPK capk);

    /**
     * @brief
     *         \if ENGLISH
     * delete all public key
     * \else
     *
     * \endif
     */
    public static native void Clss_DelAllCAPK_DPAS();

    /**
     * @brief
     *         \if ENGLISH
     * add certificate revocation list
     * \else
     *
     * \endif
     */
    public static native int Clss_AddRevocList_DPAS(EMV_REVOCLIST revocList);

    /**
     * @brief
     *         \if ENGLISH
     *clear terminal certificate revocation list
     * \else
     *
     * \endif
     */

    public static native void Clss_DelAllRevocList_DPAS();
    // issuer update procedure
    public static native int Clss_IssuerUpdateProc_DPAS(int fSctipMode, byte[] aucIAuthData, int nAuthDataLen);

    /**
     * Passes a function selector and its input bytes to the kernel; the meaning of each funName
     * value is defined on the native side.
     */
    public static native int Clss_SetExtendFunction_DPAS(int funName, byte[] data, int InputDatalen);

    /**
     * Hands pre-processing indicators to the kernel in a Clss_PreProcInterInfo object, returning
     * an int status like the other setters.
     */
    public static native int Clss_SetPreProcInterFlg_DPAS(Clss_PreProcInterInfo  pstPreProcInterInfo);
}
