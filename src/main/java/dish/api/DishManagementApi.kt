/*
 * Declares Retrofit suspend endpoints for batch stock updates, reading and updating a shop's dish
 * settings, listing extra options and listing menu dishes. Every call sends the same two fixed
 * headers and returns its payload wrapped in BaseModel, and each must be called from a coroutine.
 */
package dish.api

import com.fensaren.data.dish.model.AllExtraOptionModel
import com.fensaren.data.dish.model.DishSettingModel
import com.fensaren.data.dish.model.DishUpdateStockModel
import com.fensaren.export_db.entity.NewDishModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface DishManagementApi {
    @POST("orderpin/dishes/v1/stock/update_batch")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateStockBatch(@Body body: DishUpdateStockModel): BaseModel<Any>

    @GET("orderpin/merchant_operation/v1/op_dishes_setting/{shop_id}")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun getDishSettings(@Path("shop_id") shopId: String): BaseModel<DishSettingModel>

    /**
     * The Map bodies are marked JvmSuppressWildcards so Retrofit sees a plain Map of String to Any
     * rather than a wildcard value type.
     */
    @POST("orderpin/merchant_operation/v1/op_dishes_setting/update")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun updateDishSettings(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseModel<Any>

    @POST("orderpin/dishes/b/v1/extra_option/order/list")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listExtraOptions(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseModel<AllExtraOptionModel>

    /**
     * Posts to the same path as DishMenuApi.listShopMenuDishes but parses the response as
     * NewDishModel instead of AllDishesModel.
     */
    @POST("orderpin/dishes/b/v1/shop/menu/dishes/all")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listMenuDishes(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseModel<NewDishModel>
}
