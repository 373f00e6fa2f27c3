/*
 * Returns a shop's shift setting, using the cached copy when useCache is set and one exists.
 * Otherwise it calls the API on the IO dispatcher up to three times and caches successful data.
 */
package com.fensaren.data.shop.repository

import com.fensaren.data.change_schedule.model.ShiftSettingModel
import com.fensaren.project_common.model.BaseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import netlog.NetLogger

internal suspend fun ShopRepository.loadShiftSetting(useCache: Boolean, shopId: String): ShiftSettingModel? {
    if (useCache) {
        val cached = getShiftSetting()
        if (cached != null) return cached
    }

    var response: BaseModel<ShiftSettingModel>? = null
    // Code 0 ends the loop early, and each failed attempt is followed by a 200 ms pause.
    for (attempt in 0 until 3) {
        val trace = NetLogger.callStackText()
        response = withContext(Dispatchers.IO) {
            callWithErrorHandling(trace) {
                shopApi.getShiftSetting(shopId)
            }
        }
        if (response.code == 0) {
            break
        }
        delay(200)
    }

    // 三次都失败时回退到缓存
    if (response == null || response.code != 0) {
        // After three failures the cache is returned, which may be null.
        return getShiftSetting()
    }

    val data = response.data
    // A success with null data returns null and leaves the cache untouched.
    if (data != null) {
        saveShiftSetting(data)
    }
    return response.data
}
