package com.braberix.api.shared.networking.crapi

import com.braberix.api.shared.networking.crapi.model.AuthResponseGateway
import com.braberix.api.shared.networking.crapi.model.AuthenticationRequest
import com.braberix.api.shared.networking.crapi.model.AuthorizationRequest
import com.braberix.api.shared.networking.crapi.model.CardPanRequest
import com.braberix.api.shared.networking.crapi.model.ConfigRequest
import com.braberix.api.shared.networking.crapi.model.PaymentRequest
import com.braberix.api.shared.networking.crapi.model.PreAuthorizationRequest
import com.braberix.api.shared.networking.crapi.model.RefundRequest
import com.braberix.api.shared.networking.crapi.model.ReversalRequest
import com.braberix.api.shared.networking.crapi.model.SoftwareUpdateRequest
import com.braberix.api.shared.networking.crapi.model.TokenizeRequest
import com.braberix.api.shared.networking.crapi.model.response.ViscusAuthorizationResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusCardPanResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusConfigResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusEmvPreAuthorizationResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusLinkedRefundResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusMagstripePreAuthorizationResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusPaymentResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusRefundResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusReversalResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusSoftwareUpdateResponse
import com.braberix.api.shared.networking.crapi.model.response.ViscusTokenizeResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * CR API interface
 */
interface CrApiInterface {

    /**
     * Ping
     */
    @GET("/")
    fun ping(): Call<ResponseBody>

    /**
     * Ask for configuration
     *
     * @param body the configuration request
     * @return CR config response
     */
    @POST("cr/v1/config")
    suspend fun config(
        @Body body: ConfigRequest,
    ): NetworkResponse<ViscusConfigResponse, Throwable>

    /**
     * Software update
     *
     * @param body the software update request
     */
    @POST("cr/v1/software")
    suspend fun software(
        @Body body: SoftwareUpdateRequest,
    ): NetworkResponse<ViscusSoftwareUpdateResponse, Throwable>

    /**
     * Authentication
     *
     * @param body the authentication request
     */
    @POST("cr/v1/authentication")
    fun authentication(
        @Body body: AuthenticationRequest,
    ): Call<AuthResponseGateway>

    /**
     * Card pan request
     *
     * @param body the card pan request
     * @return CR card pan response
     */
    @POST("cr/v1/cardpan")
    fun cardpan(
        @Body body: CardPanRequest,
    ): Call<ViscusCardPanResponse>

    /**
     * Card Tokenization request
     *
     * @param body the card tokenization request
     * @return CR card tokenization response
     */
    @POST("cr/v1/cardtokenization")
    fun tokenization(
        @Body body: TokenizeRequest,
    ): Call<ViscusTokenizeResponse>

    /**
     * Payment
     *
     * @param body the payment request
     * @return CR ViscusPaymentResponse
     *
     */
    @POST("cr/v1/payment")
    fun payment(
        @Body body: PaymentRequest,
    ): Call<ViscusPaymentResponse>

    /**
     * Authorization verb is to confirm the acceptance or rejection of a request for payment.
     *
     * @param body the authorization request
     * @return CR ViscusAuthorizationResponse
     */
    @POST("cr/v1/authorization")
    fun authorization(
        @Body body: AuthorizationRequest,
    ): Call<ViscusAuthorizationResponse>

    /**
     * Pre-Authorization
     *
     * @param body the pre-authorization request with Magstripe DUKPT
     * @return CR ViscusMagstripePreAuthorizationResponse
     *
     */
    @POST("cr/v1/preauthorization")
    fun preauthorization(
        @Body body: PreAuthorizationRequest,
    ): Call<ViscusMagstripePreAuthorizationResponse>

    /**
     * EMV Pre-Authorization
     *
     * @param body the pre-authorization request
     * @return CR ViscusEmvPreAuthorizationResponse
     *
     */
    @POST("cr/v1/preauthorization")
    fun emvPreauthorization(
        @Body body: PreAuthorizationRequest,
    ): Call<ViscusEmvPreAuthorizationResponse>

    /**
     * Linked Refund
     *
     * @param body the refund request of the original payment
     * @return Refund Response
     *
     */
    @POST("cr/v1/refund")
    fun linkedRefund(
        @Body body: RefundRequest,
    ): Call<ViscusLinkedRefundResponse>

    /**
     * Regular Refund
     *
     * @param body the refund request
     * @return Refund Response
     *
     */
    @POST("cr/v1/refund")
    fun refund(
        @Body body: RefundRequest,
    ): Call<ViscusRefundResponse>

    /**
     * Reversal
     *
     * @param body the payment request to reverse
     * @return Reverted transaction response
     */
    @POST("cr/v1/reversal")
    fun reversal(
        @Body body: ReversalRequest,
    ): Call<ViscusReversalResponse>
}
