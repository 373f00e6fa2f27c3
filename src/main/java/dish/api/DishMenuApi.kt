/*
 * Declares two Retrofit suspend calls that post a free-form map body and parse the result as
 * AllDishesModel: one lists a shop's menu dishes and the other lists all dishes.
 */
package dish.api

import com.fensaren.data.dish.model.AllDishesModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DishMenuApi {
    @POST("orderpin/dishes/b/v1/shop/menu/dishes/all")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listShopMenuDishes(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseModel<AllDishesModel>

    @POST("orderpin/dishes/b/v1/dishes/all")
    @Headers("secret:delivery", "url_key:domain_api_disoo")
    suspend fun listAllDishes(@Body body: Map<String, @JvmSuppressWildcards Any>): BaseModel<AllDishesModel>
}
