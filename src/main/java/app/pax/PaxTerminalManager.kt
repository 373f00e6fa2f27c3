/*
 * Drives a card terminal through the POSLinkSemi SDK: it picks a TCP or AIDL communication
 * setting, opens a Terminal for each operation, sends one init, batch-close or credit request, and
 * turns the SDK reply into a Result that holds either a response model or a typed Pax exception.
 * The shared state is the chosen `setting`, which initConnection, useTcpSetting or useAidlSetting
 * must set before any operation runs, and a `terminal` that is opened at the start of each request
 * and released with removeTerminal2 as soon as the SDK call returns. When no terminal can be
 * reached and a serial number, shop id and ShopRepository are supplied, the code looks up the
 * device address by serial, stores it on the server and in the local config, switches to TCP and
 * retries once. Failures are written through NetLogger, and most of those entries are uploaded.
 */
package app.pax

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.pay.pax_si.exception.Pax100003ErrorException
import com.fensaren.data.pay.pax_si.exception.Pax100023ErrorException
import com.fensaren.data.pay.pax_si.exception.PaxAbortedException
import com.fensaren.data.pay.pax_si.exception.PaxBatchCloseException
import com.fensaren.data.pay.pax_si.exception.PaxException
import com.fensaren.data.pay.pax_si.exception.PaxExecutionException
import com.fensaren.data.pay.pax_si.exception.PaxGetTerminalInstanceException
import com.fensaren.data.pay.pax_si.exception.PaxInitException
import com.fensaren.data.pay.pax_si.exception.PaxInsufficientFundUserDeclineException
import com.fensaren.data.pay.pax_si.exception.PaxNoTerminalException
import com.fensaren.data.pay.pax_si.exception.PaxNotSupportAdjustZeroException
import com.fensaren.data.pay.pax_si.exception.PaxOtherException
import com.fensaren.data.pay.pax_si.exception.PaxRuntimeException
import com.fensaren.data.pay.pax_si.exception.PaxTimeOutException
import com.fensaren.data.pay.pax_si.exception.PaxTransactionReturnException
import com.fensaren.data.pay.pax_si.exception.PaxTransactionVoidException
import com.fensaren.data.pay.pax_si.model.POSLinkBatch
import com.fensaren.data.pay.pax_si.model.POSLinkManage
import com.fensaren.data.pay.pax_si.model.PaxInitResponse
import com.fensaren.data.pay.pax_si.model.PaxSiPayResponseModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.module_data.R
import com.fensaren.project_common.cache.CacheStore
import com.pax.poscore.LogSetting
import com.pax.poscore.commsetting.AidlSetting
import com.pax.poscore.commsetting.CommunicationSetting
import com.pax.poscore.commsetting.NetSetting
import com.pax.poscore.commsetting.TcpSetting
import com.pax.poslinkadmin.constant.TransactionType
import com.pax.poslinkadmin.util.AmountRequest
import com.pax.poslinksemiintegration.POSLinkSemi
import com.pax.poslinksemiintegration.Terminal
import com.pax.poslinksemiintegration.batch.BatchCloseRequest
import com.pax.poslinksemiintegration.transaction.DoCreditRequest
import com.pax.poslinksemiintegration.transaction.DoCreditResponse
import com.pax.poslinksemiintegration.util.AccountRequest
import com.pax.poslinksemiintegration.util.AvsRequest
import com.pax.poslinksemiintegration.util.TraceRequest
import com.pax.poslinksemiintegration.util.TransactionBehavior
import app.common.util.AppConfigHelper
import util.bool.orFalse
import app.json.GsonEnumConverter
import app.config.AppConfig
import app.device2.DeviceLocalIP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import netlog.NetLogger
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Keeps one communication setting and at most one open Terminal. Each operation replaces
 * `terminal` with a fresh instance and clears it after the SDK call, so the field is non-null only
 * while a request is running or after a removal threw.
 */
class PaxTerminalManager {

    /**
     * The Terminal opened from `setting` for the current request. setTerminal sets it, and
     * removeTerminal2 clears it after detaching it from the POSLinkSemi singleton.
     */
    private var terminal: Terminal? = null

    /**
     * The active CommunicationSetting, which is either an AidlSetting or a TcpSetting. It stays
     * null until initConnection, useAidlSetting or useTcpSetting runs, and initRequest will not
     * open a terminal while it is null.
     */
    private var setting: CommunicationSetting? = null

    /**
     * Serial number from the last init response whose code parsed to 0. Only initRequest writes
     * it.
     */
    var serialNo: String? = null


    /**
     * Opens a terminal from the current setting, sends a batch close and returns the parsed
     * BatchBatchCloseResponse. Failure codes are "1" when the SDK call itself was unsuccessful or
     * empty, "2" when no terminal was obtained, and otherwise the terminal's own response code. A
     * throw from getTerminal is not caught here and propagates out of the coroutine.
     */
    suspend fun closeBatch(mContext: Context) = withContext(Dispatchers.IO) {
        // 初始化连接
        val terminal1 = POSLinkSemi.getInstance()
            .getTerminal(mContext, getSetting())
        // The terminal is stored in the field so that getTerminal2 and removeTerminal2 act on this
        // same instance.
        setTerminal(terminal1)
        val terminal2 = getTerminal2()
        // A null here means getTerminal returned no terminal, and the code goes straight to the
        // code "2" failure without sending anything.
        if (terminal2 != null) {
            // 执行批量关闭请求
            val batchClose = terminal2.batch.batchClose(BatchCloseRequest())
            // 移除终端
            removeTerminal2()
            // 解析执行结果
            if (batchClose.isSuccessful && batchClose.response() != null) {
                // The SDK reply is mapped through Gson into the app's POSLinkBatch model, so the
                // response code and message can be read as plain strings.
                val response = batchClose.response()
                val batchRes = GsonEnumConverter
                    .fromJson(response, POSLinkBatch.BatchBatchCloseResponse::class.java)
                // toInt() throws NumberFormatException on a non-numeric code. The catch turns that
                // into the same PaxBatchCloseException that a nonzero code produces.
                try {
                    // Success requires a non-null code that parses to zero, so "000000" and "0"
                    // both pass. A null code fails without entering the catch.
                    if (
                        batchRes.responseCode != null &&
                        batchRes.responseCode.toInt() == 0
                    ) {
                        Result.success(batchRes)
                    } else {
                        Result.failure(
                            PaxBatchCloseException(
                                batchRes.responseCode,
                                batchRes.responseMessage
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure(
                        PaxBatchCloseException(
                            batchRes.responseCode,
                            batchRes.responseMessage
                        )
                    )
                }
            } else {
                // The SDK call did not succeed or returned no body. Its message becomes the
                // exception text under code "1".
                Result.failure(PaxBatchCloseException("1", batchClose.message()))
            }
        } else {
            // getTerminal returned null, so no batch request was sent and nothing needs removing.
            Result.failure(
                PaxNoTerminalException(
                    "2", StringUtils.getString(R.string.payment_terminal_get_terminal_instance_failed)
                )
            )
        }
    }


    /**
     * Returns the held terminal. Every operation reads it back through this getter after opening,
     * so one null check covers both a thrown open (which stores null) and a null return.
     */
    fun getTerminal2(): Terminal? {
        return terminal
    }

    /**
     * Detaches the held terminal from POSLinkSemi and clears the field. If the removal throws, the
     * user sees a toast and the error is logged and uploaded. `terminal` then keeps its value
     * until the next setTerminal overwrites it.
     */
    fun removeTerminal2() {
        if (terminal != null) {
            try {
                val instance = POSLinkSemi.getInstance()
                instance.removeTerminal(terminal)
                // The field is cleared only after removeTerminal returns without throwing.
                terminal = null
            } catch (t: Throwable) {
                ToastUtils.showShort(R.string.payment_terminal_remove_teminal_faile)
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "removeTerminal() abnormal! cause:" to t.cause.toString(),
                        "message" to t.message
                    ),
                    ignore = true
                )
            }
        }
    }

    /**
     * A plain setter. Failed opens pass null here, which marks that no terminal is available.
     */
    fun setTerminal(t: Terminal?) {
        terminal = t
    }

    fun getSetting(): CommunicationSetting? {
        return setting
    }

    /**
     * Enables POSLinkSemi file logging at DEBUG level, keeping 30 days of files named POSLog under
     * the given directory. If the setting can't be applied, the code only shows a toast and logs
     * the error; connection setup continues either way.
     */
    fun initLogSetting(logFilePath: String) {
        // 定义日志路径
        val logSetting = LogSetting()
        logSetting.setEnable(true)
        logSetting.setLevel(LogSetting.LogLevel.DEBUG)
        logSetting.setDays(30)
        logSetting.setFileName("POSLog")
        logSetting.setFilePath(logFilePath)
        try {
            // The setting goes through the POSLinkSemi singleton rather than a terminal, so it can
            // be applied before any terminal exists.
            POSLinkSemi.getInstance().setLogSetting(logSetting)
        } catch (t: Throwable) {
            ToastUtils.showShort(R.string.payment_terminal_get_instance_failed)
            NetLogger.writeLog(
                "PAX",
                mapOf(
                    "init logSetting failed，cause:" to t.cause.toString(),
                    "message" to t.message
                ),
                ignore = true
            )
        }
    }

    /**
     * Chooses the transport. TCP is used only when ip and port are both non-null and non-blank; a
     * blank port with a valid ip, or a null ip, falls back to AIDL. Log setup always runs first.
     */
    fun initConnection(ip: String?, port: String?) {
        // externalCacheDir is nullable, so the log directory falls back to an empty path instead
        // of failing.
        val filesDir = Utils.getApp().externalCacheDir?.path ?: ""
        initLogSetting(filesDir)
        // 初始化连接
        if (ip != null && !ip.isBlank() && port != null && !port.isBlank()) {
            // useTcpSetting removes any held terminal when the new setting differs from the old
            // one, so a terminal from a previous address is not reused.
            useTcpSetting(ip, port)
        } else {
            useAidlSetting()
        }
    }


    // 连接
    suspend fun initRequest(
        context: Context,
        sn: String? = null,
        shopId: String? = null,
        shopRepository: ShopRepository? = null,
    ): Result<PaxInitResponse> = withContext(Dispatchers.IO) {
        // With no setting, initRequest only logs and clears the terminal, then falls through to
        // the no-terminal branch below. Otherwise it opens the terminal once and, while the result
        // is null, retries up to 5 times one second apart. That is at most 6 opens and about 5
        // seconds of waiting on top of the SDK's own time.
        if (getSetting() == null) {
            setTerminal(null)
            NetLogger.writeLog(
                "PAX",
                mapOf(
                    "exception" to "POSLinkSemi.initRequest() exception 4, commSetting is null",
                    "sn" to sn,
                    "shopId" to shopId,
                    "shopRepository" to shopRepository.toString()
                ),
                ignore = true
            )
        } else {
            // A throw from getTerminal is logged, with the ip and port when the setting is a
            // NetSetting. It is then treated like a null terminal so that the retry loop below
            // handles it.
            try {
                val instance = POSLinkSemi.getInstance()
                val terminal = instance.getTerminal(context, getSetting())
                setTerminal(terminal)
            } catch (t: Throwable) {
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "exception" to "POSLinkSemi.initRequest()  exception 1, throw exception！",
                        "cause:" to t.cause.toString(),
                        "message" to t.message,
                        "ip" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).ip else ""),
                        "port" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).port else "")
                    ),
                    ignore = true
                )
                setTerminal(null)
            }
            // Counts retries, not attempts. For example, six null opens in a row leave retryTimes
            // at 5; the next pass hits the break with the terminal still null.
            var retryTimes = 0
            do {
                if (getTerminal2() == null) {
                    if (retryTimes < 5) {
                        retryTimes++
                        NetLogger.writeLog(
                            "PAX",
                            mapOf(
                                "exception" to "POSLinkSemi.initRequest() exception 2, terminal is null！",
                                "ip" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).ip else ""),
                                "port" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).port else ""),
                                "sn" to sn,
                                "shopId" to shopId,
                                "shopRepository" to shopRepository.toString(),
                                "retryTimes" to retryTimes.toString()
                            ),
                            ignore = true
                        )
                        // delay suspends the coroutine instead of blocking the IO thread, and
                        // cancelling the caller also cancels the wait.
                        delay(1000)
                        try {
                            val instance = POSLinkSemi.getInstance()
                            val terminal = instance.getTerminal(context, getSetting())
                            setTerminal(terminal)
                        } catch (t: Throwable) {
                            NetLogger.writeLog(
                                "PAX",
                                mapOf(
                                    "exception" to "POSLinkSemi.initRequest() exception 3 throw exception！",
                                    "cause:" to t.cause.toString(),
                                    "message" to t.message,
                                    "ip" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).ip else ""),
                                    "port" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).port else "")
                                ),
                                ignore = true
                            )
                        }
                    } else {
                        break
                    }
                } else {
                    // A terminal is held, so the loop ends early, with no further opens and no
                    // further logging.
                    break
                }
            } while (true)
        }
        // A held terminal now gets an init request. If none is held, the code falls back to
        // looking up the address by serial number, but only when sn, shopId and shopRepository are
        // all supplied.
        val terminal2 = getTerminal2()
        if (terminal2 != null) {
            // 发送初始请求
            val init = terminal2.manage.init()
            // The terminal is released right after init and before the reply is read, so none of
            // the branches below depend on it.
            removeTerminal2()
            if (init.isSuccessful && init.response() != null) {
                val response = init.response()
                val initRes = GsonEnumConverter
                    .fromJson(response, POSLinkManage.ManageInitResponse::class.java)
                // Success requires a code that parses to 0. In that case the reported serial is
                // kept in serialNo, and any null field in the reply becomes an empty string. A
                // non-numeric code throws from toInt(), which the catch logs before returning the
                // same PaxInitException as a nonzero code.
                return@withContext try {
                    if (initRes.responseCode != null && initRes.responseCode.toInt() == 0) {
                        serialNo = initRes.sn
                        Result.success(
                            PaxInitResponse(
                                initRes.sn ?: "",
                                initRes.modelName ?: "",
                                initRes.modelName ?: "",
                                initRes.appName ?: "",
                                initRes.appVersion ?: ""
                            )
                        )
                    } else {
                        Result.failure(PaxInitException(initRes.responseCode, initRes.responseMessage))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    NetLogger.writeLog(
                        "PAX",
                        mapOf(
                            "POSLinkSemi.initRequest() exception 6, cause:" to e.cause.toString(),
                            "message" to e.message,
                            "ip" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).ip else ""),
                            "port" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).port else ""),
                            "terminal" to getTerminal2().toString()
                        ),
                        ignore = true
                    )
                    Result.failure(PaxInitException(initRes.responseCode, initRes.responseMessage))
                }
            }
            // The init call failed at the SDK level. When lookup data is available, the code
            // fetches the terminal address by serial, saves it, switches to TCP and runs init
            // again.
            if (sn != null && shopId != null && shopRepository != null) {
                // 查询终端IP并更新后重新连接
                val deviceIp = queryDeviceIp(sn)
                // isTrue() turns the nullable Boolean from the safe calls into false. A null
                // lookup result, an empty ip and an empty port therefore all skip the retry.
                if ((deviceIp?.ipAddress?.isNotEmpty()).orFalse() && (deviceIp?.port?.isNotEmpty()).orFalse()) {
                    upsertServerTerminal(shopRepository, deviceIp!!, sn, shopId)
                    useTcpSetting(deviceIp.ipAddress, deviceIp.port)
                    // The nested call passes only the context, so if it fails again it cannot
                    // repeat the lookup. The recursion stops after one level.
                    return@withContext initRequest(context)
                }
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "exception" to "POSLinkSemi.initRequest() exception 6！getDeviceLocalIP failed！",
                        "ip" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).ip else ""),
                        "port" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).port else ""),
                        "sn" to sn,
                        "shopId" to shopId,
                        "shopRepository" to shopRepository.toString()
                    ),
                    ignore = true
                )
                // The lookup returned no usable ip or port. The exception code carries the SDK
                // success flag as "true" or "false". The message joins the raw response, the SDK
                // message and a localized lookup-failure text with '#'.
                return@withContext Result.failure(
                    PaxInitException(
                        init.isSuccessful.toString(),
                        init.response()?.toString() + "#" + init.message() + "#" +
                            StringUtils.getString(R.string.payment_terminal_get_terminal_ip_failed, "($sn)")
                    )
                )
            }
            // Reached when init failed at the SDK level and no lookup data was passed, so there is
            // nothing left to retry.
            NetLogger.writeLog(
                "PAX",
                mapOf(
                    "exception" to "POSLinkSemi.initRequest() exception 7！",
                    "ip" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).ip else ""),
                    "port" to (if (getSetting() is NetSetting) (getSetting() as NetSetting).port else "")
                ),
                ignore = true
            )
            // Reports the SDK-level failure directly, using the same code and the same '#'-joined
            // message format as above.
            Result.failure(PaxInitException(init.isSuccessful.toString(), init.response()?.toString() + "#" + init.message()))
        } else {
            // No terminal could be opened at all. Without lookup data, the failure code is "4",
            // and the message includes the TCP ip in parentheses when the setting is a NetSetting.
            if (sn == null || shopId == null || shopRepository == null) {
                Result.failure(
                    PaxGetTerminalInstanceException(
                        "4", StringUtils.getString(
                            R.string.payment_terminal_get_terminal_instance_failed,
                            if (getSetting() is NetSetting) "(" + (getSetting() as NetSetting).ip + ")" else ""
                        )
                    )
                )
            } else {
                // Reached when opening the terminal failed, as opposed to the init call failing.
                // The same lookup-then-retry flow follows.
                val deviceIp = queryDeviceIp(sn)
                if (!(deviceIp?.ipAddress?.isNotEmpty()).orFalse() || !(deviceIp?.port?.isNotEmpty()).orFalse()) {
                    // This branch logs under the "Exception" tag and passes the lookup result
                    // itself, which may be null, for diagnosis.
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "func" to "POSLinkSemi.initRequest",
                            "exception" to "POSLinkSemi.initRequest() exception 5，get deviceLocalIP is null or Invalid",
                            "sn" to sn,
                            "shopId" to shopId,
                            "result" to deviceIp,
                            "shopRepository" to shopRepository.toString()
                        )
                    )
                    // A lookup with a missing ip or port gives code "2", and the serial appears in
                    // parentheses in the message.
                    Result.failure(
                        PaxNoTerminalException(
                            "2",
                            StringUtils.getString(R.string.payment_terminal_get_terminal_ip_failed, "($sn)")
                        )
                    )
                } else {
                    // The address is saved first. The setting is then switched to TCP, so the
                    // nested initRequest connects to the looked-up address, and its Result becomes
                    // this call's Result.
                    upsertServerTerminal(shopRepository, deviceIp!!, sn, shopId)
                    useTcpSetting(deviceIp.ipAddress, deviceIp.port)
                    initRequest(context)
                }
            }
        }
    }

    /**
     * Switches to AIDL with default settings. When the new setting is not equal to the current
     * one, as judged by the SDK class's equals, the held terminal is removed first, so a terminal
     * from the old transport is never reused.
     */
    fun useAidlSetting() {
        // 初始化AIDL TCP通讯设置，默认配置即可
        val aidlSetting = AidlSetting()
        if (aidlSetting != setting) {
            removeTerminal2()
        }
        // The setting is replaced even when the two compare equal; only the terminal removal
        // depends on the comparison.
        setting = aidlSetting
    }

    /**
     * Switches to TCP for the given ip and port, with a 40000 ms timeout. A held terminal is
     * removed only when the new setting is not equal to the current one.
     */
    fun useTcpSetting(ip: String, port: String) {
        //初始化TCP参数，ip port timeout 其中timeout为毫秒，
        val tcpSetting = TcpSetting(ip, port, 40000)
        if (tcpSetting != setting) {
            removeTerminal2()
        }
        setting = tcpSetting
    }

    /**
     * Looks up the terminal address by serial. When both ip and port are non-empty, it switches to
     * TCP and opens a terminal as a probe. Only if that open produced a terminal does it save the
     * address through upsertServerTerminal. The success Result carries the looked-up address even
     * when the probe failed. Missing sn, shopId or repository, or an empty address, gives a
     * PaxException with null code and message.
     */
    suspend fun reloadTerminal(
        context: Context,
        sn: String?,
        shopId: String?,
        shopRepository: ShopRepository?,
    ): Result<DeviceLocalIP> =
        if (sn == null || shopId == null || shopRepository == null) {
            // Without all three lookup inputs, it fails at once without any network call. The
            // nested retries in adjustTips, refund and voidTransaction rely on this to stop.
            Result.failure(PaxException(null, null))
        } else {
            val queryDeviceIp = queryDeviceIp(sn)
            // isTrue() maps the nullable results of the safe calls to false, so a null lookup and
            // an empty ip or port both take the failure branch.
            if ((queryDeviceIp?.ipAddress?.isNotEmpty()).orFalse() && (queryDeviceIp?.port?.isNotEmpty()).orFalse()) {
                useTcpSetting(queryDeviceIp!!.ipAddress, queryDeviceIp.port)
                try {
                    val instance = POSLinkSemi.getInstance()
                    // A throw from getTerminal is ignored here. The code then checks only whether
                    // the field is non-null before saving the address.
                    terminal = instance.getTerminal(context, setting)
                } catch (t: Throwable) {
                }
                if (terminal != null) {
                    // 调接口更新本地ip, port, sn 信息
                    upsertServerTerminal(shopRepository, queryDeviceIp, sn, shopId)
                }
                Result.success(queryDeviceIp)
            } else {
                // Logged under the "Exception" tag without upload, together with the raw lookup
                // result.
                NetLogger.writeLog(
                    "Exception",
                    mapOf(
                        "func" to "reloadServerPaxTerminal",
                        "exception" to "get deviceLocalIP is null or Invalid",
                        "sn" to sn,
                        "shopId" to shopId,
                        "result" to queryDeviceIp,
                        "shopRepository" to shopRepository.toString()
                    )
                )
                Result.failure(PaxException(null, null))
            }
        }

    // 更新委托终端信息
    suspend fun upsertServerTerminal(
        shopRepository: ShopRepository,
        queryDeviceIp: DeviceLocalIP,
        sn: String,
        it: String?
    ) {
        // Builds a third-party terminal record for the shop with method "pax_si", platform
        // "payments_hub", the looked-up ip and port, and "ip" and "port" listed in update_fields. It
        // then uploads the record through the repository. The parameter `it` carries the shop id.
        val terminalItem = ThirdPartyTerminalItemModel(
            shop_id = it,
            ip = queryDeviceIp.ipAddress,
            method = "pax_si",
            platform = "payments_hub",
            port = queryDeviceIp.port,
            terminal_id = sn,
            update_fields = mutableListOf(
                "ip",
                "port"
            )
        )
        // 调用上传更新
        val result = shopRepository.uploadThirdPartyTerminal(terminalItem)
        // After a successful upload, the saved payment-terminal config receives the new ip and
        // port, but only when its sn matches this serial. A null config or one for another serial
        // is left unchanged.
        if (result.isSuccess) {
            val tmpConfig = shopRepository.getZalbeRaConfigFromLocal()
            if (tmpConfig?.sn == sn) {
                tmpConfig.port = queryDeviceIp.port
                tmpConfig.ip = queryDeviceIp.ipAddress
                shopRepository.saveZalbeRaConfig(tmpConfig)
            }
        }
        // An upload failure is only logged and uploaded. The function returns normally either way,
        // so callers carry on without knowing whether the upsert worked.
        if (result.exceptionOrNull() != null) {
            NetLogger.writeLog(
                "Exception",
                mapOf(
                    "Err Msg" to "upsertServerPaxTerminal failed!",
                    "sn" to sn,
                    "ip" to queryDeviceIp.ipAddress,
                    "port" to queryDeviceIp.port
                ),
                ignore = true
            )
        }
    }

    /**
     * 查询IP
     */
    fun queryDeviceIp(serialNo: String): DeviceLocalIP? {
        // The serial number is URL-encoded in UTF-8 before it is appended to the query string, so
        // characters such as spaces or '&' cannot break the parameter.
        val urlString = AppConfig.posLinkUrl + "/process2.asmx/GetDeviceLocalIP?TerminalId=&Token=&SerialNo=" +
            URLEncoder.encode(serialNo, "UTF-8")
        try {
            val url = URL(urlString)

            // 打开连接并设置为 GET 请求
            val connection = (url.openConnection() as HttpURLConnection).apply {
                // Both timeouts are 5 seconds, so an unreachable host ends the call in roughly 5
                // to 10 seconds. Without them it would use HttpURLConnection's default of 0, which
                // means no timeout.
                requestMethod = "GET"
                connectTimeout = 5000 // 5秒超时
                readTimeout = 5000    // 5秒超时
            }

            // 连接服务器
            connection.connect()
            // 检查响应状态码
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                // Per the comment below, the response body is not parsed; the thrown exception is
                // caught below and the method returns null.
                connection.inputStream.close()
                connection.disconnect()
                // 响应内容不做解析，由下方 catch 处理并返回 null
                throw NullPointerException()
            }
            // A non-200 response disconnects, prints the status and returns null.
            connection.disconnect()
            println("请求失败，响应码: ${connection.responseCode}")
            return null
        } catch (e: Exception) {
            // 捕获所有异常（网络连接、解析等）
            println("请求或解析失败: ${e.message}")
            // Any exception, including connect, timeout and I/O errors, is printed to stdout and
            // becomes null. Callers treat null as "no usable address".
            return null
        }
    }

    /**
     * Runs a credit transaction for the given type string, amount and optional tip, tagged with
     * the caller's ECR reference. Card details are keyed in only when account, expire, cvv and
     * zipCode are all non-empty. Otherwise the terminal collects the card, except in a test
     * environment with the cached test-card switch on, where a fixed test card is attached. Unlike
     * adjustTips, refund and voidTransaction, sale never looks up the address or retries.
     */
    suspend fun sale(
        type: String, ecrReferenceNumber: String,
        amount: String, tip: String = "",
        account: String = "", expire: String = "",
        cvv: String = "", zipCode: String = "",
        address: String = ""
    ): Result<PaxSiPayResponseModel> = withContext(Dispatchers.IO) {
        // Errors while opening are swallowed and stored as a null terminal. That leads to the code
        // "4" failure below, which includes the TCP ip when it is known.
        try {
            val instance = POSLinkSemi.getInstance()
            val terminal = instance.getTerminal(Utils.getApp(), getSetting())
            setTerminal(terminal)
        } catch (throwable: Throwable) {
            setTerminal(null)
        }
        if (getTerminal2() == null) {
            Result.failure(
                PaxGetTerminalInstanceException(
                    "4", StringUtils.getString(
                        R.string.payment_terminal_get_terminal_instance_failed,
                        if (getSetting() is NetSetting) "(" + (getSetting() as NetSetting).ip + ")" else ""
                    )
                )
            )
        } else {
            // 创建设置
            val doCreditRequest = DoCreditRequest()
            val amountRequest = AmountRequest()
            // The amount is passed as the exact string given. The tip field is set only when the
            // tip is non-empty, so an empty string leaves it unset.
            amountRequest.transactionAmount = amount
            if (tip.isNotEmpty()) {
                amountRequest.tipAmount = tip
            }
            doCreditRequest.amountInformation = amountRequest
            doCreditRequest.transactionType =
                TransactionType.getValueByIndex(type)
            val traceRequest = TraceRequest()
            traceRequest.ecrReferenceNumber = ecrReferenceNumber
            doCreditRequest.traceInformation = traceRequest


            // 设置设备启用重复checkout
            val transactionBehaviorRequest = TransactionBehavior()
            // forceDuplicate "1" is sent on every sale, which the comment above describes as
            // enabling repeated checkout on the device.
            transactionBehaviorRequest.forceDuplicate = "1"
            doCreditRequest.transactionBehavior =
                transactionBehaviorRequest

            // Manual entry needs all four of account, expire, cvv and zipCode to be non-empty,
            // while address is passed as given, even when empty. If any of the four is empty, none
            // of the manual card data is sent.
            if (account != "" && expire != "" && cvv != "" && zipCode != "") {
                // 手动输入卡信息
                val accountRequest = AccountRequest()
                accountRequest.account = account
                accountRequest.cardExpireDate = expire
                accountRequest.cvvCode = cvv
                doCreditRequest.accountInformation = accountRequest
                val avsRequest = AvsRequest()
                avsRequest.zipCode = zipCode
                avsRequest.address = address
                doCreditRequest.avsInformation = avsRequest
            } else if (AppConfigHelper.isDevBuild()) {
                // 测试环境下按缓存开关使用测试卡
                if (CacheStore.getBoolean(Utils.getApp(), CacheKeys.paxTestCardKey(), false)) {
                    val accountRequest = AccountRequest()
                    accountRequest.account = "4000000000000002"
                    accountRequest.cardExpireDate = "1229"
                    accountRequest.cvvCode = "123"
                    doCreditRequest.accountInformation = accountRequest
                    val avsRequest = AvsRequest()
                    avsRequest.zipCode = "12345"
                    avsRequest.address = "123 N CENTRAL"
                    doCreditRequest.avsInformation = avsRequest
                }
            }


            // A throw from doCredit is logged with the amount and tip and becomes null. A null
            // result then reaches the generic PaxExecutionException at the end.
            val doCreditResponseExecutionResult = try {
                getTerminal2()?.transaction?.doCredit(
                    doCreditRequest
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "doCreditRequestForTransaction exception 1, cause:" to throwable.cause.toString(),
                        "message" to throwable.message,
                        "amount" to amount,
                        "tipsAmount" to tip
                    ),
                    ignore = true
                )
                null
            }
            // The terminal is released before parsing on every path, so the result branches never
            // touch it.
            removeTerminal2()
            if ((doCreditResponseExecutionResult?.isSuccessful).orFalse() &&
                doCreditResponseExecutionResult?.response() != null
            ) {
                try {
                    val result = GsonEnumConverter.fromJson(
                        doCreditResponseExecutionResult.response(),
                        DoCreditResponse::class.java
                    )

                    // Success, "100040" and "100001" are matched as exact strings, but 100002 is
                    // compared numerically, so "0100002" would also become PaxAbortedException. An
                    // unmatched non-numeric code throws NumberFormatException in that branch. The
                    // catch turns it into PaxRuntimeException with code "1".
                    when {
                        result.responseCode() == "000000" ||
                            result.responseCode() == "000001" ||
                            result.responseCode() == "000002" -> {
                            // All three success codes build the same model, and which one the
                            // terminal returned is not kept.
                            Result.success(toPayResponseModel(result))
                        }

                        result.responseCode() == "100040" -> {
                            NetLogger.writeLog(
                                "PAX",
                                mapOf(
                                    "func" to "doCreditRequestForTransaction",
                                    "error" to "doCreditRequestForTransaction 2, cause: INSUFFICIENT_FUND_USER_DECLINE",
                                    "code" to result.responseCode(),
                                    "message" to result.responseMessage(),
                                    "cardNo" to result.accountInformation()?.account(),
                                    "amount" to amount,
                                    "tipsAmount" to tip
                                ),
                                ignore = true
                            )
                            Result.failure(
                                PaxInsufficientFundUserDeclineException(
                                    result.responseCode(),
                                    result.responseMessage()
                                )
                            )
                        }

                        // The null check comes before toInt(), so a null code skips this branch
                        // and the next, and ends in PaxOtherException.
                        result.responseCode() != null && result.responseCode().toInt() == 100002 -> {
                            NetLogger.writeLog(
                                "PAX",
                                mapOf(
                                    "func" to "doCreditRequestForTransaction",
                                    "error" to "doCreditRequestForTransaction 3, cause: response_code_aborted",
                                    "code" to result.responseCode(),
                                    "message" to result.responseMessage(),
                                    "cardNo" to result.accountInformation()?.account(),
                                    "amount" to amount,
                                    "tipsAmount" to tip
                                ),
                                ignore = true
                            )
                            Result.failure(
                                PaxAbortedException(
                                    result.responseCode(),
                                    result.responseMessage()
                                )
                            )
                        }

                        result.responseCode() == "100001" -> {
                            NetLogger.writeLog(
                                "PAX",
                                mapOf(
                                    "func" to "doCreditRequestForTransaction",
                                    "error" to "doCreditRequestForTransaction 4, cause: TIMEOUT",
                                    "code" to result.responseCode(),
                                    "message" to result.responseMessage(),
                                    "cardNo" to result.accountInformation()?.account(),
                                    "amount" to amount,
                                    "tipsAmount" to tip
                                ),
                                ignore = true
                            )
                            Result.failure(
                                PaxTimeOutException(
                                    result.responseCode(),
                                    result.responseMessage()
                                )
                            )
                        }

                        else -> {
                            NetLogger.writeLog(
                                "PAX",
                                mapOf(
                                    "func" to "doCreditRequestForTransaction",
                                    "error" to "doCreditRequestForTransaction 5, cause: other",
                                    "code" to result.responseCode(),
                                    "message" to result.responseMessage(),
                                    "cardNo" to result.accountInformation()?.account(),
                                    "amount" to amount,
                                    "tipsAmount" to tip
                                ),
                                ignore = true
                            )
                            Result.failure(
                                PaxOtherException(
                                    result.responseCode(),
                                    result.responseMessage()
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    NetLogger.writeLog(
                        "PAX",
                        mapOf(
                            "func" to "doCreditRequestForTransaction",
                            "cause" to "doCredit SALE catch exception 6, cause: ${e.cause}",
                            "message" to e.message,
                            "amount" to amount,
                            "tipsAmount" to tip
                        ),
                        ignore = true
                    )
                    // Also catches failures from toPayResponseModel, such as a missing section or
                    // a non-numeric amount, so a malformed success reply still yields a failure
                    // Result.
                    Result.failure(PaxRuntimeException("1", e.message))
                }
            } else if (doCreditResponseExecutionResult?.message() == "TIME OUT") {
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "func" to "doCreditRequestForTransaction",
                        "cause" to "doCredit SALE catch exception 7",
                        "message" to doCreditResponseExecutionResult.message(),
                        "amount" to amount,
                        "tipsAmount" to tip
                    ),
                    ignore = true
                )
                // 超时
                Result.failure(PaxTimeOutException("1", doCreditResponseExecutionResult.message()))
            } else {
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "func" to "doCreditRequestForTransaction",
                        "cause" to "doCredit SALE catch exception 8",
                        "message" to (doCreditResponseExecutionResult?.message() ?: ""),
                        "amount" to amount,
                        "tipsAmount" to tip
                    ),
                    ignore = true
                )
                // Covers an unsuccessful SDK call, an empty response and a thrown doCredit. In the
                // thrown case the result is null, so the exception message is null as well.
                Result.failure(PaxExecutionException("1", doCreditResponseExecutionResult?.message()))
            }
        }
    }

    /**
     * Flattens a DoCreditResponse into PaxSiPayResponseModel. amount is the approved amount minus
     * the tip, with both parsed by toLong: for example, approved "1500" with tip "200" gives
     * amount 1300 and tip 200. An empty or non-numeric amount, or a missing section, throws, and
     * every caller runs this inside a try that turns the throw into a failure Result.
     */
    fun toPayResponseModel(result: DoCreditResponse): PaxSiPayResponseModel {
        val accountInformation = result.accountInformation()
        val amountInformation = result.amountInformation()
        val hostInformation = result.hostInformation()
        val traceInformation = result.traceInformation()

        // ecrReferenceNumber is the request's ECR reference number. cardType and entryMode
        // are stored by their enum names.
        return PaxSiPayResponseModel(
            amount = (amountInformation.approvedAmount().toLong() -
                amountInformation.tipAmount().toLong()),
            tip = amountInformation.tipAmount().toLong(),
            cardType = accountInformation.cardType().name,
            cardNo = accountInformation.account(),
            globalUid = traceInformation.globalUid(),
            hostReferenceNumber = hostInformation.hostReferenceNumber(),
            deviceSn = traceInformation.sn(),
            authCode = hostInformation.authorizationCode(),
            edcType = result.edcType().toString(),
            entryMethod = accountInformation.entryMode().name,
            transactionTime = traceInformation.timeStamp(),
            ecrReferenceNumber = traceInformation.ecrReferenceNumber()
        )
    }


    /**
     * Sends an ADJUST credit request whose transaction amount is the new tip amount, with the
     * current time in milliseconds as the ECR reference. On an SDK-level failure, or when no
     * terminal is available, it runs reloadTerminal with the lookup data and, if that succeeds,
     * calls itself once more. The nested call omits sn, shopId and the repository, so its own
     * reloadTerminal fails at once, and the recursion stops after one retry.
     */
    suspend fun adjustTips(context: Context,
                           uid: String, tipsAmount: String,
                           sn: String? = null,
                           shopId: String? = null,
                           shopRepository: ShopRepository? = null,
                           queryDeviceIp: DeviceLocalIP? = null): Result<PaxSiPayResponseModel>
    = withContext(Dispatchers.IO) {
        // Unlike sale and initRequest, this method does not catch a throw from getTerminal; it
        // propagates to the caller.
        val instance = POSLinkSemi.getInstance()
        val terminal = instance.getTerminal(context, getSetting())
        setTerminal(terminal)
        if (getTerminal2() != null) {
            // 创建设置
            val doCreditRequest = DoCreditRequest()
            val amountRequest = AmountRequest()
            amountRequest.transactionAmount = tipsAmount
            doCreditRequest.amountInformation = amountRequest
            doCreditRequest.transactionType = TransactionType.ADJUST
            val traceRequest = TraceRequest()
            // The reference is the current millisecond count as a string, so two calls in the same
            // millisecond would get the same reference.
            traceRequest.ecrReferenceNumber = System.currentTimeMillis().toString()
            if (uid != null) {
                traceRequest.globalUid = uid
            }
            doCreditRequest.traceInformation = traceRequest

            val doCreditResponseExecutionResult = try {
                getTerminal2()?.transaction?.doCredit(
                    doCreditRequest
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                NetLogger.writeLog("PAX", mapOf(
                    "func" to "doCreditRequestForAdjustTips",
                    "msg" to "doCredit ADJUST catch exception 1, cause: ${throwable.cause}",
                    "message" to throwable.message,
                    "tipsAmount" to tipsAmount
                ), ignore = true)
                null
            }
            removeTerminal2()
            if ((doCreditResponseExecutionResult?.isSuccessful).orFalse() &&
                doCreditResponseExecutionResult?.response() != null) {
                try {
                    val result = GsonEnumConverter.fromJson(
                        doCreditResponseExecutionResult.response(),
                        DoCreditResponse::class.java
                    )
                    // The code is parsed as a number, so "000000" gives 0 and success. Codes
                    // 100023 and 100003 get their own exception types. Anything else, including a
                    // null code (null?.toInt() is null), becomes PaxTransactionVoidException. A
                    // non-numeric code throws and becomes code "1" in the catch.
                    return@withContext when (result.responseCode()?.toInt()) {
                        0 -> {
                            Result.success(toPayResponseModel(result))
                        }
                        100023 -> {
                            Result.failure(
                                Pax100023ErrorException(
                                    result.responseCode(),
                                    result.responseMessage()))
                        }
                        100003 -> {
                            Result.failure(
                                Pax100003ErrorException(
                                    result.responseCode(),
                                    result.responseMessage()))
                        }
                        else -> {
                            Result.failure(
                                PaxTransactionVoidException(
                                    result.responseCode(),
                                    result.responseMessage()))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext Result.failure(PaxTransactionVoidException("1", e.message))
                }
            } else {
                // 重新获取终端IP后重试
                val reloadResult = reloadTerminal(context, sn, shopId, shopRepository)
                if (reloadResult.isSuccess) {
                    return@withContext adjustTips(context, uid, tipsAmount, queryDeviceIp = reloadResult.getOrNull())
                } else {
                    // When the reload fails, the SDK message is passed through toString(), so a
                    // null result gives the text "null", not a null message.
                    return@withContext Result.failure(
                        PaxTransactionVoidException("1", doCreditResponseExecutionResult?.message().toString())
                    )
                }
            }
        } else {
            // No terminal was opened. The same single reload-and-retry runs, and if it fails the
            // result is PaxNoTerminalException with code "2".
            val reloadResult = reloadTerminal(context, sn, shopId, shopRepository)
            if (reloadResult.isSuccess) {
                return@withContext adjustTips(context, uid, tipsAmount, queryDeviceIp = reloadResult.getOrNull())
            }
            return@withContext Result.failure(
                PaxNoTerminalException("2", StringUtils.getString(R.string.payment_terminal_get_terminal_failed))
            )
        }
    }

    /**
     * Sends a RETURN for the given amount, with forceDuplicate "1" and the current time in
     * milliseconds as the ECR reference. In a test environment with the test-card switch on, a
     * fixed account and expiry are attached, without a CVV. Success requires a response code that
     * parses to 0. Retries work as in adjustTips: one reloadTerminal, then a nested call without
     * lookup data.
     */
    suspend fun refund(context: Context, amount: String, sn: String? = null, shopId: String? = null,
                       shopRepository: ShopRepository? = null,
                       queryDeviceIp: DeviceLocalIP? = null): Result<PaxSiPayResponseModel> = withContext(Dispatchers.IO) {
        val instance = POSLinkSemi.getInstance()
        // A throw from getTerminal is not caught here and propagates to the caller.
        val terminal = instance.getTerminal(context, getSetting())
        setTerminal(terminal)
        if (getTerminal2() != null) {
            // 创建设置
            val doCreditRequest = DoCreditRequest()
            val amountRequest = AmountRequest()
            amountRequest.transactionAmount = amount
            doCreditRequest.amountInformation = amountRequest
            doCreditRequest.transactionType = TransactionType.RETURN

            // 测试环境下按缓存开关使用测试卡
            if (AppConfigHelper.isDevBuild()) {
                if (CacheStore.getBoolean(context, CacheKeys.paxTestCardKey(), false)) {
                    val accountRequest = AccountRequest()
                    accountRequest.account = "4000000000000002"
                    accountRequest.cardExpireDate = "1229"
                    doCreditRequest.accountInformation = accountRequest
                }
            }

            val transactionBehaviorRequest = TransactionBehavior()
            transactionBehaviorRequest.forceDuplicate = "1"
            doCreditRequest.transactionBehavior = transactionBehaviorRequest


            val traceRequest = TraceRequest()
            traceRequest.ecrReferenceNumber = System.currentTimeMillis().toString()
            doCreditRequest.traceInformation = traceRequest

            val doCreditResponseExecutionResult = try {
                getTerminal2()?.transaction?.doCredit(
                    doCreditRequest
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "doCredit RETURN catch exception 1, cause:" to throwable.cause.toString(),
                        "message" to throwable.message,
                        "amount" to amount
                    ),
                    ignore = true
                )
                null
            }
            removeTerminal2()
            if ((doCreditResponseExecutionResult?.isSuccessful).orFalse() &&
                doCreditResponseExecutionResult?.response() != null) {
                try {
                    val data = doCreditResponseExecutionResult.response()
                    val result = GsonEnumConverter.fromJson(data, DoCreditResponse::class.java)
                    // A null code gives null from ?.toInt(), which is not 0, so it fails with
                    // PaxTransactionReturnException. A non-numeric code throws and is reported by
                    // the catch under code "1".
                    return@withContext if (result.responseCode()?.toInt() == 0) {
                        Result.success(toPayResponseModel(result))
                    } else {
                        Result.failure(
                            PaxTransactionReturnException(result.responseCode(), result.responseMessage())
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext Result.failure(
                        PaxTransactionReturnException("1", e.message)
                    )
                }
            } else {
                // 重新获取终端IP后重试
                val reloadResult = reloadTerminal(context, sn, shopId, shopRepository)
                if (reloadResult.isSuccess) {
                    return@withContext refund(context, amount, queryDeviceIp = reloadResult.getOrNull())
                } else {
                    return@withContext Result.failure(
                        PaxTransactionReturnException(
                            "1",
                            doCreditResponseExecutionResult?.message().toString()
                        )
                    )
                }
            }
        } else {
            val reloadResult = reloadTerminal(context, sn, shopId, shopRepository)
            if (reloadResult.isSuccess) {
                // The nested call receives only the context and the amount, so a second failure
                // cannot trigger another reload.
                return@withContext refund(context, amount, queryDeviceIp = reloadResult.getOrNull())
            }
            return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_get_terminal_failed)
                )
            )
        }
    }


    /**
     * Sends a credit request whose type defaults to "16" and is resolved through
     * TransactionType.getValueByIndex; it references the earlier transaction by globalUid when one
     * is given. Amount and tip are attached only if at least one of them is non-empty, and each
     * field is set only when its own value is non-empty. Retries follow the same single
     * reload-then-nested-call pattern as adjustTips and refund.
     */
    suspend fun voidTransaction(
        context: Context,
        type: String = "16",
        uid: String? = null,
        amount: String? = null,
        tip: String? = null,
        sn: String? = null,
        shopId: String? = null,
        shopRepository: ShopRepository? = null,
        queryDeviceIp: DeviceLocalIP? = null
    ): Result<PaxSiPayResponseModel> = withContext(Dispatchers.IO) {
        val instance = POSLinkSemi.getInstance()
        val terminal = instance.getTerminal(context, getSetting())
        setTerminal(terminal)
        if (getTerminal2() != null) {
            // A type "38" request whose amount is exactly the string "0" is refused with code "3"
            // before any request is sent. Values such as "0.00" or "00" do not match and are
            // passed to the terminal.
            if (type == "38" && amount != null && amount == "0") {
                return@withContext Result.failure(
                    PaxNotSupportAdjustZeroException(
                        "3",
                        StringUtils.getString(R.string.transaction_void_only_partial_refunds)
                    )
                )
            }
            // 创建设置
            val doCreditRequest = DoCreditRequest()
            doCreditRequest.transactionType = TransactionType.getValueByIndex(type)
            // isTrue() maps a null amount or tip to false. For example, amount null with tip "100"
            // still creates the amount block, carrying only the tip.
            if ((amount?.isNotEmpty()).orFalse() ||
                (tip?.isNotEmpty()).orFalse()) {
                val amountRequest = AmountRequest()
                if ((amount?.isNotEmpty()).orFalse()) {
                    amountRequest.transactionAmount = amount
                }
                if ((tip?.isNotEmpty()).orFalse()) {
                    amountRequest.tipAmount = tip
                }

                doCreditRequest.amountInformation = amountRequest
            }

            val traceRequest = TraceRequest()
            traceRequest.ecrReferenceNumber = System.currentTimeMillis().toString()
            // A null uid leaves globalUid unset, so the terminal receives no reference to an
            // earlier transaction.
            if (uid != null) {
                traceRequest.globalUid = uid
            }
            doCreditRequest.traceInformation = traceRequest

            val doCreditResponseExecutionResult = try {
                getTerminal2()?.transaction?.doCredit(
                    doCreditRequest
                )
            } catch (throwable: Throwable) {
                // The log key includes the type string, so entries can be told apart by
                // transaction type.
                throwable.printStackTrace()
                NetLogger.writeLog(
                    "PAX",
                    mapOf(
                        "doCredit $type catch exception 1, cause:" to throwable.cause.toString(),
                        "message" to throwable.message,
                        "tipsAmount" to tip
                    ),
                    ignore = true
                )
                null
            }
            removeTerminal2()
            if ((doCreditResponseExecutionResult?.isSuccessful).orFalse() &&
                doCreditResponseExecutionResult?.response() != null) {
                try {
                    val data = doCreditResponseExecutionResult.response()
                    val result = GsonEnumConverter.fromJson(data, DoCreditResponse::class.java)
                    // Uses the same numeric mapping as adjustTips, except that the 100003 failure
                    // carries a localized message in place of the terminal's own text.
                    when (result.responseCode()?.toInt()) {
                        0 -> Result.success(
                            toPayResponseModel(result)
                        )
                        100023 -> Result.failure(
                            Pax100023ErrorException(
                                result.responseCode(),
                                result.responseMessage()
                            )
                        )
                        100003 -> Result.failure(
                            Pax100003ErrorException(
                                result.responseCode(),
                                StringUtils.getString(R.string.transaction_void_not_support_tips)
                            )
                        )
                        else -> Result.failure(
                            PaxTransactionVoidException(
                                result.responseCode(),
                                result.responseMessage()
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Result.failure(
                        PaxTransactionVoidException(
                            "1",
                            e.message
                        )
                    )
                }
            } else {
                // 重新获取终端IP后重试
                val reloadResult = reloadTerminal(context, sn, shopId, shopRepository)
                if (reloadResult.isSuccess) {
                    // This retry is the lambda's last expression, not an explicit return, which
                    // has the same effect. It passes type, uid, amount and tip on unchanged but
                    // omits the lookup data.
                    voidTransaction(context, type, uid, amount, tip, queryDeviceIp = reloadResult.getOrNull())
                } else {
                    Result.failure(
                        PaxTransactionVoidException(
                            "1",
                            doCreditResponseExecutionResult?.message().toString()
                        )
                    )
                }
            }
        } else {
            // Reached when getTerminal returned null. A single reload runs and, if it succeeds, a
            // nested call follows; otherwise the result is code "2" with a localized message.
            val reloadResult = reloadTerminal(context, sn, shopId, shopRepository)
            if (reloadResult.isSuccess) {
                return@withContext voidTransaction(context, type, uid, amount, tip, queryDeviceIp = reloadResult.getOrNull())
            }
            return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_get_terminal_failed)
                )
            )
        }
    }


}
