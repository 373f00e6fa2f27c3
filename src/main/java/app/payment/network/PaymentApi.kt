/*
 * Declares Retrofit suspend POST endpoints for creating a payment and reporting a Google payment.
 * Both take free-form map bodies and send the same two custom headers.
 */
package app.payment.network

import com.fensaren.data.subscription.model.SubscriptionOrderModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PaymentApi {

    @Headers("secret:subscription", "url_key:domain_api_disoo")
    @POST("payment/v1/pay")
    suspend fun createPayment(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<SubscriptionOrderModel>

    @Headers("secret:subscription", "url_key:domain_api_disoo")
    @POST("payment/v1/app_notify/google")
    suspend fun notifyGooglePayment(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): BaseModel<Any>
}
