package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.ShiftSettlementModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException

/**
 * params goes to the API as given; any failure is returned as an error BaseModel, not thrown.
 */
suspend fun ChangeScheduleRepository.getShiftSettlementDetail(params: Map<String, Any>): BaseModel<ShiftSettlementModel> =
    try {
        changeScheduleApi.getShiftSettlementDetail(params)
    } catch (e: Throwable) {
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
