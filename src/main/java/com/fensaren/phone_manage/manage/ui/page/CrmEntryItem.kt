/*
 * Adds a titled CRM grid group to a manage-page lazy list. The group holds a single loyalty card
 * entry, and tapping it runs a LoyaltyCardSettingAction built from the held view model and
 * activity.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_manage.R
import entryviews.ManageEntryGroupGridView
import entryviews.ManageEntryItem

class CrmEntryItem(private val model: WebPageViewModel, private val activity: Activity)
{
    @Composable
    fun LazyItemScope.addCrmEntry()
    {
        ManageEntryGroupGridView(title = stringResource(R.string.entry_crm)) {
            item {
                ManageEntryItem(
                    icon = R.drawable.ic_loyalty_card,
                    text = stringResource(R.string.entry_loyalty_card),
                    action = LoyaltyCardSettingAction(model = model, activity = activity)
                )
            }
        }
    }
}
