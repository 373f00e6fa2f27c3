package app.network.user

import com.fensaren.data.user.model.UserPermission
import com.fensaren.project_common.model.BaseModel
import dl.a_2
import dl.f_2
import dl.k_2
import dl.o_2
import dl.t_2

/**
 * Every call suspends and returns a BaseModel, all under the same url_key.
 */
interface UserApi {
    /**
     * Only this call is tagged with the user secret; the others use merchant.
     */
    @k_2("secret:user", "url_key:domain_api_disoo")
    @o_2("ums/user/v2/password/update")
    suspend fun updatePassword(@a_2 params: MutableMap<String, Any>): BaseModel<Any>

    @k_2("secret:merchant", "url_key:domain_api_disoo")
    @o_2("o2oms/user/v2/cancel")
    suspend fun cancelUser(): BaseModel<Any>

    /**
     * 获取用户权限
     */
    @k_2("secret:merchant", "url_key:domain_api_disoo")
    @f_2("o2oms/user/v2/permission/query")
    suspend fun getUserPermission(@t_2("shop_id") shopId: String, @t_2("device_type") deviceType: String): BaseModel<UserPermission>
}
