/*
 * A no-argument callable that, when invoked, opens the loyalty card setting web page in the held
 * Activity through WebPageViewModel.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import com.fensaren.talmero.web_page.view_model.WebPageViewModel

class LoyaltyCardSettingAction(
    private val webPageViewModel: WebPageViewModel,
    private val activity: Activity,
) : () -> Unit {

    override operator fun invoke() {
        webPageViewModel.openPage(activity, "pages/loyaltyCard/LoyaltyCardSetting")
    }
}
