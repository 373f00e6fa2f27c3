/*
 * Extends ChangeScheduleRepository with a suspend call that passes the params map unchanged to
 * changeScheduleApi.queryUnEnterTipsList through apiErrorHandler.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.UnEnterTipsModel
import com.fensaren.project_common.model.BaseModel

suspend fun ChangeScheduleRepository.queryUnEnterTipsList(params: Map<String, Any>): BaseModel<UnEnterTipsModel> =
    apiErrorHandler {
        changeScheduleApi.queryUnEnterTipsList(params)
    }
