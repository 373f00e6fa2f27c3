/*
 * Loads inventory pages for Paging by writing a page number and size into the shared query map and
 * calling the inventory API on the IO dispatcher. queryParams, itemsPerPage, api and onPageLoaded
 * must be set before the first load. Each successful page is passed to onPageLoaded, and its items
 * are added to a running count that is compared with the server total to decide when paging stops.
 */
package com.fensaren.data.inventory.paging_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.di4.TokenStateHolder
import app.inventory.InventoryApi
import com.fensaren.data.inventory.model.InventoryListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class StockListPagingSource() : PagingSource<Int, InventoryListModel>() {

    lateinit var queryParams: MutableMap<String, Any>
    var itemsPerPage: Int = 0
    lateinit var api: InventoryApi
    /**
     * Running total of items returned by this instance, never reset, so the end test assumes one
     * source per refresh.
     */
    private var loadedCount = 0
    lateinit var onPageLoaded: ((BaseListModel<InventoryListModel>) -> Unit)

    override fun getRefreshKey(state: PagingState<Int, InventoryListModel>): Int? {
        // A null key makes a refresh start again from page 1.
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, InventoryListModel> {
        val pageIndex = params.key ?: 1
        // The map is mutated in place, so the caller's map keeps the last page values.
        queryParams["page_num"] = pageIndex
        queryParams["page_size"] = params.loadSize
        // Request failures are turned into an error response instead of being thrown (only
        // cancellation is rethrown)
        val response: BaseModel<BaseListModel<InventoryListModel>> = withContext(Dispatchers.IO) {
            try {
                api.fetchInventoryList(queryParams)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is HttpException) {
                    // A 401 invalidates the stored token before the error becomes a response.
                    if (e.code() == 401) {
                        TokenStateHolder.invalidateToken()
                    }
                }
                ApiException.fromThrowable(e).toResponse()
            }
        }
        return if (response.code == 0) {
            // Runs only when data is non-null.
            response.data?.apply {
                onPageLoaded.invoke(this)
            }
            val itemResponse = response.data?.items
            if (itemResponse != null) {
                loadedCount += itemResponse.size
            }
            LoadResult.Page(
                data = itemResponse ?: listOf(),
                prevKey = if (pageIndex == 1) null else pageIndex - 1,
                nextKey = if (loadedCount >= response.data?.total ?: 0) null else pageIndex + params.loadSize / itemsPerPage
            )
        } else {
            // Any non-zero code becomes an error without the server's message.
            LoadResult.Error(Exception())
        }
    }

}
