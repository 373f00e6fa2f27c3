/*
 * Fetches the customer tied to a member card within one shop. It returns the API's BaseModel on
 * success and an error BaseModel built by ApiException on any failure other than cancellation.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CRMRepository.customerDetailFromMemberCardSafely(
    memberCard: String,
    shopId: String,
): BaseModel<CustomerModel> =
    try {
        // Named arguments tie memberCard and shopId to the matching API parameters, since both are
        // Strings and swapping them would still compile.
        crmApi.getCustomerByMemberCard(
            memberCard = memberCard,
            shopId = shopId
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()

        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<CustomerModel>()
    }
