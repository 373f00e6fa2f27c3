/*
 * Sends card-not-present sale, preauthorization, refund and reversal requests to a remote API and
 * routes each reply into a callback made for that request. Every operation launches a coroutine
 * that first runs checkToken to renew the access token held by the token client, then builds a
 * Retrofit service and enqueues the call. If no token can be obtained, the callback gets a generic
 * 400 failure instead. The HTTP client is rebuilt on every call, so the token and shared secret
 * stored by the setters are the ones sent. Status lookups and partial approvals go to injected
 * helpers, and token failures show a contact-support dialog on the main dispatcher.
 */
package com.braberix.api.shared.networking.ecommapi

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Result
import com.braberix.api.shared.TimeUtils
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.Util
import com.braberix.api.shared.dialogs.message.MessageDialog
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.HostDefaults
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToPreauthorizationRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.ecommapi.response.callbacks.MoToGetTransactionStatusCallback
import com.braberix.api.shared.networking.ecommapi.response.callbacks.preauthorization.MoToPreauthorizationCallback
import com.braberix.api.shared.networking.ecommapi.response.callbacks.refund.MoToRefundCallback
import com.braberix.api.shared.networking.ecommapi.response.callbacks.reversal.MoToReversalCallback
import com.braberix.api.shared.networking.ecommapi.response.callbacks.sale.MoToSaleCallback
import com.braberix.api.shared.networking.interceptors.HmacInterceptor
import com.braberix.api.shared.networking.interceptors.TokenInterceptor
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.LostServerResponseRetriever
import com.braberix.api.shared.networking.tokenapi.RefreshTokenRequest
import com.braberix.api.shared.networking.tokenapi.TokenApiClient
import com.braberix.api.shared.networking.tokenapi.TokenApiClientInterface
import com.braberix.api.shared.networking.tokenapi.TokenApiFactory
import com.braberix.api.shared.networking.tokenapi.TokenInitializer
import com.braberix.api.shared.networking.tokenapi.TokenResponse
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

@Suppress("TooManyFunctions")
open class ECommApiClient(
    private var token: String = "",
    private var sharedSecret: String = "",
    private var cloudApiKey: String = "",
    private val url: String = "https://cnp.payments.example:444/viscus/ecomm/v1/",
    private val tokenApiClient: TokenApiClientInterface = TokenApiFactory.getInstance(),
    internal val lostServerResponseRetriever: LostServerResponseRetriever<MoToBaseResponse>,
    private val partialApprovalHandler: ECommApiClientPartialApprovalHandler = ECommApiClientPartialApprovalHandlerImpl(),
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : EcommApiClientInterface {
    /**
     * Installed in the scope below, so an exception thrown inside a launched request goes to this
     * handler rather than being rethrown from the scope.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling its siblings, so a broken
     * request does not stop later requests from running.
     */
    private val job: Job = SupervisorJob()
    /**
     * Requests run on Dispatchers.Default, so the token check and enqueueing never block the
     * caller's thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + job + exceptionHandler)

    /**
     * Gets Retrofit
     * @return Retrofit instance
     */
    private val retrofit: Retrofit
        get() {
            // This getter runs on every access, so each getEcommApi call builds a new OkHttpClient
            // and Retrofit from the current token and secret; a token stored by checkToken is used
            // by the very next request.
            val baseUrl = url
            val builder = OkHttpClient.Builder()
            // Automatic retries on connection failure are off, so the client itself never resends
            // a payment request; callTimeout bounds the whole exchange.
            builder.retryOnConnectionFailure(false)
                .connectTimeout(HostDefaults.HTTP_CLIENTS_CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(HostDefaults.HTTP_CLIENTS_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(HostDefaults.HTTP_CLIENTS_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
                .callTimeout(HostDefaults.HTTP_ECOMM_CLIENT_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
            // With a blank token no authorization interceptor is added, and the request carries
            // only the HMAC interceptor.
            if (this.token.isNotBlank()) {
                builder.addInterceptor(TokenInterceptor(this.token))
            }
            // The HMAC interceptor is added on every build, whatever the token state.
            builder.addInterceptor(HmacInterceptor(this.sharedSecret))
            val httpClient = builder.build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .client(httpClient)
                .build()
        }

    /**
     * Refreshes the previously generated token. It is this token that will get in the header as the authorization
     * parameter of the request.
     * @return A  result object wrapping either a success containing the response object or an error containing the exception
     */
    private suspend fun refreshToken(): Result<TokenResponse> {
        // The refresh request uses the refresh token stored on the token client, which checkToken
        // overwrites after each successful refresh.
        val refreshTokenRequest = RefreshTokenRequest()
        refreshTokenRequest.refreshToken = tokenApiClient.refreshToken
        return tokenApiClient.refreshToken(refreshTokenRequest)
    }

    /**
     * It verifies if the current access token hasn't expired when a new request will be initiated.
     * If the token has expired a new refresh token request will be executed in order to recover a new access token.
     */
    @Suppress("NestedBlockDepth")
    internal suspend fun checkToken(): Boolean {
        // Returns true when the token is still valid or was renewed, and false otherwise; the
        // request methods send the call only on true.
        val currentDate = Date()
        val saveExpirationDate: Date? = tokenApiClient.expirationDate
        if (TimeUtils.isTokenExpired(currentDate, saveExpirationDate)) {
            when (val refreshToken = refreshToken()) {
                is Result.Success -> {
                    // The token client's access token, expiry and refresh token are all replaced
                    // from the response, with missing tokens stored as empty strings; the expiry
                    // is counted from expiresIn starting now.
                    tokenApiClient.token = refreshToken.data.accessToken ?: ""
                    tokenApiClient.expirationDate = TimeUtils.getExpirationDate(refreshToken.data.expiresIn, Date())
                    tokenApiClient.refreshToken = refreshToken.data.refreshToken ?: ""
                    // The new access token is also copied into this client, so the next retrofit
                    // build adds it to the request.
                    setToken(refreshToken.data.accessToken ?: "")
                    return true
                }

                is Result.Error -> {
                    // If the refresh token itself has expired, a full token initialization with
                    // the cloud API key is tried before giving up.
                    if (TokenApiClient.isTokenExpiredResponse(refreshToken)) {
                        val initializeToken = TokenInitializer.init(tokenApiClient, cloudApiKey, Util.getFormattedNowDateMillis())
                        if (initializeToken is Result.Success) {
                            setToken(initializeToken.data.accessToken ?: "")
                        } else {
                            showContactSupportDialog()
                        }
                        Logger.debug(refreshToken.exception)
                        // The outcome of that initialization decides the result, and the refresh
                        // error is logged in both cases.
                        return initializeToken is Result.Success
                    } else {
                        // Any other refresh error shows the support dialog and reports failure, so
                        // the pending request is not sent.
                        showContactSupportDialog()
                        Logger.debug(refreshToken.exception)
                        return false
                    }
                }

                else -> return false
            }
        }
        // The token has not expired, so no network call is needed.
        return true
    }

    /**
     * The service is created anew each time from the retrofit getter, which picks up the latest
     * token and secret.
     */
    override fun getEcommApi(): ECommApiRetrofitInterface {
        return retrofit.create(ECommApiRetrofitInterface::class.java)
    }

    override fun preauthorization(moToPreauthorizationRequest: MoToPreauthorizationRequest) {
        // The callback gets a reference to this client before launch, so it holds the client when
        // the reply arrives.
        val callback = MoToPreauthorizationCallback(moToPreauthorizationRequest).apply {
            ecommApiClient = this@ECommApiClient
        }
        // launch returns at once; the outcome reaches the caller only through the callback.
        coroutineScope.launch {
            if (checkToken()) {
                getEcommApi().preauthorization(moToPreauthorizationRequest).enqueue(callback)
            } else {
                // A token failure is reported as HTTP 400 through the same callback, and no
                // network call is made.
                callback.genericFailure(HttpURLConnection.HTTP_BAD_REQUEST)
            }
        }
    }

    /**
     * Follows the same flow as preauthorization: token check, then enqueue, or a 400 failure on
     * the callback.
     */
    override fun sale(moToSaleRequest: MoToSaleRequest) {
        val callback = MoToSaleCallback(moToSaleRequest).apply {
            ecommApiClient = this@ECommApiClient
        }
        coroutineScope.launch {
            if (checkToken()) {
                getEcommApi().sale(moToSaleRequest).enqueue(callback)
            } else {
                callback.genericFailure(HttpURLConnection.HTTP_BAD_REQUEST)
            }
        }
    }

    /**
     * Follows the same token-check-then-enqueue flow, with the refund request bound to its own
     * callback.
     */
    override fun refund(moToRefundRequest: MoToRefundRequest) {
        val callback = MoToRefundCallback(moToRefundRequest).apply {
            ecommApiClient = this@ECommApiClient
        }
        coroutineScope.launch {
            if (checkToken()) {
                getEcommApi().refund(moToRefundRequest).enqueue(callback)
            } else {
                callback.genericFailure(HttpURLConnection.HTTP_BAD_REQUEST)
            }
        }
    }

    /**
     * Follows the same token-check-then-enqueue flow, with the reversal request bound to its own
     * callback.
     */
    override fun reversal(moToReversalRequest: MoToReversalRequest) {
        val callback = MoToReversalCallback(moToReversalRequest).apply {
            ecommApiClient = this@ECommApiClient
        }
        coroutineScope.launch {
            if (checkToken()) {
                getEcommApi().reversal(moToReversalRequest).enqueue(callback)
            } else {
                callback.genericFailure(HttpURLConnection.HTTP_BAD_REQUEST)
            }
        }
    }

    /**
     * Affects only requests built after this call, because retrofit is rebuilt on each access.
     */
    override fun setToken(token: String) {
        this.token = token
    }

    override fun setSharedSecret(sharedSecret: String) {
        this.sharedSecret = sharedSecret
    }

    override fun setCloudApiKey(cloudApiKey: String) {
        this.cloudApiKey = cloudApiKey
    }

    /**
     * Runs the status lookup in the background scope with the lost-response retriever; unlike the
     * payment methods, no token check is done here first.
     */
    override fun getTransactionStatus(transactionType: TransactionType, moToBaseRequest: MoToBaseRequest) {
        coroutineScope.launch {
            MoToGetTransactionStatusCallback(transactionType, moToBaseRequest, lostServerResponseRetriever).execute()
        }
    }

    /**
     * Passes this client along with the result, so the handler can call back into it.
     */
    override fun handlePartialApproval(result: TransactionResult) {
        partialApprovalHandler.handlePartialApproval(result, this)
    }

    /**
     * Switches to mainDispatcher because the dialog touches UI; when there is no current activity,
     * nothing is shown and the call simply returns.
     */
    internal suspend fun showContactSupportDialog() = withContext(mainDispatcher) {
        ActivityProvider.getCurrentActivity()?.let {
            MessageDialog(
                it,
                "",
                I18n.translate(I18nStrings.CONTACT_SUPPORT_MOTO),
                "",
                I18n.translate(I18nStrings.BN_CONFIRM),
                I18n.translate(I18nStrings.CANCEL),
                30L,
                ContactSupportDialogCallback()
            ).show()
        }
    }
}
