/*
 * Drives the payment app from an Activity or Fragment. One activity-result launcher is registered
 * at construction and shared by device lookups, tip adjustments and pay-link launches. startPay
 * first requests device info, which fills deviceTpn and deviceModel, and then opens a URI built by
 * buildPayUri. Every result comes back through handleActivityResult. Results tagged with an SDK
 * action go to calsaRio, and results without an action are pay outcomes reported to
 * resultCallback. resolveTpn returns the cached TPN or suspends in fetchTpn, where concurrent
 * callers share one outstanding request through pending and waiters.
 */
package app.jalvario.pay

import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import app.json.BaseJsonConsumer
import app.json.BaseJsonListener

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.LogUtils
import com.fensaren.data.pay.jalvario.model.JalvaRioDeviceModel
import com.fensaren.data.pay.jalvario.model.JalvaRioDeviceResponse
import com.fensaren.data.pay.jalvario.model.JalvaRioResultModel

import calsario.launcher.CalsaRioLauncher

import util.bool.orFalse

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

/**
 * resultCallback gets (true, model) for a successful payment. It gets (false, null) for a failed
 * payment or a failed device-info request.
 */
class JalvaRioPayLauncher(owner: LifecycleOwner, private val resultCallback: (Boolean, JalvaRioResultModel?) -> Unit) {

    private val intentFactory: IntentFactory = IntentFactory()

    private val launcher: ActivityResultLauncher<Intent>

    /**
     * pending stays true from the first fetchTpn launch until finishDeviceRequest runs, and
     * waiters collects every coroutine suspended during that window.
     */
    private var pending = false
    private val waiters = ArrayList<Continuation<String?>>()

    /**
     * Set only by requestDeviceInfo. fetchTpn never writes it, so resolveTpn keeps issuing device
     * requests until a startPay lookup has filled this cache.
     */
    var deviceTpn: String? = null
    var deviceModel: String? = null

    /**
     * AndroidX requires registerForActivityResult before the owner reaches STARTED, so construct
     * this object during the owner's creation. Any owner that is neither a ComponentActivity nor a
     * Fragment makes the constructor throw.
     */
    init {
        launcher = when (owner) {
            is ComponentActivity -> {
                owner.registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    handleActivityResult(result)
                }
            }

            is Fragment -> {
                owner.registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    handleActivityResult(result)
                }
            }

            else -> {
                throw IllegalArgumentException("Unsupported LifecycleOwner. Must be an Activity or Fragment.")
            }
        }
    }

    /**
     * It is declared after the init block, but only methods and result lambdas use it, and those
     * run after construction finishes.
     */
    private val calsaRio = CalsaRioLauncher(Utils.getApp())

    fun adjustTip(
        amount: String,
        tipAmount: String,
        refId: String,
        successAction: (() -> Unit)?,
        failureAction: (() -> Unit)?,
    ) {
        // The same applicationType and refId keys as the pay request, with type "TIP ADJUST" and
        // the new tip.
        val json = JSONObject()
            .put("applicationType", "DVPAYLITE")
            .put("amount", amount)
            .put("type", "TIP ADJUST")
            .put("tip", tipAmount)
            .put("refId", refId)

        // A successful response runs successAction. Both a transaction error and a launch error
        // are logged and run failureAction.
        calsaRio.setCallback(object : BaseJsonConsumer() {
            override fun onResponse(json: JSONObject?) {
                successAction?.invoke()
            }

            override fun onError(json: JSONObject?) {
                LogUtils.e("IntentExtras", "onTransactionFailed $json")
                failureAction?.invoke()
            }

            override fun onLaunchError(json: JSONObject?) {
                LogUtils.e("IntentExtras", "onApplicationLaunchFailed $json")
                failureAction?.invoke()
            }
        })
        calsaRio.launchAdjustTip(json, launcher)
    }

    /**
     * Example: amount "10.00", refId "R1" and defaults give
     * {"amount":"10.00","type":"SALE",...,"paymentType":"CREDIT"}, with no tip key. It is
     * URL-encoded as UTF-8 and placed in the data query parameter.
     */
    fun buildPayUri(
        amount: String,
        refId: String,
        isPreAuth: Boolean? = false,
        tip: String? = null,
        isDebit: Boolean? = false,
    ): String {
        val json = JSONObject()
            .put("amount", amount)
            .put("type", if (isPreAuth.orFalse()) "PRE_AUTH" else "SALE")
            .put("applicationType", "DVPAYLITE")
            .put("refId", refId)
            .put("showTipScreen", "No")
        if (isDebit.orFalse()) {
            json.put("paymentType", "DEBIT")
        } else {
            json.put("paymentType", "CREDIT")
        }
        // The tip key is added only when a tip is passed, and the tip screen is always turned off.
        tip?.let {
            json.put("tip", it)
        }
        val encode = URLEncoder.encode(json.toString(), StandardCharsets.UTF_8.toString())
        return "denovopay://pay?data=$encode"
    }

    /**
     * Asks the terminal for its identity before a payment and caches the tpn and model fields
     * before running callback.
     */
    private fun requestDeviceInfo(callback: () -> Unit) {
        val json = JSONObject().put("applicationType", "DVPAYLITE")
        calsaRio.setGetDeviceCallback(object : BaseJsonListener() {
            override fun onResponse(json: JSONObject?) {
                val deviceResponse = GsonUtils.fromJson(
                    json.toString(),
                    JalvaRioDeviceResponse::class.java
                )
                // deviceResponse.data is itself a JSON string, so it is parsed a second time into
                // the device model.
                val deviceModel = GsonUtils.fromJson(deviceResponse.data, JalvaRioDeviceModel::class.java)
                deviceTpn = deviceModel.tpn
                this@JalvaRioPayLauncher.deviceModel = deviceModel.model
                callback.invoke()
            }

            override fun onError(json: JSONObject?) {
                // On error the callback is not run, so startPay reports failure and never launches
                // the pay intent.
                resultCallback.invoke(false, null)
            }
        })
        calsaRio.launchGetTerminal(json, launcher)
    }

    // Concurrent callers share one device request; every waiter gets the same TPN.
    private suspend fun fetchTpn(): String? {
        return suspendCancellableCoroutine { continuation ->
            if (pending) {
                waiters.add(continuation)
            } else {
                // Only the first caller installs the device callback and launches a request. Later
                // callers just join waiters.
                pending = true
                waiters.add(continuation)
                val json = JSONObject().put("applicationType", "DVPAYLITE")
                calsaRio.setGetDeviceCallback(object : BaseJsonListener() {
                    override fun onResponse(json: JSONObject?) {
                        finishDeviceRequest(json)
                    }

                    override fun onError(json: JSONObject?) {
                        this@JalvaRioPayLauncher.finishDeviceRequest(null)
                    }
                })
                // If the launch throws, the shared request finishes with null right away, so no
                // waiter stays suspended.
                try {
                    calsaRio.launchGetTerminal(json, launcher)
                } catch (e: Exception) {
                    finishDeviceRequest(null)
                }
            }
        }
    }

    private fun finishDeviceRequest(json: JSONObject?) {
        // pending is cleared first, so the next fetchTpn call starts a fresh request.
        pending = false
        // A null json from an error, or any parse failure of the two nested JSON layers, yields a
        // null TPN.
        val tpn = try {
            json?.let {
                val deviceResponse = GsonUtils.fromJson(
                    it.toString(),
                    JalvaRioDeviceResponse::class.java
                )
                val deviceModel = GsonUtils.fromJson(deviceResponse.data, JalvaRioDeviceModel::class.java)
                deviceModel.tpn
            }
        } catch (e: Exception) {
            null
        }
        // Every waiter resumes with the same value, and the list is then emptied for the next
        // request.
        waiters.forEach { continuation ->
            continuation.resume(tpn)
        }
        waiters.clear()
    }

    private fun handlePayResult(result: ActivityResult) {
        val intent = result.data
        val transactionResult = intent?.getStringExtra("transactionResult")
        val transactionResultJson = intent?.getStringExtra("transactionResultJson")
        // Only the exact extra "Success" counts. A missing intent or any other value reports
        // (false, null).
        if (transactionResult == "Success") {
            val resultModel =
                GsonUtils.fromJson(transactionResultJson, JalvaRioResultModel::class.java)
            resultCallback.invoke(true, resultModel)
        } else {
            resultCallback.invoke(false, null)
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Every extra with its runtime class is logged at error level before the result is routed.
        val intent = result.data
        val extras = intent?.extras
        if (extras != null) {
            for (key in extras.keySet()) {
                val value = extras.get(key)
                val type = value?.javaClass?.name
                LogUtils.e("IntentExtras", "key: $key, value: $value ($type)")
            }
        } else {
            LogUtils.e("IntentExtras", "No extras found.")
        }
        // Results of SDK actions go back to the SDK; a result without an action comes from the pay link.
        when (result.data?.action) {
            "ACTION_GET_DEVICE",
            "ACTION_PERFORM_TRANSACTION",
            "ACTION_ADJUST_TIP"
                -> calsaRio.onActivityResult(result)

            // A result with any other action string is dropped.
            null -> handlePayResult(result)
        }
    }

    private fun isPackageInstalled(
        packageName: String
    ): Boolean {
        return try {
            // getPackageInfo throws when the package is absent, and any exception here is treated
            // as not installed.
            Utils.getApp().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A non-empty cached deviceTpn is returned without a request. Otherwise the result is null
     * when the payment app package is missing, or comes from a shared device request when it is
     * present.
     */
    suspend fun resolveTpn(): String? {
        return if ((deviceTpn?.isNotEmpty()).orFalse()) {
            deviceTpn
        } else {
            if (isPackageInstalled("com.bellera.app.denovopay").not()) {
                null
            } else {
                fetchTpn()
            }
        }
    }

    /**
     * Payment needs two launches in a row: device info first, then the VIEW intent, sent only
     * after a successful device response.
     */
    fun startPay(uri: String) {
        requestDeviceInfo {
            intentFactory.buildViewIntent(uri).run {
                // Marks the launch as a pay action. Its result comes back without an SDK action
                // and is handled by handlePayResult.
                putExtra("DE_TYPE", "DE_TYPE_PAY")
            }.let {
                launcher.launch(it)
            }
        }
    }

    /**
     * create only forwards to the constructor, so the same construction-time registration rule
     * applies.
     */
    companion object Factory {
        fun create(
            owner: LifecycleOwner,
            callback: (Boolean, JalvaRioResultModel?) -> Unit,
        ): JalvaRioPayLauncher {
            return JalvaRioPayLauncher(owner, callback)
        }
    }
}
