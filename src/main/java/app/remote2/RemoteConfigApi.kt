/*
 * Declares suspend endpoints for remote configuration under one shared secret and URL key: one
 * submits a parameter map to a global-version path, the other checks upgrade-popup info by device
 * type, shop and org.
 */
package app.remote2

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.model.UpgradePopupModel
import xo.a_2
import xo.f_2
import xo.k_2
import xo.o_2
import xo.t_2

interface RemoteConfigApi {
    @o_2("base/config/all/global_version")
    @k_2(
        "secret:config",
        "url_key:domain_api_disoo",
    )
    /**
     * Param values may be null, and the reply wraps a string-keyed map in BaseModel.
     */
    suspend fun submitGlobalVersion(@a_2 params: Map<String, Any?>): BaseModel<Map<String, Any>>

    @k_2(
        "secret:config",
        "url_key:domain_api_disoo",
    )
    @f_2("base/config/upgrade_popup/check_popup")
    suspend fun checkUpgradePopup(@t_2("device_type") deviceType: String, @t_2("shop_id") shopId: String, @t_2("org_id") orgId: String): BaseModel<UpgradePopupModel>
}
