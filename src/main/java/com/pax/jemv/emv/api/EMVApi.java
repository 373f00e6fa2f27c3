/*
 * Declares the EMV contact kernel binding in two halves. The first half is static native methods
 * that the application calls to configure parameters, CA keys, revocation lists and applications,
 * and to drive a transaction. The second half is abstract c-prefixed instance callbacks that a
 * subclass implements and that are invoked during processing. Most native methods return an int
 * status and pass their real output back through caller-supplied holders such as ByteArray, arrays
 * or model objects. A transaction is started with EMVStartTrans after EMVCoreInit and finished
 * with EMVCompleteTrans using the online result.
 */
package com.pax.jemv.emv.api;

import com.pax.jemv.clcommon.ACType;
import com.pax.jemv.clcommon.ByteArray;
import com.pax.jemv.clcommon.Clss_TransParam;
import com.pax.jemv.clcommon.EMV_APPLIST;
import com.pax.jemv.clcommon.EMV_CAPK;
import com.pax.jemv.clcommon.EMV_REVOCLIST;
import com.pax.jemv.emv.model.AppLabelList;
import com.pax.jemv.emv.model.EMV_CANDLIST;
import com.pax.jemv.emv.model.ElementAttr;
import com.pax.jemv.emv.model.EmvMCKParam;
import com.pax.jemv.emv.model.EmvParam;
import com.pax.jemv.emv.model.EmvTMECParam;

/**
 * <em>The following APIs are used to set parameter, process business
 * logic and handle the related callback functions, which are
 * called in the process procedures. These functions need users to
 * define themselves and configure according to the actual conditions of each
 * transaction.</em>
 * 
 */
public abstract class EMVApi {
	// ********************	Parameter settings	********************
	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Set all EMV application level configuration parameters.
	 * 		  \else
	 * 	 	   应用配置参数设置,只含那些ApplicationLevelData参数的设置
	 * 	 	  \endif
	 */
	public native static void EMVSetParameter(EmvParam EMVParam);

	/**
	 * Takes a caller-supplied EmvParam as its output holder, the read counterpart of
	 * EMVSetParameter.
	 */
	public native static void EMVGetParameter(EmvParam EMVParam);

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Set public key parameter list.
	 * 		  \else
	 * 	 	  设置公钥参数
	 * 	 	  \endif
	 * @param EMVCAPK public key parameters
	 * @return exception
	 * @see EMV_CAPK
	 */
	public native static int EMVAddCAPK(EMV_CAPK EMVCAPK);

	/**
	 * Identifies the key by an index byte plus RID bytes, the same pair that EMVCheckCAPK
	 * receives.
	 */
	public native static int EMVDelCAPK(byte ucIndex, byte[] aucRID);

	/**
	 * Takes an int list position rather than the key index byte used by EMVDelCAPK, and writes the
	 * entry into the caller's EMV_CAPK.
	 */
	public native static int EMVGetCAPK(int nIndex, EMV_CAPK EMVCAPK);

	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Verify public key.
	 * 		  \else
	 * 	 	  检查指定公钥参数
	 * 	 	  \endif
	 * @param aucRID RID
	 * @param ucPKIndex public key index
	 * @return exception
	 */
	public native static int EMVCheckCAPK(byte[] aucRID, byte[] ucPKIndex);

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Add revocation list.
	 * 		  \else
	 * 	 	  设置证书撤消列表
	 * 	 	  \endif
	 * @param RevocList CA public key revocation list
	 * @return exception
	 * @see EMV_REVOCLIST
	 */
	public native static int EMVAddRevocList(EMV_REVOCLIST RevocList);

	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Delete revocation list with index and RID.
	 * 		  \else
	 * 	 	  删除指定证书撤消列表
	 * 	 	  \endif
	 * @param ucIndex revocation list index
	 * @param aucRID RID
	 * @return exception
	 */
	public native static int EMVDelRevocList(byte ucIndex, byte[] aucRID);

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Delete all revocation list.
	 * 		  \else
	 * 	 	  删除所有证书撤消列表
	 * 	 	  \endif
	 */
	public native static void EMVDelAllRevocList();

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Add EMV trade application.
	 * 		  \else
	 * 	 	  添加EMV交易应用结构
	 * 	 	  \endif
	 * @param pstApp EMV application
	 * @return exception
	 * @see EMV_APPLIST
	 */
	public native static int EMVAddApp(EMV_APPLIST pstApp);

	/**
	 * Takes a single flag byte and returns its state as the int result, with no holder object.
	 */
	public native static int EMVGetParamFlag(byte ucFlag);

	/**
	 * EMVGetApp, EMVDelApp and EMVDelAllApp work on the application list that EMVAddApp fills.
	 * EMVGetApp writes into a caller-supplied EMV_APPLIST, while EMVDelApp selects by AID bytes
	 * plus an int argument.
	 */
	public native static int EMVGetApp(int nIndex, EMV_APPLIST pstApp);

	public native static int EMVDelApp(byte[] aucAID, int i);

	public native static int EMVDelAllApp();

	/**
	 * Writes into the caller's EmvMCKParam, mirroring EMVSetMCKParam.
	 */
	public native static int EMVGetMCKParam(EmvMCKParam pstParam);

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Set MCK parameters.
	 * 		  \else
	 * 	 	  设置MCK参数
	 * 	 	  \endif
	 */
	public native static int EMVSetMCKParam(EmvMCKParam pstParam);

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Set transaction amount.
	 * 		  \else
	 * 	 	  设置交易金额
	 * 	 	  \endif
	 * @param sAmount  Amount
	 * @param sAmountOther Second amount
	 * @return exception
	 */
	public native static int EMVSetAmount(byte[] sAmount, byte[] sAmountOther);

	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Set Amex enterprise client additional configuration .
	 * 		  \else
	 * 	 	  配置运通企业客户端设置配置
	 * 	 	  \endif
	 * @param pstParam Amex enterprise client application level configuration parameters structure.
	 * @return exception
	 * @see EmvTMECParam
	 */
	public native static int EMVSetTmECParam(EmvTMECParam pstParam);

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Initial config .
	 * 		  \else
	 * 	 	  初始化
	 * 	 	 \endif
	 * @return exception
	 */
	public native static int EMVCoreInit();

	/**
	 * A separate no-argument core initialisation beside EMVCoreInit.
	 */
	public native static int DPASCTCoreInit();

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Start EMV transaction flow .
	 * 		  \else
	 * 	 	  开始EMV流程
	 * 	 	  \endif
	 * @param ulAmntAuthBin EMV amount
	 * @param ulAmntOtherBin EMV additional amount
	 * @return exception
	 */
	// ********************	Process Business	********************
	public native static int EMVStartTrans(long ulAmntAuthBin,
										   long ulAmntOtherBin, ACType actype);

	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Select application.
	 * 		  \else
	 * 	 	  选择应用
	 * 	 	  \endif
	 */
	public native static int EMVAppSelect(int nIndex, long GlSetAppDateBin);

	/**
	 * @brief
	 * 		 \if ENGLISH
	 * 		  Get EMV transaction result information.
	 * 		  \else
	 * 	 	  获取EMV流程处理情况
	 * 	 	  \endif
	 * @return exception
	 */
	public native static int EMVGetTransFlow();

	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Complete the transaction with the online result.
	 * 		  \else
	 * 	 	  完成交易
	 * 	 	  \endif
	 * @param ucResult application layer confirmation result
	 * @param psSctipt script
	 * @return exception
	 */
	public native static int EMVCompleteTrans(int ucResult, byte[] psSctipt,
											  int sSctiptLen, ACType cvmType);

	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Clear transaction log.
	 * 		  \else
	 * 	 	  清除交易日志
	 * 	 	  \endif
	 */
	public native static int EMVClearTransLog();

	/**
	 * @brief
	 * 		  \if ENGLISH
	 * 		  Get script processing result.
	 * 		  \else
	 * 	 	  获取脚本处理结果
	 * 	 	  \endif
	 * @return exception
	 */
	// ********************	 other function	 ********************
	public native static int EMVGetScriptResult(ByteArray ulDataBuf);

	/**
	 * Takes no arguments; the callbacks involved are the abstract methods at the end of this
	 * class, which a subclass such as EMVCallback implements.
	 */
	public native static int EMVSetCallback();

	/**
	 * The count comes back through sListNum, an int array, because Java has no out-parameter for a
	 * plain int.
	 */
	public native static int EMVGetLabelList(AppLabelList[] labelList,
											 int[] sListNum);

	/**
	 * Candidates can be read either as model objects or as raw bytes in a ByteArray.
	 * EMVSetCandList writes a list back together with its count, so the candidate list can be
	 * changed between reads.
	 */
	public native static int EMVGetCandList(EMV_CANDLIST[] pstCandAidList);

	public native static int EMVGetCandListSWAB(ByteArray tmlst);

	public native static int EMVSetCandList(EMV_CANDLIST[] pstCandAidList,
											int sListNum);

	/**
	 * Reads the final application's parameters into an EMV_APPLIST. EMVModFinalAppPara takes one
	 * back, so the pattern is to get, edit the fields, then modify.
	 */
	public native static int EMVGetFinalAppPara(EMV_APPLIST pstFinalApp);

	public native static int EMVModFinalAppPara(EMV_APPLIST pstFinalApp);

	public native static int EMVReadVerInfo(ByteArray ulDataBuf);

	/**
	 * ulTagLen gives how many ElementAttr entries are handed over with the array.
	 */
	public native static int EMVAddIccTag(ElementAttr[] Pid2Tag, int ulTagLen);

	/**
	 * Tags travel as a Java short, so any two-byte tag above 0x7FFF needs a cast. For example,
	 * (short)0x9F02 becomes -24830 and is passed that way.
	 */
	public native static int EMVSetTLVData(short sTag, byte[] psValue, int ucLen);

	public native static int EMVGetTLVData(short sTag, ByteArray ulDataBuf);

	public native static int EMVReadAppData();

	public native static void EMVInitTLVData();

	public native static int EMVCardAuth();

	public native static void EMVSetScriptProcMethod(byte uMethod);

	public native static int EMVAppSelectForLog(int nIndex, byte ucAppLabelflag);

	public native static int EMVGetLogData(ByteArray ulDataBuf);

	/**
	 * The only method returning a long: the balance comes back directly rather than through a
	 * holder, so there is no separate status code.
	 */
	public native static long EMVGetCardECBalance();

	/**
	 * A single load log is chosen by index and then queried item by item by tag.
	 * EMVReadAllLoadLogs instead returns every log in one ByteArray.
	 */
	public native static int EMVReadSingleLoadLog(int ulLogIndex);

	public native static int EMVGetSingleLoadLogItem(short sItemTag,
													 ByteArray psTlvList);

	public native static int EMVReadAllLoadLogs(ByteArray psLoadLogs);

	public native static int EMVChecksum(byte ucControl,
										 ByteArray psChecksumResult);

	public native static int EMVGetDebugInfo(int ulControl, byte[] puCheckData);

	public native static int EMVGetVerifyICCStatus(ByteArray puCheckData);

	/**
	 * Follows the same pattern as the load logs: pick a record by index, then fetch single tags
	 * from it with GetLogItem into a ByteArray.
	 */
	public native static int ReadLogRecord(int index);

	public native static int GetLogItem(short nTag, ByteArray puDataBuf);

	/**
	 * Carries data in both directions in one call: InData with its length goes in, and outData,
	 * bounded by outDataLen, receives output alongside a Clss_TransParam.
	 */
	public native static int EMVSwitchClss(Clss_TransParam mTransParam,
										   byte[] outData, int outDataLen, byte[] InData, int InDatalen);

	/**
	 * key_flag_len is a long, unlike the int lengths used elsewhere in this class.
	 */
	public native static int EMVSetPCIModeParam(byte param_num, byte[] pbuf,
												long key_flag_len);

	public native static void EMVSetConfigFlag(int iConfigFlag);

	public native static int EMVSetExtendFunc(int SetFuncIndex,
			byte[] pInputData, int nInputDataLen);

	/**
	 * nOutputDataLen bounds pOutputData, while pnInputDataLen is an int array serving as the
	 * holder for a returned length.
	 */
	public native static int EMVGetExtendFunc(int SetFuncIndex,
			int nOutputDataLen, byte[] pOutputData, int[] pnInputDataLen);

	//********************	  callback function    ********************
	public abstract int cEMVGetHolderPwd(int iTryFlag, int iRemainCounts,	byte[] psPeziKey);

	/**
	 * The abstract callbacks start here. Their int results are what the kernel receives as each
	 * step's outcome, which is why EMVCallback blocks until an answer arrives.
	 */
	public abstract int cEMVSetParam();

	// 选择应用
	public abstract int cEMVWaitAppSel(int iTryCnt, EMV_APPLIST[] psCandList, int lCandNum);

	/**
	 * plAmount is an array so that the implementation can write the amount into it.
	 */
	public abstract int cEMVInputAmount(long[] plAmount);

	/**
	 * Receives a tag the kernel cannot supply, together with a ByteArray for the implementation to
	 * fill with its value.
	 */
	public abstract int cEMVUnknowTLVData(short sTag, ByteArray ucDataBuf);

	/**
	 * cCertVerify, cEMVVerifyPINfailed and cRFU2 return an int outcome. cEMVVerifyPINOK and
	 * cEMVAdviceProc are void notifications.
	 */
	public abstract int cCertVerify();

	public abstract int cEMVVerifyPINfailed(byte[] info);

	public abstract void cEMVVerifyPINOK();

	public abstract void cEMVAdviceProc();

	public abstract int cRFU2();
}
