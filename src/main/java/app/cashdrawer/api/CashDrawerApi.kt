package app.cashdrawer.api

import com.fensaren.data.cash_box.model.CashOperationModel
import com.fensaren.data.cash_box.model.ClerkListModel
import com.fensaren.data.cash_box.model.PayInOutOptionModel
import com.fensaren.project_common.model.BaseModel
import dl.a_2
import dl.f_2
import dl.k_2
import dl.o_2
import dl.s_2

/**
 * Every call returns a nullable BaseModel, so callers must handle null as well as the wrapped
 * payload.
 */
interface CashDrawerApi {
    @o_2(
        "orderpin/merchant_operation/v1/cash_drawer_operation_setting/update"
    )
    @k_2(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * The body is an untyped map, so its keys and value types are not checked at compile time.
     */
    suspend fun updateSetting(@a_2 item: Map<String, Any>): BaseModel<Any>?

    @f_2(
        "orderpin/merchant_operation/v1/cash_drawer_operation_setting/{shop_id}",
    )
    @k_2(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * shopId fills the {shop_id} segment of the path.
     */
    suspend fun getSetting(
        @s_2("shop_id") shopId: String,
    ): BaseModel<PayInOutOptionModel>?

    @o_2(
        "orderpin/merchant_operation/v1/cash_drawer/operation_record/query"
    )
    @k_2(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun queryOperationRecords(@a_2 item: Map<String, Any>): BaseModel<CashOperationModel>?

    @o_2(
        "orderpin/merchant_operation/v1/cash_drawer/operate"
    )
    @k_2(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun operateCashDrawer(@a_2 item: Map<String, Any>): BaseModel<Any>?

    @f_2(
        "orderpin/merchant_operation/v1/merchant_user/query/{shop_id}",
    )
    @k_2(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    /**
     * shopId fills the {shop_id} segment of the path.
     */
    suspend fun queryClerks(
        @s_2("shop_id") shopId: String,
    ): BaseModel<ClerkListModel>?

    @o_2(
        "orderpin/printer/v1/cloud_printer/open_box"
    )
    @k_2(
        "secret:delivery",
        "url_key:domain_api_disoo"
    )
    suspend fun openCloudPrinterBox(@a_2 item: Map<String, Any>): BaseModel<Any>?
}
