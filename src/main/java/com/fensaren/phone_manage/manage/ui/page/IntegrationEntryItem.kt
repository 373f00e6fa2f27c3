/*
 * Builds the integration group of the manage page, with three flags fixed at construction choosing
 * its contents. The top divider, the QR ordering entry and the bottom divider are each added as a
 * separate grid item only when their flag is true, and always in that order.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_manage.R
import entrysingletons.ManageEntryDividers
import entryviews.ManageEntryGroupGridView
import entryviews.ManageEntryItem

class IntegrationEntryItem(
    private val showTopDivider: Boolean,
    private val showQrOrdering: Boolean,
    private val showBottomDivider: Boolean,
    private val model: WebPageViewModel,
    private val activity: Activity
)
{
    @Composable
    fun LazyItemScope.addIntegrationEntry()
    {
        ManageEntryGroupGridView(title = stringResource(R.string.entry_integration)) {
            if (showTopDivider)
                item(content = ManageEntryDividers.top())
            if (showQrOrdering)
                item {
                    ManageEntryItem(
                        icon = R.drawable.ic_qr_ordering,
                        text = stringResource(R.string.entry_qr_ordering),
                        action = { model.openWebPage(activity, "pages/tableManage/TableQRCodeDownload?backToNative=1") }
                    )
                }
            if (showBottomDivider)
                item(content = ManageEntryDividers.bottom())
        }
    }
}
