/*
 * Declares two Retrofit POST endpoints that list dishes, one for all dishes and one for a shop
 * menu, both decoded into AllDishesModel and sent with the same fixed headers.
 */
package dish.api

import com.fensaren.data.dish.model.AllDishesModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DishListApi {
    @POST("orderpin/dishes/b/v1/dishes/all")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun listAllDishes(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<AllDishesModel>

    @POST("orderpin/dishes/b/v1/shop/menu/dishes/all")
    @Headers(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun listShopMenuDishes(@Body params: Map<String, @JvmSuppressWildcards Any?>): BaseModel<AllDishesModel>
}
