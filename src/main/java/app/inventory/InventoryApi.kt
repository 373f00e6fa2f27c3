/*
 * Declares a Retrofit service with one suspend POST call that sends a parameter map as the request
 * body and returns InventoryListModel items inside BaseListModel and BaseModel wrappers.
 */
package app.inventory

import com.fensaren.data.inventory.model.InventoryListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface InventoryApi {

    @Headers("secret:inventory", "url_key:domain_api_disoo")
    @POST("orderpin/inventory/v1/inventory/list")
    suspend fun fetchInventoryList(@Body params: Map<String, @JvmSuppressWildcards Any?> ): BaseModel<BaseListModel<InventoryListModel>>
}
