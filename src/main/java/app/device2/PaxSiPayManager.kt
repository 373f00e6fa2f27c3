/*
 * Drives a PAX terminal through the POSLink semi-integration SDK. It picks a TCP or AIDL
 * communication setting, obtains a Terminal for one operation at a time, and runs init, batch
 * close, credit sale, tip adjust, void and return requests. Each JSON response code is mapped to a
 * Result or a typed Pax exception. Every operation follows the same order: getTerminal with the
 * current commSetting, build a request, call the SDK, call removeTerminal2 as soon as the call
 * returns, then parse the response with GsonEnumConverter. When no terminal is reached and a
 * serial number, shop id and repository are all given, most operations look up the device's local
 * IP and port from a remote service, switch to TCP, record that address on the server and in the
 * local config, and retry once. The terminal, commSetting and sn fields are shared mutable state,
 * so overlapping calls on one instance use the same terminal handle.
 */
package app.device2

import android.content.Context
import app.config.AppConfig
import app.date.AppEnvironment
import app.json.GsonEnumConverter
import netlog.NetLogger
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.data.pay.pax_si.exception.Pax100003ErrorException
import com.fensaren.data.pay.pax_si.exception.Pax100023ErrorException
import com.fensaren.data.pay.pax_si.exception.PaxAbortedException
import com.fensaren.data.pay.pax_si.exception.PaxAuthorizationException
import com.fensaren.data.pay.pax_si.exception.PaxBatchCloseException
import com.fensaren.data.pay.pax_si.exception.PaxException
import com.fensaren.data.pay.pax_si.exception.PaxInitException
import com.fensaren.data.pay.pax_si.exception.PaxInsufficientFundUserDeclineException
import com.fensaren.data.pay.pax_si.exception.PaxNoTerminalException
import com.fensaren.data.pay.pax_si.exception.PaxNotSupportAdjustZeroException
import com.fensaren.data.pay.pax_si.exception.PaxTransactionReturnException
import com.fensaren.data.pay.pax_si.exception.PaxTransactionVoidException
import com.fensaren.data.pay.pax_si.model.POSLinkBatch
import com.fensaren.data.pay.pax_si.model.POSLinkManage
import com.fensaren.data.pay.pax_si.model.POSLinkTransaction
import com.fensaren.data.pay.pax_si.model.PaxInitResponse
import com.fensaren.data.pay.pax_si.model.PaxSiPayResponseModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.module_data.R
import com.pax.poscore.LogSetting
import com.pax.poscore.commsetting.AidlSetting
import com.pax.poscore.commsetting.CommunicationSetting
import com.pax.poscore.commsetting.TcpSetting
import com.pax.poslinkadmin.ExecutionResult
import com.pax.poslinkadmin.constant.TransactionType
import com.pax.poslinkadmin.util.AmountRequest
import com.pax.poslinksemiintegration.POSLinkSemi
import com.pax.poslinksemiintegration.Terminal
import com.pax.poslinksemiintegration.batch.BatchCloseRequest
import com.pax.poslinksemiintegration.transaction.DoCreditRequest
import com.pax.poslinksemiintegration.transaction.DoCreditResponse
import com.pax.poslinksemiintegration.util.AccountRequest
import com.pax.poslinksemiintegration.util.AvsRequest
import com.pax.poslinksemiintegration.util.HostGateway
import com.pax.poslinksemiintegration.util.TraceRequest
import com.pax.poslinksemiintegration.util.TransactionBehavior
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import util.bool.orFalse

class PaxSiPayManager {

    /**
     * Handle returned by getTerminal for the current commSetting. Each operation assigns it, and
     * removeTerminal2 sets it back to null once the SDK call returns, so it is normally non-null
     * only while one operation is running.
     */
    var terminal: Terminal? = null
    /**
     * Connection parameters passed to every getTerminal call. They can only be changed through
     * useTcpSetting and useAidlSetting, which drop the held terminal first when the setting
     * differs. The field stays null until one of those runs.
     */
    var commSetting: CommunicationSetting? = null
        private set
    /**
     * Serial number copied from a successful init response in initRequest. The methods here that
     * take an sn parameter read their own argument, not this property.
     */
    var sn: String? = null

    /**
     * Configures SDK logging into the app's external cache directory, then chooses the transport.
     * AIDL is used when either ip or port is null or blank, and TCP otherwise; for example, a
     * valid ip with a blank port still selects AIDL.
     */
    fun initCommSetting(ip: String?, port: String?) {
        // externalCacheDir is nullable, so the elvis on the next line substitutes an empty path
        // instead of failing.
        val logFilePath = Utils.getApp().externalCacheDir?.path
        initLogSetting(logFilePath ?: "")
        if (ip.isNullOrBlank() || port.isNullOrBlank()) {
            useAidlSetting()
        } else {
            // Communication Setting: TCP
            useTcpSetting(ip, port)
        }
    }

    /**
     * Builds a LogSetting at debug level with days set to 30, file name POSLog, and the given
     * directory as its path, then hands it to the POSLinkSemi singleton. If getInstance or
     * setLogSetting throws, the error is shown as a toast and sent to NetLogger, and setup carries
     * on without the log setting.
     */
    fun initLogSetting(logFilePath: String) {
        // Log Setting
        val ls = LogSetting()
        ls.enable = true
        ls.level = LogSetting.LogLevel.DEBUG
        ls.days = 30
        ls.fileName = "POSLog"
        ls.filePath = logFilePath


        // Catching Throwable here also catches Errors thrown from the SDK, not only Exceptions, so
        // a failure in getInstance ends in a toast rather than an uncaught throw.
        try {
            POSLinkSemi.getInstance().setLogSetting(ls)
        } catch (t: Throwable) {
            ToastUtils.showShort(R.string.payment_terminal_get_instance_failed)
            NetLogger.writeLog(
                "PAX", mapOf(
                    "init logSetting failed，cause:" to t.cause.toString(),
                    "message" to t.message,
                )
            )
        }
    }

    /**
     * Creates a TcpSetting for the given address, with 40000 as its third constructor argument,
     * and makes it current. The held terminal is removed first when the new setting is not equal
     * to the current one under the setting class's equals. This stops a later operation from
     * running on a terminal created for another transport or address.
     */
    fun useTcpSetting(ip: String, port: String) {
        // Communication Setting: TCP
        val tcp = TcpSetting(ip, port, 40000)
        if (tcp != commSetting) {
            removeTerminal2()
        }
        commSetting = tcp
    }

    /**
     * Same flow as useTcpSetting, but for the AIDL transport. Whether two AidlSetting instances
     * count as equal is decided by that class, and that decides whether a held terminal is
     * removed.
     */
    fun useAidlSetting() {
        // Communication Setting: AIDL
        val aidl = AidlSetting()
        if (aidl != commSetting) {
            removeTerminal2()
        }
        commSetting = aidl
    }

    /**
     * Releases the held terminal through the SDK and clears the field; with no terminal held, it
     * does nothing. Each operation calls this right after its SDK call and before parsing, so the
     * terminal is released even when the response is later rejected. If removeTerminal throws, a
     * toast is shown, the error is logged and terminal stays set until the next getTerminal
     * overwrites it.
     */
    fun removeTerminal2() {
        terminal?.run {
            try {
                POSLinkSemi.getInstance().removeTerminal(this)
                // Cleared only after removeTerminal returns normally. Inside run, this is the held
                // terminal, while terminal names the class property.
                terminal = null
            } catch (t: Throwable) {
                ToastUtils.showShort(R.string.payment_terminal_remove_teminal_faile)
                NetLogger.writeLog(
                "PAX", mapOf(
                        "removeTerminal() abnormal! cause:" to t.cause.toString(),
                        "message" to t.message
                    )
                )
            }
        }
    }


    /**
     * Initialises the terminal and returns its serial number, model and app details. If no
     * terminal is obtained, or init does not succeed, and sn, shopId and shopRepository are all
     * non-null, it falls back. The fallback fetches the device address with getDeviceLocalIp,
     * stores it via upsertServerPaxTerminal, makes it the TCP setting, and calls initRequest again
     * with only the context. That retry gets no sn, shopId or repository, so it cannot fall back
     * again and the recursion is at most one level deep.
     */
    suspend fun initRequest(
        context: Context,
        sn: String? = null,
        shopId: String? = null,
        shopRepository: ShopRepository? = null
    ): Result<PaxInitResponse> {
        // All work runs on Dispatchers.IO, including the blocking HTTP lookup and the SDK calls.
        // The early returns below use the withContext label, so each one leaves this block with a
        // Result.
        return withContext(Dispatchers.IO) {

            // Get Ready
            try {
                // If getTerminal throws, the error is logged with the current commSetting and
                // terminal, and terminal is cleared. That sends control to the elvis branch below,
                // which tries the address fallback.
                terminal = POSLinkSemi.getInstance().getTerminal(context, commSetting)
            } catch (t: Throwable) {
                NetLogger.writeLog(
                "PAX", mapOf(
                        "POSLinkSemi.initRequest() exception 1," +
                                " cause:" to t.cause.toString(),
                        "message" to t.message, "commSetting" to commSetting.toString(),
                        "terminal" to terminal.toString()
                    )
                )
                terminal = null
            }

            // Every path inside this block returns from withContext, so the elvis branch after it
            // runs only when terminal is null.
            terminal?.run {


                // init runs on the held terminal, which is released straight away; the outcome is
                // then read from the returned ExecutionResult.
                manage.init().let {
                    removeTerminal2()
                    // Parsing needs both a successful execution and a non-null JSON body.
                    // Otherwise control goes to the address fallback in the else branch.
                    if (it.isSuccessful && it.response() != null) {
                        val response = GsonEnumConverter.fromJson(
                            it.response(),
                            POSLinkManage.ManageInitResponse::class.java
                        )

                        // Result
                        try {
                            // responseCode is a string. toInt on a non-numeric value throws, and
                            // the catch below turns that into PaxInitException with the raw code.
                            // A null code compares unequal to 0 and takes the else branch. For
                            // example, "0" succeeds and "5" gives PaxInitException("5", message).
                            if (response.responseCode?.toInt() == 0) {
                                // The qualified name is needed because the sn parameter shadows
                                // the property; this keeps the serial number reported by the
                                // terminal on the instance.
                                this@PaxSiPayManager.sn = response.sn

                                // Missing fields become empty strings, so the returned
                                // PaxInitResponse never holds null text.
                                return@withContext Result.success(
                                    PaxInitResponse(
                                        response.sn ?: "",
                                        response.modelName ?: "",
                                        response.modelName ?: "",
                                        response.appName ?: "",
                                        response.appVersion ?: "",
                                    )
                                )
                            } else {
                                return@withContext Result.failure(
                                    PaxInitException(response.responseCode, response.responseMessage)
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            NetLogger.writeLog(
                "PAX", mapOf(
                                    "POSLinkSemi.initRequest() exception 2," +
                                            " cause:" to e.cause.toString(),
                                    "message" to e.message,
                                    "commSetting" to commSetting.toString(),
                                    "terminal" to terminal.toString()
                                )
                            )
                            return@withContext Result.failure(
                                PaxInitException(response.responseCode, response.responseMessage)
                            )
                        }
                    } else {

                        // The fallback needs all three arguments. If any of them is null, the
                        // method goes straight to the PaxInitException below.
                        if (sn != null && shopId != null && shopRepository != null) {
                            // A null lookup, caused by an HTTP error, missing tags or an
                            // exception, skips the retry and falls through to the failure below.
                            getDeviceLocalIp(sn)?.let { deviceLocalIP ->

                                upsertServerPaxTerminal(
                                    shopRepository, deviceLocalIP,
                                    sn, shopId
                                )
                                // remote connection
                                useTcpSetting(deviceLocalIP.ipAddress, deviceLocalIP.port)
                                // start initialization
                                return@withContext initRequest(context)
                            }
                        }

                        // The failure code carries isSuccessful as text, and the message joins the
                        // response body and the execution message with '#'. For example, an
                        // unsuccessful result with no body gives code "false" and a message that
                        // starts with "null#" followed by the SDK message.
                        return@withContext Result.failure(
                            PaxInitException(
                                it.isSuccessful.toString(),
                                "${it.response()?.toString()}#${it.message()}"
                            )
                        )
                    }
                }
            } ?: sn?.let { sn ->

                shopId?.let { shopId ->
                    shopRepository?.let { shopRepository ->

                        getDeviceLocalIp(sn)?.let { deviceLocalIP ->
                            upsertServerPaxTerminal(
                                shopRepository = shopRepository,
                                deviceLocalIP = deviceLocalIP,
                                sn = sn, shopId = shopId
                            )

                            // remote connection
                            useTcpSetting(deviceLocalIP.ipAddress, deviceLocalIP.port)
                            // start initialization
                            return@withContext initRequest(context)
                        }
                    }

                }

            }


            // Reached only when no terminal was obtained and the fallback could not run or its
            // lookup returned null.
            return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_get_terminal_failed)
                )
            )
        }

    }

    /**
     * Fetches the device's LAN address for a serial number from the service at
     * AppConfig.posLinkUrl, using a blocking GET with 5000 ms connect and read timeouts, then
     * parses the XML body. The trimmed text of the first IPaddress and Port elements becomes the
     * DeviceLocalIP. A non-200 status, a missing element, or any exception during the request or
     * parsing prints a message and returns null. The connection is disconnected on each of these
     * paths, and the callers in this class reach it from Dispatchers.IO.
     */
    fun getDeviceLocalIp(serialNo: String): DeviceLocalIP? {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(AppConfig.posLinkUrl + "/process2.asmx/GetDeviceLocalIP?TerminalId=&Token=&SerialNo=$serialNo")
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.connect()

            // Only HTTP 200 is parsed; any other status, including redirects, is treated as a
            // failed lookup.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val inputStream = connection.inputStream
                val dbf = DocumentBuilderFactory.newInstance()
                val db = dbf.newDocumentBuilder()
                // use closes the input stream after parsing even when parse throws; a parse error
                // is then caught below and yields null.
                val doc = inputStream.use { db.parse(it) }

                // item(0) returns null when a tag is absent, and the check below relies on that.
                // Only the first match of each tag is used.
                val ipNodes = doc.getElementsByTagName("IPaddress").item(0)
                val portNodes = doc.getElementsByTagName("Port").item(0)

                if (ipNodes != null && portNodes != null) {
                    val ip = ipNodes.textContent.trim()
                    val port = portNodes.textContent.trim()
                    // Disconnected before returning because this path skips the other disconnect
                    // calls.
                    connection.disconnect()
                    return DeviceLocalIP(ip, port)
                } else {
                    connection.disconnect()
                    println("XML 中缺少 IPaddress 或 Port 标签")
                }
            } else {
                connection.disconnect()
                println("请求失败，响应码: ${connection.responseCode}")
            }
        } catch (e: Exception) {
            connection?.disconnect()
            println("请求或解析失败: ${e.message}")
        }
        return null
    }


    /**
     * Closes the current batch on the terminal. A non-zero or unparsable response code gives
     * PaxBatchCloseException with that code. An unsuccessful execution or an empty body gives
     * PaxBatchCloseException("1", message), and no terminal gives PaxNoTerminalException("2").
     * Unlike initRequest, this method has no address fallback, and getTerminal is called outside
     * any try, so an exception from it propagates to the caller.
     */
    suspend fun batchClose(context: Context): Result<POSLinkBatch.BatchBatchCloseResponse> {
        return withContext(Dispatchers.IO) {
            // Get Ready
            terminal = POSLinkSemi.getInstance().getTerminal(context, commSetting)
            terminal?.run {
                // Inside this run, isSuccessful, response() and message() refer to the
                // ExecutionResult. removeTerminal2 runs before any of them is inspected.
                batch.batchClose(BatchCloseRequest()).run {
                    removeTerminal2()
                    if (isSuccessful && response() != null) {
                        val response = GsonEnumConverter.fromJson(
                            response(),
                            POSLinkBatch.BatchBatchCloseResponse::class.java
                        )

                        try {
                            if (response.responseCode?.toInt() == 0) {
                                // On success the parsed response object itself is returned, not a
                                // mapped model.
                                return@withContext Result.success(response)
                            } else {
                                return@withContext Result.failure(
                                    PaxBatchCloseException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@withContext Result.failure(
                                PaxBatchCloseException(
                                    response.responseCode,
                                    response.responseMessage
                                )
                            )
                        }
                    } else {
                        return@withContext Result.failure(
                            PaxBatchCloseException(
                                "1", message()
                            )
                        )
                    }
                }
            } ?: return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_no_terminal)
                )
            )
        }
    }


    /**
     * Runs a credit request of the type named by transactionType for paymentAmount, with an
     * optional tip. The amount strings go to the SDK as given. Keyed card data is attached only
     * when account number, expiry, cid and zip are all non-empty. In dev builds without them, a
     * fixed test card is attached when the test-account preference is on. Response code 0 gives a
     * PaxSiPayResponseModel, "100040" gives PaxInsufficientFundUserDeclineException, 100002 gives
     * PaxAbortedException, and anything else gives PaxAuthorizationException. There is no address
     * fallback here.
     */
    suspend fun doCreditRequestForTransaction(
        context: Context,
        transactionType: String,
        ecrReferenceNumber: String,
        paymentAmount: String,
        additionalAmount: String = "",
        accountNumber: String = "",
        cardExpiryDate: String = "",
        cid: String = "",
        zipCode: String = "",
        address: String = ""
    ): Result<PaxSiPayResponseModel> {
        return withContext(Dispatchers.IO) {

            // If getTerminal throws, the error is logged with the commSetting and terminal is left
            // null, which ends in PaxNoTerminalException at the bottom.
            try {
                // Get Ready
                terminal = POSLinkSemi.getInstance().getTerminal(context, commSetting)
            } catch (t: Throwable) {
                NetLogger.writeLog(
                "PAX", mapOf(
                        "POSLinkSemi.getInstance() abnormal! cause:" to t.cause.toString(),
                        "message" to t.message, "commSetting" to commSetting.toString()
                    )
                )

                terminal = null
            }

            terminal?.run {


                val request = DoCreditRequest().also { doCreditRequest ->
                    val amountRequest = AmountRequest()
                    amountRequest.transactionAmount = paymentAmount

                    // An empty additionalAmount leaves tipAmount unset instead of sending an empty
                    // value.
                    if (additionalAmount.isNotEmpty()) {
                        amountRequest.tipAmount = additionalAmount
                    }
                    doCreditRequest.amountInformation = amountRequest

                    // The caller passes the type as a string index, which getValueByIndex maps to
                    // the SDK's TransactionType.
                    doCreditRequest.transactionType = TransactionType.getValueByIndex(transactionType)

                    doCreditRequest.traceInformation = TraceRequest().also { traceIn ->
                        traceIn.ecrReferenceNumber = ecrReferenceNumber
                    }

                    // forceDuplicate is "1" on every request built by this method.
                    doCreditRequest.transactionBehavior =
                        TransactionBehavior().also { transactionBehavior ->
                            transactionBehavior.forceDuplicate = "1"
                        }

                    // address is not part of this check, so it can be empty while the other four
                    // are filled. If any of the four is empty, no keyed account or AVS data is
                    // sent outside dev builds.
                    if (accountNumber != "" && cardExpiryDate != "" && cid != "" && zipCode != "") {
                        doCreditRequest.accountInformation =
                            AccountRequest().also { accountRequest ->
                                accountRequest.account = accountNumber
                                accountRequest.cardExpireDate = cardExpiryDate
                                accountRequest.cvvCode = cid
                            }


                        doCreditRequest.avsInformation = AvsRequest().also { avsRequest ->
                            avsRequest.zipCode = zipCode
                            avsRequest.address = address
                        }

                    } else if (AppEnvironment.isDevBuild()) {
                        // Test card data, only when enabled in the preferences
                        if (CacheStore.getBoolean(context, PaxTestKeys.testAccountKey, false)) {
                            // Reached only when the keyed-card check above failed. The CacheStore
                            // lookup defaults to false, so a missing entry sends no test data.
                            doCreditRequest.accountInformation =
                                AccountRequest().also { accountRequest ->
                                    accountRequest.account = "4000000000000002"
                                    accountRequest.cardExpireDate = "1225"
                                    accountRequest.cvvCode = "123"
                                }


                            doCreditRequest.avsInformation = AvsRequest().also { avsRequest ->
                                avsRequest.zipCode = "12345"
                                avsRequest.address = "123 N CENTRAL"
                            }
                        }
                    }

                }

                // doCredit is wrapped so that a throw still releases the terminal. The catch logs
                // the amount and tip, calls removeTerminal2, and returns
                // PaxAuthorizationException("1", t.toString()).
                val result: ExecutionResult<DoCreditResponse>? = try {
                    transaction.doCredit(request)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    NetLogger.writeLog(
                "PAX", mapOf(
                            "doCredit SALE catch exception 1, cause:" to t.cause.toString(),
                            "message" to t.message,
                            "amount" to paymentAmount,
                            "tipsAmount" to additionalAmount
                        )
                    )
                    removeTerminal2()
                    return@withContext Result.failure(
                        PaxAuthorizationException("1", t.toString())
                    )
                }

                // Released before the result is inspected, in the same order as the other
                // operations.
                removeTerminal2()

                // result can only come from the try, because the catch returns; the !! insists
                // that doCredit returned a non-null ExecutionResult.
                result!!.let {
                    if (it.isSuccessful && it.response() != null) {
                        val response = GsonEnumConverter.fromJson(
                            it.response(),
                            POSLinkTransaction.TransactionDoCreditResponse::class.java
                        )

                        try {
                            val responseCode = response.responseCode
                            // Order matters here. The first branch calls toInt, so a non-numeric
                            // code throws there and is caught below as PaxAuthorizationException
                            // before the comparison with "100040" is reached. A null code skips
                            // all three special branches. For example, "100002" gives
                            // PaxAbortedException and "100040" gives
                            // PaxInsufficientFundUserDeclineException. The success model is built
                            // positionally, so its argument order must match the
                            // PaxSiPayResponseModel constructor.
                            if (responseCode?.toInt() == 0) {
                                // success
                                return@withContext Result.success(
                                    PaxSiPayResponseModel(

                                        response.accountInformation?.cardType?.name ?: "",
                                        response.accountInformation?.account ?: "",
                                        response.paymentTransactionInformation?.globalUid ?: "",
                                        response.hostInformation?.hostReferenceNumber ?: "",
                                        response.paymentTransactionInformation?.sn ?: "",
                                        response.hostInformation?.authorizationCode ?: "",
                                        response.paymentTransactionInformation?.edcType ?: "",
                                        response.accountInformation?.entryMode?.name ?: "",
                                        response.traceInformation?.timeStamp ?: "",
                                        ecrReferenceNumber = response.traceInformation?.ecrReferenceNumber
                                            ?: ""
                                    )
                                )
                            } else if (responseCode == "100040") {

                                // Insufficient Balance
                                return@withContext Result.failure(
                                    PaxInsufficientFundUserDeclineException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )

                            } else if (responseCode?.toInt() == 100002) {

                                return@withContext Result.failure(
                                    PaxAbortedException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )

                            } else {
                                return@withContext Result.failure(
                                    PaxAuthorizationException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()

                            NetLogger.writeLog(
                "PAX", mapOf(
                                    "doCredit SALE catch exception 2, cause:" to e.cause.toString(),
                                    "message" to e.message,
                                    "amount" to paymentAmount,
                                    "tipsAmount" to additionalAmount
                                )
                            )

                            return@withContext Result.failure(
                                PaxAuthorizationException(
                                    response.responseCode,
                                    response.responseMessage
                                )
                            )
                        }
                    } else {

                        // An unsuccessful execution or an empty body maps to code "1" with the
                        // SDK's message, and no fallback is tried.
                        return@withContext Result.failure(
                            PaxAuthorizationException(
                                "1", it.message()
                            )
                        )
                    }
                }
            }
            // Reached only when terminal is null, because every path inside the block above
            // returns.
            return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_no_terminal)
                )
            )

        }
    }


    /**
     * Adjusts an earlier transaction to paymentAmount using an ADJUST credit request; the
     * transaction is identified by hostReferenceNumber, sent as the host gateway globalUid.
     * Response code 0 gives a PaxSiPayResponseModel, 100023 gives Pax100023ErrorException, 100003
     * gives Pax100003ErrorException, and any other or unparsable code gives
     * PaxTransactionVoidException. When no terminal is obtained or the execution fails, and sn,
     * shopId and shopRepository are all given, reloadServerPaxTerminal switches to the looked-up
     * TCP address. The method then calls itself with only deviceLocalIp added, so the retry cannot
     * reload again.
     */
    suspend fun doCreditRequestForAdjustTips(
        context: Context,
        hostReferenceNumber: String,
        paymentAmount: String,
        ecrReferenceNumber: String? = null,

        sn: String? = null,
        shopId: String? = null,
        shopRepository: ShopRepository? = null,
        deviceLocalIp: DeviceLocalIP? = null
    ): Result<PaxSiPayResponseModel> {
        return withContext(Dispatchers.IO) {

            // Get Ready
            terminal = POSLinkSemi.getInstance().getTerminal(context, commSetting)

            // deviceLocalIp is set only on the retry and only tags failure messages with the
            // address tried. For ipAddress A and port B the suffix is "#A:B"; otherwise it is
            // empty.
            val hostIp = deviceLocalIp?.let { "#${it.ipAddress}:${it.port}" } ?: ""

            terminal?.run {

                val request: DoCreditRequest = DoCreditRequest().also { doCreditRequest ->

                    doCreditRequest.amountInformation = AmountRequest().also {
                        it.transactionAmount = paymentAmount
                    }

                    // The amount goes in transactionAmount; this request sets no tip field.
                    doCreditRequest.transactionType = TransactionType.ADJUST

                    doCreditRequest.hostGateway = HostGateway().also { gatewayRequest ->
                        gatewayRequest.globalUid = hostReferenceNumber
                    }

                    // Each request gets a fresh ECR reference: the current time in milliseconds as
                    // a decimal string. The caller's ecrReferenceNumber, when given, is sent as
                    // originalEcrReferenceNumber.
                    doCreditRequest.traceInformation = TraceRequest().also { traceIn ->
                        traceIn.ecrReferenceNumber = System.currentTimeMillis().toString()
                        ecrReferenceNumber?.let {
                            traceIn.originalEcrReferenceNumber = it
                        }
                    }

                }


                // This doCredit call is not wrapped in a try. The terminal is released as soon as
                // the call returns.
                transaction.doCredit(request).let {
                    removeTerminal2()
                    if (it.isSuccessful && it.response() != null) {
                        val response = GsonEnumConverter.fromJson(
                            it.response(),
                            POSLinkTransaction.TransactionDoCreditResponse::class.java
                        )

                        try {
                            // A non-numeric code throws on toInt and is caught below as
                            // PaxTransactionVoidException. A null code falls to the final else.
                            if (response.responseCode?.toInt() == 0) {
                                // success
                                return@withContext Result.success(
                                    PaxSiPayResponseModel(
                                        response.accountInformation?.cardType?.name ?: "",
                                        response.accountInformation?.account ?: "",
                                        response.paymentTransactionInformation?.globalUid ?: "",
                                        response.hostInformation?.hostReferenceNumber ?: "",
                                        response.paymentTransactionInformation?.sn ?: "",
                                        ecrReferenceNumber = response.traceInformation?.ecrReferenceNumber
                                            ?: ""
                                    )
                                )
                            } else if (response.responseCode?.toInt() == 100023) {

                                return@withContext Result.failure(
                                    Pax100023ErrorException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            } else if (response.responseCode?.toInt() == 100003) {
                                // Not support tips

                                return@withContext Result.failure(
                                    Pax100003ErrorException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            } else {
                                // fail
                                return@withContext Result.failure(
                                    PaxTransactionVoidException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@withContext Result.failure(
                                PaxTransactionVoidException(
                                    response.responseCode,
                                    response.responseMessage
                                )
                            )
                        }
                    } else {

                        if (sn != null && shopId != null && shopRepository != null) {

                            // Retry path: the reload switches commSetting to TCP and records the
                            // address. On success the method reruns with deviceLocalIp so that
                            // failure messages name that address; on failure the original SDK
                            // message is returned with the current suffix.
                            return@withContext reloadServerPaxTerminal(
                                context,
                                sn, shopId,
                                shopRepository
                            ).let { reloadResult ->
                                if (reloadResult.isSuccess) {
                                    // getOrNull returns the address here because isSuccess was
                                    // checked just before.
                                    val deviceLocalIP = reloadResult.getOrNull()
                                    doCreditRequestForAdjustTips(
                                        context,
                                        hostReferenceNumber,
                                        paymentAmount,
                                        ecrReferenceNumber,
                                        deviceLocalIp = deviceLocalIP
                                    )
                                } else {
                                    return@withContext Result.failure(
                                        PaxTransactionVoidException(
                                            "1", "${it.message()}$hostIp"
                                        )
                                    )
                                }
                            }
                        }

                        return@withContext Result.failure(
                            PaxTransactionVoidException(
                                "1", "${it.message()}$hostIp"
                            )
                        )
                    }
                }
            }

            // Reached only when no terminal was obtained. The same one-time reload and retry is
            // attempted, and a failed reload ends in PaxNoTerminalException with the address
            // suffix.
            if (sn != null && shopId != null && shopRepository != null) {

                return@withContext reloadServerPaxTerminal(
                    context,
                    sn, shopId,
                    shopRepository
                ).let {
                    if (it.isSuccess) {
                        val deviceLocalIP = it.getOrNull()
                        doCreditRequestForAdjustTips(
                            context,
                            hostReferenceNumber,
                            paymentAmount,
                            ecrReferenceNumber,
                            deviceLocalIp = deviceLocalIP
                        )
                    } else {

                        return@withContext Result.failure(
                            PaxNoTerminalException(
                                "2",
                                StringUtils.getString(R.string.payment_terminal_get_terminal_failed) + hostIp
                            )
                        )
                    }
                }
            }

            // Reached without sn, shopId and shopRepository, which is always the case on the retry
            // itself, so no second reload happens.
            return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_get_terminal_failed) + hostIp
                )
            )
        }
    }


    /**
     * Runs a credit request of the given type against a previous transaction, with type "16" by
     * default; TransactionType.getValueByIndex maps the type string. Amount, tip, original ECR
     * reference and host globalUid are each sent only when provided. Response handling matches
     * doCreditRequestForAdjustTips, except that code 100003 carries a localized message instead of
     * the terminal's. The same one-time reload and retry applies when no terminal is obtained or
     * the execution fails.
     */
    suspend fun transactionVoid(
        context: Context,
        transactionType: String = "16",
        hostReferenceNumber: String? = null,
        ecrReferenceNumber: String? = null,
        paymentAmount: String? = null,
        additionalAmount: String? = null,
        sn: String? = null,
        shopId: String? = null,
        shopRepository: ShopRepository? = null,
        deviceLocalIp: DeviceLocalIP? = null
    ): Result<PaxSiPayResponseModel> {
        return withContext(Dispatchers.IO) {

            // Get Ready
            terminal = POSLinkSemi.getInstance().getTerminal(context, commSetting)

            val hostIp = deviceLocalIp?.let { "#${it.ipAddress}:${it.port}" } ?: ""

            terminal?.run {
                // For type "38", an amount of exactly "0" is rejected with
                // PaxNotSupportAdjustZeroException code "3" before any request is built. The check
                // is a string comparison, so "0.00" does not match it and is sent.
                if (transactionType == "38") {
                    if (paymentAmount != null && paymentAmount == "0") {

                        return@withContext Result.failure(
                            PaxNotSupportAdjustZeroException(
                                "3",
                                StringUtils.getString(R.string.transaction_void_only_partial_refunds)
                            )
                        )
                    }
                }

                val request: DoCreditRequest = DoCreditRequest().also { doCreditRequest ->
                    doCreditRequest.transactionType = TransactionType.getValueByIndex(
                        transactionType
                    )

                    // amountInformation is attached only if at least one amount is non-empty;
                    // orFalse turns a null check result into false. For example, paymentAmount
                    // "5.00" with a null additionalAmount sends only transactionAmount, and two
                    // null or empty amounts send no amount block.
                    if (paymentAmount?.isNotEmpty().orFalse() || additionalAmount?.isNotEmpty().orFalse()) {
                        doCreditRequest.amountInformation = AmountRequest().also {
                            paymentAmount?.takeIf { it.isNotEmpty() }?.let { paymentAmount ->
                                it.transactionAmount = paymentAmount

                            }

                            additionalAmount?.takeIf { it.isNotEmpty() }?.let { tipsAmount ->
                                it.tipAmount = tipsAmount
                            }
                        }
                    }


                    doCreditRequest.traceInformation = TraceRequest().also { traceIn ->
                        traceIn.ecrReferenceNumber = (System.currentTimeMillis()).toString()
                        ecrReferenceNumber?.let {
                            traceIn.originalEcrReferenceNumber = it
                        }
                    }

                    // Without hostReferenceNumber, no host gateway block is sent.
                    hostReferenceNumber?.let { hostGlobalUid ->
                        doCreditRequest.hostGateway = HostGateway().also { globa ->
                            globa.globalUid = hostGlobalUid
                        }
                    }

                }

                // Released right after the SDK call, before the response is examined.
                transaction.doCredit(request).let {
                    removeTerminal2()
                    if (it.isSuccessful && it.response() != null) {
                        val response = GsonEnumConverter.fromJson(
                            it.response(),
                            POSLinkTransaction.TransactionDoCreditResponse::class.java
                        )

                        try {
                            // A non-numeric code throws on toInt and is caught below as
                            // PaxTransactionVoidException with the raw code.
                            if (response.responseCode?.toInt() == 0) {
                                // Success

                                return@withContext Result.success(
                                    PaxSiPayResponseModel(
                                        response.accountInformation?.cardType?.name ?: "",
                                        response.accountInformation?.account ?: "",
                                        response.paymentTransactionInformation?.globalUid ?: "",
                                        response.hostInformation?.hostReferenceNumber ?: "",
                                        response.paymentTransactionInformation?.sn ?: "",
                                        ecrReferenceNumber = response.traceInformation?.ecrReferenceNumber
                                            ?: ""
                                    )
                                )
                            } else if (response.responseCode?.toInt() == 100023) {

                                return@withContext Result.failure(
                                    Pax100023ErrorException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            } else if (response.responseCode?.toInt() == 100003) {
                                // Not support tips

                                return@withContext Result.failure(
                                    Pax100003ErrorException(
                                        response.responseCode,
                                        StringUtils.getString(R.string.transaction_void_not_support_tips)
                                    )
                                )
                            } else {
                                // Fail

                                return@withContext Result.failure(
                                    PaxTransactionVoidException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@withContext Result.failure(
                                PaxTransactionVoidException(
                                    response.responseCode,
                                    response.responseMessage
                                )
                            )
                        }
                    } else {

                        if (sn != null && shopId != null && shopRepository != null) {
                            return@withContext reloadServerPaxTerminal(
                                context,
                                sn, shopId,
                                shopRepository
                            ).let { reloadResult ->
                                if (reloadResult.isSuccess) {
                                    val deviceLocalIP = reloadResult.getOrNull()
                                    // The retry passes the same arguments plus deviceLocalIp and
                                    // leaves out sn, shopId and shopRepository, so it stops after
                                    // one attempt.
                                    transactionVoid(
                                        context, transactionType, hostReferenceNumber,
                                        ecrReferenceNumber,
                                        paymentAmount,
                                        additionalAmount,
                                        deviceLocalIp = deviceLocalIP
                                    )
                                } else {

                                    return@withContext Result.failure(
                                        PaxTransactionVoidException(
                                            "1", "${it.message()}$hostIp"
                                        )
                                    )
                                }
                            }
                        }

                        return@withContext Result.failure(
                            PaxTransactionVoidException(
                                "1", "${it.message()}$hostIp"
                            )
                        )

                    }
                }

            }

            // No terminal was obtained, so the same single reload and retry is tried before giving
            // up with PaxNoTerminalException.
            if (sn != null && shopId != null && shopRepository != null) {
                return@withContext reloadServerPaxTerminal(
                    context,
                    sn, shopId,
                    shopRepository
                ).let {
                    if (it.isSuccess) {
                        val deviceLocalIP = it.getOrNull()
                        transactionVoid(
                            context, transactionType, hostReferenceNumber,
                            ecrReferenceNumber,
                            paymentAmount,
                            additionalAmount,
                            deviceLocalIp = deviceLocalIP
                        )
                    } else {

                        return@withContext Result.failure(
                            PaxNoTerminalException(
                                "2",
                                StringUtils.getString(R.string.payment_terminal_get_terminal_failed) + hostIp
                            )
                        )
                    }
                }
            }

            return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_get_terminal_failed) + hostIp
                )
            )
        }
    }

    /**
     * Refunds paymentAmount with a RETURN credit request, adding a fresh ECR reference and the
     * optional original reference. In dev builds, the test account and expiry are attached when
     * the CacheStore flag is on, with no CVV. Code 0 gives a PaxSiPayResponseModel built from five
     * response fields. Any other or unparsable code gives PaxTransactionReturnException. A missing
     * terminal or a failed execution triggers the same one-time reload and retry as
     * transactionVoid.
     */
    suspend fun transactionReturn(
        context: Context,
        hostReferenceNumber: String,
        ecrReferenceNumber: String? = null,
        paymentAmount: String,
        sn: String? = null,
        shopId: String? = null,
        shopRepository: ShopRepository? = null,
        deviceLocalIp: DeviceLocalIP? = null
    ): Result<PaxSiPayResponseModel> {
        return withContext(Dispatchers.IO) {

            // Get Ready
            terminal = POSLinkSemi.getInstance().getTerminal(context, commSetting)

            val hostIp = deviceLocalIp?.let { "#${it.ipAddress}:${it.port}" } ?: ""

            terminal?.run {


                val request: DoCreditRequest = DoCreditRequest().also { doCreditRequest ->
                    val amountRequest = AmountRequest()
                    amountRequest.transactionAmount = paymentAmount

                    doCreditRequest.amountInformation = amountRequest

                    doCreditRequest.transactionType = TransactionType.RETURN

                    if (AppEnvironment.isDevBuild()) {
                        // Test card data, only when enabled in the preferences
                        if (CacheStore.getBoolean(context, PaxTestKeys.testAccountKey, false)) {
                            doCreditRequest.accountInformation =
                                AccountRequest().also { accountRequest ->
                                    accountRequest.account = "4000000000000002"
                                    accountRequest.cardExpireDate = "1225"
                                }


                        }
                    }


                    doCreditRequest.traceInformation = TraceRequest().also { traceIn ->
                        traceIn.ecrReferenceNumber = (System.currentTimeMillis()).toString()
                        ecrReferenceNumber?.let {
                            traceIn.originalEcrReferenceNumber = it
                        }
                    }

                }


                // Inside this run, isSuccessful, response() and message() belong to the
                // ExecutionResult, which is why the failure messages below call message() without
                // a receiver.
                transaction.doCredit(request).run {
                    removeTerminal2()
                    if (isSuccessful && response() != null) {
                        val response = GsonEnumConverter.fromJson(
                            response(),
                            POSLinkTransaction.TransactionDoCreditResponse::class.java
                        )

                        try {
                            // A non-numeric code throws on toInt and is caught below as
                            // PaxTransactionReturnException.
                            if (response.responseCode?.toInt() == 0) {
                                // Success

                                return@withContext Result.success(
                                    PaxSiPayResponseModel(
                                        response.accountInformation?.cardType?.name ?: "",
                                        response.accountInformation?.account ?: "",
                                        response.paymentTransactionInformation?.globalUid ?: "",
                                        response.hostInformation?.hostReferenceNumber ?: "",
                                        response.paymentTransactionInformation?.sn ?: ""
                                    )
                                )
                            } else {

                                return@withContext Result.failure(
                                    PaxTransactionReturnException(
                                        response.responseCode,
                                        response.responseMessage
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@withContext Result.failure(
                                PaxTransactionReturnException(
                                    response.responseCode,
                                    response.responseMessage
                                )
                            )
                        }
                    } else {

                        if (sn != null && shopId != null && shopRepository != null) {
                            return@withContext reloadServerPaxTerminal(
                                context,
                                sn, shopId,
                                shopRepository
                            ).let {
                                if (it.isSuccess) {
                                    val deviceLocalIP = it.getOrNull()
                                    // The retry omits sn, shopId and shopRepository, so a second
                                    // failure returns instead of reloading again.
                                    transactionReturn(
                                        context, hostReferenceNumber,
                                        ecrReferenceNumber,
                                        paymentAmount, deviceLocalIp = deviceLocalIP
                                    )
                                } else {
                                    // Fail

                                    return@withContext Result.failure(
                                        PaxTransactionReturnException(
                                            "1",
                                            "${message()}$hostIp"
                                        )
                                    )
                                }
                            }
                        }

                        // Fail
                        return@withContext Result.failure(
                            PaxTransactionReturnException(
                                "1",
                                "${message()}$hostIp"
                            )
                        )
                    }
                }
            }

            // No terminal was obtained, so the address reload is tried once before returning
            // PaxNoTerminalException.
            if (sn != null && shopId != null && shopRepository != null) {
                return@withContext reloadServerPaxTerminal(
                    context,
                    sn, shopId,
                    shopRepository
                ).let {
                    if (it.isSuccess) {
                        val deviceLocalIP = it.getOrNull()
                        transactionReturn(
                            context, hostReferenceNumber,
                            ecrReferenceNumber,
                            paymentAmount, deviceLocalIp = deviceLocalIP
                        )
                    } else {
                        return@withContext Result.failure(
                            PaxNoTerminalException(
                                "2",
                                StringUtils.getString(R.string.payment_terminal_get_terminal_failed) + hostIp
                            )
                        )
                    }
                }
            }
            return@withContext Result.failure(
                PaxNoTerminalException(
                    "2",
                    StringUtils.getString(R.string.payment_terminal_get_terminal_failed) + hostIp
                )
            )
        }
    }


    /**
     * Looks up the device's local address for sn, makes it the TCP setting, and tries to get a
     * terminal. When a terminal is present afterwards, the address is also stored via
     * upsertServerPaxTerminal. It returns success with the address even when getTerminal failed.
     * It returns PaxException(null, null) when an argument is null or the lookup returns null. It
     * has no withContext of its own, so the HTTP lookup blocks the calling thread; the callers in
     * this class run it on Dispatchers.IO.
     */
    suspend fun reloadServerPaxTerminal(
        context: Context,
        sn: String?,
        shopId: String?,
        shopRepository: ShopRepository?
    ): Result<DeviceLocalIP> {
        if (sn == null || shopId == null || shopRepository == null) {
            return Result.failure(PaxException(null, null))
        }
        return this.getDeviceLocalIp(sn)?.let { deviceLocalIP ->
            // remote connection
            useTcpSetting(deviceLocalIP.ipAddress, deviceLocalIP.port)

            try {
                // The terminal obtained here stays in the field; the retrying operation then calls
                // getTerminal again with the same TCP setting.
                terminal = POSLinkSemi.getInstance().getTerminal(context, commSetting)
            } catch (t: Throwable) {
                // A failure here leaves the current terminal unchanged
            }

            // The server record is updated only when the terminal field is non-null after this
            // attempt.
            terminal?.let {
                upsertServerPaxTerminal(shopRepository, deviceLocalIP, sn, shopId)
            }

            // This return exits reloadServerPaxTerminal directly, so the elvis failure applies
            // only when getDeviceLocalIp returned null.
            return Result.success(deviceLocalIP)
        } ?: Result.failure(PaxException(null, null))
    }


    /**
     * Uploads the shop's pax_si terminal record with the given IP, port and serial number, listing
     * ip and port as the fields to update. When the upload reports success, the locally stored
     * config is updated with the new IP and port only if its sn equals this serial number, then
     * saved. A failed upload leaves the local config unchanged.
     */
    suspend fun upsertServerPaxTerminal(
        shopRepository: ShopRepository,
        deviceLocalIP: DeviceLocalIP,
        sn: String,
        shopId: String
    ) {
        // update api
        val extraArgs = mutableListOf("ip", "port")
        shopRepository.uploadThirdPartyTerminal(
            ThirdPartyTerminalItemModel(
                shop_id = shopId,
                ip = deviceLocalIP.ipAddress,
                method = "pax_si",
                platform = "payments_hub",
                port = deviceLocalIP.port,
                terminal_id = sn,
                update_fields = extraArgs
            )
        ).run {
            if (isSuccess) {
                val zalbeRaConfigModel =
                    shopRepository.getZalbeRaConfigFromLocal()
                // With no local config, nothing is written. A config for another serial number is
                // also left unchanged.
                zalbeRaConfigModel?.let {
                    if (it.sn == sn) {
                        it.port = deviceLocalIP.port
                        it.ip = deviceLocalIP.ipAddress
                        shopRepository.saveZalbeRaConfig(it)
                    }
                }
            }
        }
    }


}
