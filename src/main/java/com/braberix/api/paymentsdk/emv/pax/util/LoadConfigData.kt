/*
 * Converts the terminal's EMV configuration from the config manager into PAX jemv kernel
 * structures and caches them in this singleton for the chip and contactless kernels to read.
 * parseEMVClcaDataFromConfig must run first: it reads the contactless, chip, CAPK and DRL lists,
 * passes them through the generate builders, and stores the results in lateinit fields exposed by
 * getters. Each contactless builder walks the list by index, so element i of every array describes
 * the same AID. Hex strings are decoded into fixed byte buffers, numeric strings are narrowed to
 * bytes, and chip data is looked up by AID prefix to fill risk-management fields.
 */
package com.braberix.api.paymentsdk.emv.pax.util

import com.braberix.api.paymentsdk.Constants
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.chip.EmvTestAID
import com.braberix.api.paymentsdk.emv.pax.ctls.jspeedy.model.Clss_JcbAidParam
import com.braberix.api.paymentsdk.emv.pax.ctls.pure.model.Clss_PureAidParam
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.SafeParserUtil
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.config.domain.CapkData
import com.braberix.api.shared.config.domain.DrlData
import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvChipData
import com.braberix.api.shared.tlv.toHexByteArray
import com.braberix.api.shared.tlv.KernelType
import com.pax.jemv.amex.model.CLSS_AEAIDPARAM
import com.pax.jemv.clcommon.ClssTmAidList
import com.pax.jemv.clcommon.Clss_MCAidParam
import com.pax.jemv.clcommon.Clss_PreProcInfo
import com.pax.jemv.clcommon.Clss_ProgramID_II
import com.pax.jemv.clcommon.EMV_APPLIST
import com.pax.jemv.clcommon.EMV_CAPK
import com.pax.jemv.qpboc.model.Clss_PbocAidParam

/**
 * All state lives in this object, so each call to parseEMVClcaDataFromConfig replaces what every
 * reader of the getters sees.
 */
object LoadConfigData : Constants() {

    /**
     * Publicly writable, unlike the other caches; reading it before a load has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pureAidParams: Array<Clss_PureAidParam>

    /*
     *  load card config data
     */
    @JvmStatic
    fun parseEMVClcaDataFromConfig() {
        // The builders run in sequence inside one try. If one throws, for example on a missing
        // chip match, the fields assigned before it hold new values and the later ones keep their
        // previous values or stay uninitialized. The error is only logged.
        try {
            val emvCTLSData = InstancesManager.configManager.emvCTLSData()
            val emvChipDataList = InstancesManager.configManager.emvChipData()
            // mcAidParams and jcbAidParams also take emvChipDataList, which they search by AID
            // prefix for risk fields; the other builders read contactless data only.
            tmAidLists = generateClssTmAidList(emvCTLSData)
            preProcInfos = generateClssPreProcInfo(emvCTLSData)
            mcAidParams = generateClssMcAidParam(emvCTLSData, emvChipDataList)
            aeAidParams = generateClssAeAidParam(emvCTLSData)
            pbocAidParams = generateClssPbocAidParam(emvCTLSData)
            jcbAidParams = generateClssJcbAidParam(emvCTLSData, emvChipDataList)
            pureAidParams = generateClssPureAidParam(emvCTLSData)
        } catch (e: Exception) {
            Logger.error("parseAidFromAssets" + e.message)
        }

        // CAPK and DRL loading sits outside the try, so an exception here propagates to the caller
        // and configEmvChipData is not reached.
        val capkData = InstancesManager.configManager.capkData()
        mEmvCapk = generateEmvCapkList(capkData)
        val drlDataList = InstancesManager.configManager.drlData()
        // DRL entries are split by AID prefix into an AmEx list and a Visa list; entries for other
        // schemes appear in neither.
        aeDrlDataList = generateDrlList(drlDataList, KernelType.AMERICAN_EXPRESS.rid)
        visaDrlDataList = generateDrlList(drlDataList, KernelType.VISA.rid)

        // The chip application list comes from EmvTestAID.genApplists, not from the
        // emvChipDataList read above.
        configEmvChipData()
    }

    /**
     * Filled only by configEmvChipData, so getEmvAppLists throws until parseEMVClcaDataFromConfig
     * has reached its last step.
     */
    private lateinit var emvAppLists: List<EMV_APPLIST>

    @JvmStatic
    fun getEmvAppLists(): List<EMV_APPLIST> = emvAppLists

    private fun configEmvChipData() {
        emvAppLists = EmvTestAID.genApplists()
    }

    // Returns the first chip configuration whose AID is a prefix of the given AID
    private fun getEmvChipDataByAID(emvChipDatas: List<EmvChipData>, aid: String?): EmvChipData? {
        // The scan runs in list order, so when two chip AIDs both prefix the input, the earlier
        // one wins. For example, the input A0000000041010 matches a chip entry A000000004 that is
        // listed before an entry A0000000041010.
        for (chipData in emvChipDatas) {
            // A null or blank AID never matches and yields null; a chip entry with a null aid
            // throws NullPointerException through the !!.
            if (Util.isNotBlank(aid) && aid!!.startsWith(chipData.aid!!)) {
                return chipData
            }
        }
        return null
    }

    /**
     * Each array and list below is written by parseEMVClcaDataFromConfig and read through its
     * getter; the setters let other code replace the PBOC, pre-processing and Mastercard arrays
     * after loading.
     */
    private lateinit var tmAidLists: Array<ClssTmAidList>

    @JvmStatic
    fun getTmAidLists(): Array<ClssTmAidList> = tmAidLists

    private lateinit var mEmvCapk: Array<EMV_CAPK>

    @JvmStatic
    fun getmEmvCapk(): Array<EMV_CAPK> = mEmvCapk

    private lateinit var aeAidParams: Array<CLSS_AEAIDPARAM>

    @JvmStatic
    fun getAeAidParams(): Array<CLSS_AEAIDPARAM> = aeAidParams

    private lateinit var jcbAidParams: Array<Clss_JcbAidParam>

    @JvmStatic
    fun getJcbAidParams(): Array<Clss_JcbAidParam> = jcbAidParams

    private lateinit var pbocAidParams: Array<Clss_PbocAidParam>

    @JvmStatic
    fun getPbocAidParams(): Array<Clss_PbocAidParam> = pbocAidParams

    fun setPbocAidParams(pbocAidParams: Array<Clss_PbocAidParam>) {
        LoadConfigData.pbocAidParams = pbocAidParams
    }

    private lateinit var preProcInfos: Array<Clss_PreProcInfo>

    @JvmStatic
    fun getPreProcInfos(): Array<Clss_PreProcInfo> = preProcInfos

    fun setPreProcInfos(preProcInfos: Array<Clss_PreProcInfo>) {
        LoadConfigData.preProcInfos = preProcInfos
    }

    private lateinit var aeDrlDataList: List<Clss_ProgramID_II>

    @JvmStatic
    fun getAeDrlDataList(): List<Clss_ProgramID_II> = aeDrlDataList

    private lateinit var visaDrlDataList: List<Clss_ProgramID_II>

    fun getVisaDrlDataList(): List<Clss_ProgramID_II> = visaDrlDataList

    private lateinit var mcAidParams: Array<Clss_MCAidParam>

    @JvmStatic
    fun getMcAidParams(): Array<Clss_MCAidParam> = mcAidParams

    fun setMcAidParams(mcAidParams: Array<Clss_MCAidParam>) {
        LoadConfigData.mcAidParams = mcAidParams
    }

    /**
     * Builds one AmEx kernel parameter block per contactless entry, in the same order, whether or
     * not the entry is AmEx. Each optional hex field is copied only when present, with a byte
     * count of hex length / 2; for example, "9F3704" copies 3 bytes. Odd lengths drop the last
     * nibble, and a value longer than the target buffer throws IndexOutOfBoundsException.
     * floorLimitFlag is required: null throws NullPointerException.
     */
    fun generateClssAeAidParam(emvCTLSData: List<EmvCTLSData>): Array<CLSS_AEAIDPARAM> {
        val emvCTLSDataList = emvCTLSData
        val params = Array(emvCTLSDataList.size) { CLSS_AEAIDPARAM() }
        for (i in emvCTLSDataList.indices) {
            if (emvCTLSData[i].acquirerId != null) {
                val bAcquirerId = HexUtil.decodeHex(emvCTLSData[i].acquirerId)
                System.arraycopy(bAcquirerId, 0, params[i].AcquierId, 0, emvCTLSData[i].acquirerId!!.length / 2)
            }
            // tDol is copied into dDOL here and into tDOL further down, so both buffers receive
            // the same bytes.
            if (emvCTLSData[i].tDol != null) {
                val bTDol = HexUtil.decodeHex(emvCTLSData[i].tDol?.value())
                System.arraycopy(bTDol, 0, params[i].dDOL, 0, emvCTLSData[i].tDol!!.value().length / 2)
            }
            params[i].FloorLimit = SafeParserUtil.parseToLong(emvCTLSData[i].floorLimit)
            params[i].FloorLimitCheck = emvCTLSData[i]
                .floorLimitFlag!!
                .toInt()
                .toByte()
            if (emvCTLSData[i].tacDefault != null) {
                val bTACDefault = HexUtil.decodeHex(emvCTLSData[i].tacDefault)
                System.arraycopy(bTACDefault, 0, params[i].TACDefault, 0, emvCTLSData[i].tacDefault!!.length / 2)
            }
            if (emvCTLSData[i].tacDenial != null) {
                val bTACDenial = HexUtil.decodeHex(emvCTLSData[i].tacDenial)
                System.arraycopy(bTACDenial, 0, params[i].TACDenial, 0, emvCTLSData[i].tacDenial!!.length / 2)
            }
            if (emvCTLSData[i].tacOnline != null) {
                val bTACOnline = HexUtil.decodeHex(emvCTLSData[i].tacOnline)
                System.arraycopy(bTACOnline, 0, params[i].TACOnline, 0, emvCTLSData[i].tacOnline!!.length / 2)
            }
            if (emvCTLSData[i].tDol != null) {
                val bTDol = HexUtil.decodeHex(emvCTLSData[i].tDol?.value())
                System.arraycopy(bTDol, 0, params[i].tDOL, 0, emvCTLSData[i].tDol!!.value().length / 2)
            }
            if (emvCTLSData[i].version != null) {
                val bVersion = HexUtil.decodeHex(emvCTLSData[i].version)
                System.arraycopy(bVersion, 0, params[i].Version, 0, emvCTLSData[i].version!!.length / 2)
            }
            // A blank ucAETermCap leaves the default capability; otherwise only the first decoded
            // byte is kept, for example "C8" gives 0xC8.
            if (!Util.isNotBlank(emvCTLSData[i].ucAETermCap)) continue
            params[i].ucAETermCap = HexUtil.decodeHex(emvCTLSData[i].ucAETermCap)[0]
        }
        return params
    }

    /**
     * Builds JCB kernel parameters per contactless entry. The chip entry found by AID prefix is
     * mandatory: if none matches, emvChipData!! throws and the rest of the contactless load in
     * parseEMVClcaDataFromConfig is abandoned. maxTargetPer is always set; targetPer and threshold
     * are set only for AIDs whose first five bytes parse to AmEx or JCB.
     */
    fun generateClssJcbAidParam(
        emvCTLSData: List<EmvCTLSData>,
        emvChipDataList: List<EmvChipData>
    ): Array<Clss_JcbAidParam> {
        val emvCTLSDataList = emvCTLSData
        val params = Array(emvCTLSDataList.size) { Clss_JcbAidParam() }
        for (i in emvCTLSDataList.indices) {
            val emvChipData = getEmvChipDataByAID(emvChipDataList, emvCTLSData[i].aid)
            // The first 10 hex characters (5 bytes) are what KernelType.parse receives; an AID
            // shorter than 10 characters throws StringIndexOutOfBoundsException.
            val validAid = emvCTLSData[i].aid!!.substring(0, 10)
            if (emvCTLSData[i].acquirerId != null) {
                val bAcquirerId = HexUtil.decodeHex(emvCTLSData[i].acquirerId)
                System.arraycopy(bAcquirerId, 0, params[i].acquierId, 0, emvCTLSData[i].acquirerId!!.length / 2)
            }
            // Narrowed from Int to Byte, so values above 127 wrap; for example, "200" becomes -56
            // as a signed byte.
            params[i].maxTargetPer = emvChipData!!
                .maxTargetPer!!
                .toInt()
                .toByte()
            if (emvCTLSData[i].tacDefault != null) {
                val bTACDefault = HexUtil.decodeHex(emvCTLSData[i].tacDefault)
                System.arraycopy(bTACDefault, 0, params[i].tacDefault, 0, emvCTLSData[i].tacDefault!!.length / 2)
            }
            if (emvCTLSData[i].tacDenial != null) {
                val bTACDenial = HexUtil.decodeHex(emvCTLSData[i].tacDenial)
                System.arraycopy(bTACDenial, 0, params[i].tacDenial, 0, emvCTLSData[i].tacDenial!!.length / 2)
            }
            if (emvCTLSData[i].tacOnline != null) {
                val bTACOnline = HexUtil.decodeHex(emvCTLSData[i].tacOnline)
                System.arraycopy(bTACOnline, 0, params[i].tacOnline, 0, emvCTLSData[i].tacOnline!!.length / 2)
            }
            if (isAEOrJcbConfig(validAid)) {
                params[i].targetPer = emvChipData.targetPer!!
                    .toInt()
                    .toByte()
            }
            // This is the same AmEx/JCB test written as an early continue; threshold is the last
            // field, so skipping it ends this entry.
            if (!isAEOrJcbConfig(validAid)) continue
            params[i].threshold = emvChipData.threshold!!
                .toInt()
                .toByte()
        }
        return params
    }

    /**
     * Builds Mastercard kernel parameters per contactless entry, combining contactless fields with
     * the chip entry matched by AID prefix. maxTargetPer and velocityCheck always come from that
     * chip entry, so every contactless AID needs a matching chip AID or emvChipData!! throws.
     * targetPer and threshold are filled only for AmEx or JCB prefixes. Version is copied last and
     * skipped through continue when absent.
     */
    fun generateClssMcAidParam(
        emvCTLSData: List<EmvCTLSData>,
        emvChipDataList: List<EmvChipData>
    ): Array<Clss_MCAidParam> {
        val emvCTLSDataList = emvCTLSData
        val params = Array(emvCTLSDataList.size) { Clss_MCAidParam() }
        for (i in emvCTLSDataList.indices) {
            val validAid = emvCTLSData[i].aid!!.substring(0, 10)
            val emvChipData = getEmvChipDataByAID(emvChipDataList, emvCTLSData[i].aid)
            if (emvCTLSData[i].acquirerId != null) {
                val bAcquirerId = HexUtil.decodeHex(emvCTLSData[i].acquirerId)
                System.arraycopy(bAcquirerId, 0, params[i].acquierId, 0, emvCTLSData[i].acquirerId!!.length / 2)
            }
            if (emvCTLSData[i].tDol != null) {
                val bTDol = HexUtil.decodeHex(emvCTLSData[i].tDol?.value())
                System.arraycopy(bTDol, 0, params[i].dDOL, 0, emvCTLSData[i].tDol!!.value().length / 2)
            }
            params[i].floorLimit = SafeParserUtil.parseToLong(emvCTLSData[i].floorLimit)
            params[i].floorLimitCheck = emvCTLSData[i]
                .floorLimitFlag!!
                .toInt()
                .toByte()
            params[i].maxTargetPer = emvChipData!!
                .maxTargetPer!!
                .toInt()
                .toByte()
            params[i].randTransSel = emvChipData
                .maxTargetPer!!
                .toInt()
                .toByte()
            if (emvCTLSData[i].tacDefault != null) {
                val bTACDefault = HexUtil.decodeHex(emvCTLSData[i].tacDefault)
                System.arraycopy(bTACDefault, 0, params[i].tacDefault, 0, emvCTLSData[i].tacDefault!!.length / 2)
            }
            if (emvCTLSData[i].tacDenial != null) {
                val bTACDenial = HexUtil.decodeHex(emvCTLSData[i].tacDenial)
                System.arraycopy(bTACDenial, 0, params[i].tacDenial, 0, emvCTLSData[i].tacDenial!!.length / 2)
            }
            if (emvCTLSData[i].tacOnline != null) {
                val bTACOnline = HexUtil.decodeHex(emvCTLSData[i].tacOnline)
                System.arraycopy(bTACOnline, 0, params[i].tacOnline, 0, emvCTLSData[i].tacOnline!!.length / 2)
            }
            if (isAEOrJcbConfig(validAid)) {
                params[i].targetPer = emvChipData.targetPer!!
                    .toInt()
                    .toByte()
            }
            if (isAEOrJcbConfig(validAid)) {
                params[i].threshold = emvChipData.threshold!!
                    .toInt()
                    .toByte()
            }
            // The same tDol bytes already written to dDOL above are copied into tDOL.
            if (emvCTLSData[i].tDol != null) {
                val bTDOL = HexUtil.decodeHex(emvCTLSData[i].tDol?.value())
                System.arraycopy(bTDOL, 0, params[i].tDOL, 0, emvCTLSData[i].tDol!!.value().length / 2)
            }
            params[i].velocityCheck = emvChipData.velocityCheck!!
                .toInt()
                .toByte()
            if (emvCTLSData[i].version == null) continue
            val bVersion = HexUtil.decodeHex(emvCTLSData[i].version)
            System.arraycopy(bVersion, 0, params[i].version, 0, emvCTLSData[i].version!!.length / 2)
        }
        return params
    }

    /**
     * PBOC parameters carry only the terminal floor limit, parsed by SafeParserUtil.parseToLong;
     * all other fields keep their defaults.
     */
    fun generateClssPbocAidParam(emvCTLSData: List<EmvCTLSData>): Array<Clss_PbocAidParam> {
        val emvCTLSDataList = emvCTLSData
        val params = Array(emvCTLSDataList.size) { Clss_PbocAidParam() }
        for (i in emvCTLSDataList.indices) {
            params[i] = Clss_PbocAidParam()
            params[i].ulTermFLmt = SafeParserUtil.parseToLong(emvCTLSData[i].floorLimit)
        }
        return params
    }

    /**
     * Builds the pre-processing entry per contactless AID: AID bytes, kernel type, limit flags and
     * amounts. aidLen is required and sets how many AID bytes are copied, so it must not exceed
     * the decoded AID length or arraycopy throws. Every flag uses !!, so any missing flag aborts
     * the builder.
     */
    fun generateClssPreProcInfo(emvCTLSData: List<EmvCTLSData>): Array<Clss_PreProcInfo> {
        val emvCTLSDataList = emvCTLSData
        val infos = Array(emvCTLSDataList.size) { Clss_PreProcInfo() }
        for (i in emvCTLSDataList.indices) {
            val validAid = emvCTLSData[i].aid!!.substring(0, 10)
            // The kernel type comes from the 5-byte prefix through KernelType.parse and
            // getKernTypeByKernelType; UNKNOWN maps to 0.
            val kerType =
                getKernTypeByKernelType(KernelType.parse(validAid)).toByte()
            infos[i].ucAidLen = emvCTLSData[i]
                .aidLen!!
                .toInt()
                .toByte()
            infos[i].ucKernType = kerType
            if (emvCTLSData[i].aid != null) {
                val bAID = HexUtil.decodeHex(emvCTLSData[i].aid)
                System.arraycopy(bAID, 0, infos[i].aucAID, 0, infos[i].ucAidLen.toInt())
            }
            infos[i].ucRdClssFLmtFlg = emvCTLSData[i]
                .floorLimitFlag!!
                .toInt()
                .toByte()
            infos[i].ucRdClssTxnLmtFlg = emvCTLSData[i]
                .txnLimitFlag!!
                .toInt()
                .toByte()
            infos[i].ucRdCVMLmtFlg = emvCTLSData[i]
                .cvmLimitFlag!!
                .toInt()
                .toByte()
            infos[i].ucStatusCheckFlg = emvCTLSData[i]
                .statusCheckFlag!!
                .toInt()
                .toByte()
            infos[i].ucTermFLmtFlg = emvCTLSData[i]
                .floorLimitFlag!!
                .toInt()
                .toByte()
            infos[i].ucZeroAmtNoAllowed = emvCTLSData[i]
                .zeroAmtNotAllowed!!
                .toInt()
                .toByte()
            infos[i].ulRdClssFLmt = SafeParserUtil.parseToLong(emvCTLSData[i].floorLimit)
            // A blank txnLimit falls back to consumerDeviceClessTxnLimit. For example, txnLimit ""
            // with a consumer limit set gives ulRdClssTxnLmt the consumer device value.
            if (Util.isNotBlank(emvCTLSData[i].txnLimit)) {
                infos[i].ulRdClssTxnLmt = SafeParserUtil.parseToLong(emvCTLSData[i].txnLimit)
            } else {
                infos[i].ulRdClssTxnLmt =
                    SafeParserUtil.parseToLong(emvCTLSData[i].consumerDeviceClessTxnLimit)
            }
            infos[i].ulRdCVMLmt = SafeParserUtil.parseToLong(emvCTLSData[i].cvmLimit)
            infos[i].ulTermFLmt = SafeParserUtil.parseToLong(emvCTLSData[i].termFloorLimit)
            // A null ttq ends this entry with aucReaderTTQ left at its default; a blank ttq
            // reaches getTTQ and yields an empty array.
            val ttq = emvCTLSData[i].ttq ?: continue
            infos[i].aucReaderTTQ = getTTQ(validAid, ttq)
        }
        return infos
    }

    /**
     * Builds PURE kernel parameters per contactless entry. The DOL buffers come with explicit
     * length fields in bytes, so dDolLen and mtDolLen equal hex length / 2; for example, a
     * 12-character tDol gives 6. A non-blank capability is decoded into atdTOL, and atdTolLen is
     * set to the decoded byte count.
     */
    fun generateClssPureAidParam(emvCTLSData: List<EmvCTLSData>): Array<Clss_PureAidParam> {
        val emvCTLSDataList = emvCTLSData
        val params = Array(emvCTLSDataList.size) { Clss_PureAidParam() }
        for (i in emvCTLSDataList.indices) {
            if (emvCTLSData[i].acquirerId != null) {
                val bAcquirerId = HexUtil.decodeHex(emvCTLSData[i].acquirerId)
                System.arraycopy(bAcquirerId, 0, params[i].acquierId, 0, emvCTLSData[i].acquirerId!!.length / 2)
            }
            if (emvCTLSData[i].tDol != null) {
                val bDDOL = HexUtil.decodeHex(emvCTLSData[i].tDol?.value())
                System.arraycopy(bDDOL, 0, params[i].dDOL, 0, emvCTLSData[i].tDol!!.value().length / 2)
                params[i].dDolLen = emvCTLSData[i].tDol!!.value().length / 2
            }
            if (emvCTLSData[i].tacDefault != null) {
                val bTACDefault = HexUtil.decodeHex(emvCTLSData[i].tacDefault)
                System.arraycopy(bTACDefault, 0, params[i].tacDefault, 0, emvCTLSData[i].tacDefault!!.length / 2)
            }
            if (emvCTLSData[i].tacDenial != null) {
                val bTACDenial = HexUtil.decodeHex(emvCTLSData[i].tacDenial)
                System.arraycopy(bTACDenial, 0, params[i].tacDenial, 0, emvCTLSData[i].tacDenial!!.length / 2)
            }
            if (emvCTLSData[i].tacOnline != null) {
                val bTACOnline = HexUtil.decodeHex(emvCTLSData[i].tacOnline)
                System.arraycopy(bTACOnline, 0, params[i].tacOnline, 0, emvCTLSData[i].tacOnline!!.length / 2)
            }
            if (emvCTLSData[i].tDol != null) {
                val bMTDOL = HexUtil.decodeHex(emvCTLSData[i].tDol?.value())
                System.arraycopy(bMTDOL, 0, params[i].mtDOL, 0, emvCTLSData[i].tDol!!.value().length / 2)
                params[i].mtDolLen = emvCTLSData[i].tDol!!.value().length / 2
            }
            if (emvCTLSData[i].version != null) {
                val bVersion = HexUtil.decodeHex(emvCTLSData[i].version)
                System.arraycopy(bVersion, 0, params[i].Version, 0, emvCTLSData[i].version!!.length / 2)
            }
            // A blank capability leaves atdTOL and atdTolLen at their defaults; capability is the
            // final field, so continue skips nothing else.
            if (!Util.isNotBlank(emvCTLSData[i].capability)) continue
            System.arraycopy(
                HexUtil.decodeHex(emvCTLSData[i].capability),
                0,
                params[i].atdTOL,
                0,
                HexUtil.decodeHex(emvCTLSData[i].capability).size
            )
            params[i].atdTolLen = HexUtil.decodeHex(emvCTLSData[i].capability).size
        }
        return params
    }

    /**
     * Builds the terminal AID list used for contactless selection: AID bytes limited to aidLen,
     * the kernel type from the 5-byte prefix, and the selection flag. Unlike the pre-processing
     * builder, this one decodes aid without a null check, and it requires aidLen and selFlag (null
     * throws).
     */
    fun generateClssTmAidList(emvCTLSData: List<EmvCTLSData>): Array<ClssTmAidList> {
        val emvCTLSDataList = emvCTLSData
        val lists = Array(emvCTLSDataList.size) { ClssTmAidList() }
        for (i in emvCTLSDataList.indices) {
            lists[i].ucAidLen = emvCTLSData[i]
                .aidLen!!
                .toInt()
                .toByte()
            val bAID = HexUtil.decodeHex(emvCTLSData[i].aid)
            // Copies exactly ucAidLen bytes. An aidLen larger than the decoded AID throws; a
            // smaller one truncates. For example, aidLen 7 keeps the whole 14-character AID
            // A0000000031010.
            System.arraycopy(bAID, 0, lists[i].aucAID, 0, lists[i].ucAidLen.toInt())
            val validAid = emvCTLSData[i].aid!!.substring(0, 10)
            val kerType =
                getKernTypeByKernelType(KernelType.parse(validAid)).toByte()
            lists[i].ucKernType = kerType
            lists[i].ucSelFlg = emvCTLSData[i]
                .selFlag!!
                .toInt()
                .toByte()
        }
        return lists
    }

    /**
     * Keeps only DRL entries whose non-blank AID starts with rid, in input order; for example, rid
     * A000000001 keeps A00000000101 and skips A0000000031010. Limits and programId are stored as
     * decoded hex bytes, and flags as parsed bytes. The result can be empty when no AID matches.
     */
    internal fun generateDrlList(drlDataList: List<DrlData>, rid: String): MutableList<Clss_ProgramID_II> {
        val drlDatas = ArrayList<Clss_ProgramID_II>()
        for (drlData in drlDataList) {
            if (!Util.isNotBlank(drlData.aid) || !(drlData.aid ?: "").startsWith(rid)) continue
            val drlData2 = Clss_ProgramID_II()
            drlData2.aucRdClssTxnLmt = HexUtil.decodeHex(drlData.txnLimit)
            drlData2.aucRdCVMLmt = HexUtil.decodeHex(drlData.cvmLimit)
            drlData2.aucRdClssFLmt = HexUtil.decodeHex(drlData.floorLimit)
            drlData2.aucTermFLmt = HexUtil.decodeHex(drlData.termFloorLimit)
            drlData2.aucProgramId = HexUtil.decodeHex(drlData.programId)
            drlData2.ucPrgramIdLen = SafeParserUtil.parseToByte(drlData.programIdLen)
            drlData2.ucRdClssFLmtFlg = SafeParserUtil.parseToByte(drlData.floorLimitFlag)
            drlData2.ucRdClssTxnLmtFlg = SafeParserUtil.parseToByte(drlData.txnLimitFlag)
            drlData2.ucRdCVMLmtFlg = SafeParserUtil.parseToByte(drlData.cvmLimitFlag)
            drlData2.ucTermFLmtFlg = SafeParserUtil.parseToByte(drlData.termFloorLimitFlag)
            drlData2.ucStatusCheckFlg = SafeParserUtil.parseToByte(drlData.statusCheckFlag)
            drlData2.ucAmtZeroNoAllowed = SafeParserUtil.parseToByte(drlData.zeroAmtNotAllowed)
            drlData2.ucRFU = SafeParserUtil.parseToByte(drlData.ucRFU)
            val dynamicLimitSet = drlData.dynamicLimitSet
            // dynamicLimitSet is optional; when present it must be a decimal string, otherwise
            // toInt throws NumberFormatException and that propagates out of
            // parseEMVClcaDataFromConfig.
            if (dynamicLimitSet != null && !dynamicLimitSet.isBlank()) {
                drlData2.ucDynamicLimitSet = dynamicLimitSet.toInt().toByte()
            }
            drlDatas.add(drlData2)
        }
        return drlDatas
    }

    /**
     * Converts CAPK entries one-for-one in list order and logs each field through
     * Logger.sensitive. Any exception stops the loop, but the array is still returned: entries
     * before the failure are complete, the failing one is partly filled, and the rest are default
     * EMV_CAPK objects.
     */
    internal fun generateEmvCapkList(capkList: List<CapkData>): Array<EMV_CAPK> {
        val capks = Array(capkList.size) { EMV_CAPK() }
        return try {
            var i = 0
            val capkListLenLen = capkList.size
            while (i < capkListLenLen) {
                Logger.sensitive("Value i : $i")
                capks[i].rID = HexUtil.decodeHex(capkList[i].rId)
                Logger.sensitive("RID : " + Utils.toHexString(capks[i].rID))
                // Only the first decoded byte becomes keyID; it is logged as two lowercase hex
                // digits, for example 0x92 logs "92".
                capks[i].keyID = HexUtil.decodeHex(capkList[i].keyId)[0]
                val keyId = String.format("%02x", capks[i].keyID)
                Logger.sensitive("KeyID : $keyId")
                capks[i].hashInd = SafeParserUtil.parseToByte(capkList[i].hashInd)
                Logger.sensitive("HashInd :" + capks[i].hashInd)
                capks[i].arithInd = SafeParserUtil.parseToByte(capkList[i].arithInd)
                Logger.sensitive("ArithInd :" + capks[i].arithInd)
                capks[i].modul = HexUtil.decodeHex(capkList[i].modul)
                Logger.sensitive("Modul : " + Utils.toHexString(capks[i].modul))
                // modulLen and exponentLen are parsed from their own config strings, separately
                // from the sizes of the decoded modul and exponent arrays.
                capks[i].modulLen = SafeParserUtil.parseToShort(capkList[i].modulLen).toByte()
                Logger.sensitive("ModulLen :" + capks[i].modulLen)
                capks[i].exponent = HexUtil.decodeHex(capkList[i].exponent)
                Logger.sensitive("Exponent : " + Utils.toHexString(capks[i].exponent))
                capks[i].exponentLen = SafeParserUtil.parseToByte(capkList[i].exponentLen)
                Logger.sensitive("ExponentLen :" + capks[i].exponentLen)
                capks[i].expDate = HexUtil.decodeHex(capkList[i].expDate)
                Logger.sensitive("ExpDate : " + Utils.toHexString(capks[i].expDate))
                capks[i].checkSum = HexUtil.decodeHex(capkList[i].checksum)
                Logger.sensitive("Checksum : " + Utils.toHexString(capks[i].checkSum))
                ++i
            }
            capks
        } catch (e: Exception) {
            Logger.sensitive("configCapk : " + e.message)
            capks
        }
    }

    /**
     * Translates the SDK scheme enum into the integer kernel type that the PAX structures store as
     * ucKernType. Both Visa variants share one value, both Discover variants share another, and
     * UNKNOWN gives 0. The when is exhaustive, so adding a KernelType value fails compilation
     * until it is mapped here.
     */
    internal fun getKernTypeByKernelType(kernelType: KernelType): Int {
        return when (kernelType) {
            KernelType.VISA_US_DEBIT, KernelType.VISA -> 3
            KernelType.MASTERCARD -> 2
            KernelType.AMERICAN_EXPRESS -> 5
            KernelType.DISCOVER2, KernelType.DISCOVER1 -> 6
            KernelType.JCB -> 1
            KernelType.FLASH -> 7
            KernelType.PBOC -> 4
            KernelType.PURE -> 9
            KernelType.UNKNOWN -> 0
        }
    }

    /**
     * Returns the TTQ bytes for the given 5-byte prefix; a blank ttq gives an empty array. For
     * Visa only, bit 0 of the first byte is cleared after decoding: "37204000" becomes 36 20 40
     * 00, while "36204000" is unchanged. Other schemes get the bytes as decoded.
     */
    internal fun getTTQ(rid: String, ttq: String): ByteArray {
        val aucAidLen: ByteArray
        return if (ttq.isBlank()) {
            ByteArray(0)
        } else {
            val type = KernelType.parse(rid)
            if (KernelType.VISA == type) {
                aucAidLen = ttq.toHexByteArray()
                // 1.inv() is a mask with every bit set except bit 0, so the AND clears just that
                // bit.
                aucAidLen[0] = (aucAidLen[0].toInt() and 1.inv()).toByte()
                aucAidLen
            } else {
                ttq.toHexByteArray()
            }
        }
    }

    /**
     * Returns true only when the prefix parses to AMERICAN_EXPRESS or JCB; the if form is
     * equivalent to type == AMERICAN_EXPRESS || type == JCB.
     */
    fun isAEOrJcbConfig(rid: String?): Boolean {
        val type = KernelType.parse(rid)
        return if (KernelType.AMERICAN_EXPRESS != type) KernelType.JCB == type else true
    }
}
