/*
 * Declares the Retrofit suspend endpoints for a shop's dish settings, menu dishes, extra options,
 * the next update TTL and batch stock changes. Every call returns its payload inside BaseModel and
 * carries the same two fixed headers. Reads use GET with the shop id in the path, while every
 * other call is a POST with a JSON body.
 */
package dish.api

import com.fensaren.data.dish.model.AllExtraOptionModel
import com.fensaren.data.dish.model.DishSettingModel
import com.fensaren.data.dish.model.DishUpdateStockModel
import com.fensaren.export_db.entity.NewDishModel
import com.fensaren.export_db.entity.TTLModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface DishApi {
    @POST("orderpin/merchant_operation/v1/op_dishes_setting/update")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun updateDishSetting(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<Any>

    @GET("orderpin/merchant_operation/v1/op_dishes_setting/{shop_id}")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun getDishSetting(@Path("shop_id") shopId: String): BaseModel<DishSettingModel>

    @POST("orderpin/dishes/b/v1/shop/menu/dishes/next_update_ttl")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun nextUpdateTtl(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<TTLModel>

    @POST("orderpin/dishes/b/v1/shop/menu/dishes/all")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * This path is the same one DishListApi.listShopMenuDishes calls, but here the response is
     * decoded as NewDishModel.
     */
    suspend fun listNewDishes(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<NewDishModel>

    @POST("orderpin/dishes/b/v1/extra_option/order/list")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun listExtraOptions(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<AllExtraOptionModel>

    @POST("orderpin/dishes/v1/stock/update_batch")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * Only this call takes a typed body; the others send free-form maps whose keys are not checked
     * here.
     */
    suspend fun updateDishStock(@Body params: DishUpdateStockModel): BaseModel<Any>
}
