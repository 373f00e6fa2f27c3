/*
 * Builds a management home screen in Jetpack Compose: a header with shop name, nickname and icons,
 * an optional subscription reminder banner, and a scrolling list of entry sections. ManagePage
 * stacks these three parts. PageContentView reads the user, its permission strings, the dine-in
 * switch and the feature settings from ManageViewModel to decide which list items are emitted.
 * Some view models come from viewModel(), scoped to the composition's owner; others come from
 * fragment.activityViewModels, so they are the instances held by the hosting activity.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.data.user.model.permissionFeatureManage
import com.fensaren.data.user.model.permissionLoyaltyCardSetting
import com.fensaren.data.user.model.permissionOnlineSetting
import com.fensaren.data.user.model.permissionPaymentSetting
import com.fensaren.data.user.model.permissionQROrdering
import com.fensaren.data.user.model.permissionService
import com.fensaren.data.user.model.permissionStaff
import com.fensaren.talmero.guide.StepGuideViewModel
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.subscription.ui.view.SubscriptionRemindView
import com.fensaren.talmero.subscription.view_model.SubscriptionRemindViewModel
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.manage.view_model.ManageViewModel
import extension.isTrue
import gesture.appClickable
import icons.HeaderIcons
import router.PageRouter
import theme.AppColors
import theme.TextStyles
import widget.HeaderIcon

@Composable
fun ManagePage(activity: Activity, fragment: Fragment) {
    // Scoped to the activity, so this reminder state is the same instance that other fragments of
    // that activity obtain through activityViewModels.
    val subscriptionRemindViewModel by fragment.activityViewModels<SubscriptionRemindViewModel>()
    Column(
        Modifier
            .fillMaxSize()
            .background(color = Color.White)
            .background(color = AppColors.colorLightGray())
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PageHeaderView(activity = activity)
        // The banner is composed only while remindViewState holds a non-null value; otherwise the
        // content sits directly under the header.
        subscriptionRemindViewModel.remindViewState.value?.also {
            SubscriptionRemindView(tipsContent = it.tipsContent, fragment = fragment)
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            PageContentView(activity = activity, fragment = fragment)
        }

    }
}


@Composable
private fun PageContentView(activity: Activity, fragment: Fragment) {
    // ManageViewModel is also fetched in ShopInfoView; both calls use viewModel() in the same
    // composition, so they resolve to the same instance.
    val manageViewModel = viewModel<ManageViewModel>()
    val webPageViewModel = viewModel<WebPageViewModel>()
    // These two are activity-scoped and are handed on to the entry composables rather than read
    // here.
    val stepGuideViewModel by fragment.activityViewModels<StepGuideViewModel>()
    val shiftViewModel by fragment.activityViewModels<ShiftViewModel>()
    // The 116dp bottom padding lets the last entry scroll clear of anything overlaid at the screen
    // bottom. The 20dp spacing separates the sections.
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(color = Color.White),
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 116.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {

        val user = manageViewModel.user
        // Items are added only when a user is present and, below, when its permissions list is
        // non-null; otherwise the list stays empty.
        manageViewModel.user.takeIf { it != null }?.also { currentUser ->
            val permissions = currentUser.permissions
            if (permissions != null) {
                // The daily operation entry depends only on the staff permission, so it appears
                // even when dine-in is closed.
                if (permissionStaff(user)) {
                    item {
                        composeDailyOperationEntry(
                            manageViewModel,
                            webPageViewModel,
                            activity,
                            shiftViewModel
                        )

                    }

                }
                // The whole basic management section is gated on the dine-in switch. When it is
                // off, none of the product, inventory, table, printer, shop, online, payment or
                // feature entries are shown, whatever the permissions.
                if (manageViewModel.dineInOpen.value) {
                    // Product, table and printer each need both the permission string and the
                    // matching flag in featureSettingModel. For example, holding "table_setting"
                    // with the table flag off gives hasTable false.
                    val hasProduct =
                        permissions.contains("product_setting") && manageViewModel.featureSettingModel?.menu.isTrue()
                    val hasInventory = permissions.contains("inventory")
                    val hasTable =
                        permissions.contains("table_setting") && manageViewModel.featureSettingModel?.table.isTrue()
                    val hasMore = permissions.contains("more_setting")
                    val hasPrinter =
                        permissions.contains("printer_setting") && manageViewModel.featureSettingModel?.printer.isTrue()
                    val hasOnline = permissionOnlineSetting(user)
                    val hasPayment = permissionPaymentSetting(user)
                    val hasFeature = permissionFeatureManage(user)
                    val hasService = permissionService(user)
                    // The section is emitted only if at least one of these eight flags is true.
                    // This avoids an empty card when the user has none of the permissions.
                    if (hasProduct || hasInventory || hasTable || hasMore || hasPrinter || hasOnline || hasPayment || hasFeature) {
                        item {
                            BasicManageSection(
                                hasProduct = hasProduct,
                                hasInventory = hasInventory,
                                hasTable = hasTable,
                                hasPrinter = hasPrinter,
                                hasShop = hasMore,
                                hasOnline = hasOnline,
                                hasPayment = hasPayment,
                                hasFeature = hasFeature,
                                hasService = false,
                                webPageViewModel,
                                activity,
                                stepGuideViewModel,
                            )
                        }
                    }


                }
                val hasCrm = permissionLoyaltyCardSetting(user)
                // CRM needs both the crm feature flag and the loyalty card permission. It is not
                // gated on dine-in.
                if (manageViewModel.featureSettingModel?.crm.isTrue() && hasCrm) {
                    item {
                        CrmEntryItem(
                            viewModel = webPageViewModel,
                            activity = activity
                        )
                    }
                }

                // Delivery integration needs the permission and the delivery_integration feature
                // flag. Scan ordering and payment integration need only their permissions.
                val hasDeliveryIntegration =
                    permissions.contains("third_party_delivery_setting") && (manageViewModel.featureSettingModel?.delivery_integration.isTrue())
                val hasScanOrder = permissionQROrdering(user)
                val hasPaymentIntegration = permissions.contains("payment_integration")
                // One integration item carries all three flags, so it appears when any one of them
                // holds.
                if (hasDeliveryIntegration || hasScanOrder || hasPaymentIntegration) {
                    item {
                        IntegrationEntryItem(
                            hasDelivery = hasDeliveryIntegration,
                            hasScanOrder = hasScanOrder,
                            hasPayment = hasPaymentIntegration,
                            webPageViewModel,
                            activity,
                        )
                    }
                }

            }

        }


    }
}

@Composable
private fun PageHeaderView(activity: Activity) {
    // The header has a fixed 130dp height. The background image uses FillBounds, so it stretches
    // to that box regardless of its aspect ratio.
    Box(modifier = Modifier.height(130.dp)) {
        Image(
            painter = painterResource(R.drawable.ic_manage_top_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )
        // The row is pinned to the bottom of the header with 20dp bottom padding. Its content
        // therefore sits over the lower part of the background.
        Row(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(16.dp, 0.dp, 16.dp, 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // ShopInfoView takes weight 1f in this row, which pushes the icon group to the
            // trailing edge.
            ShopInfoView { PageRouter.openCompanyPage(activity) }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                HeaderIcon(
                    modifier = Modifier.appClickable(onClick = { }),
                    selected = false,
                    icon = HeaderIcons.Action.image()
                )
                Image(
                    painter = painterResource(R.drawable.ic_manage_setting),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .size(24.dp)
                        .appClickable(onClick = { })
                )
            }
        }

    }
}


@Composable
private fun RowScope.ShopInfoView(onClick: () -> Unit) {
    val viewModel = viewModel<ManageViewModel>()
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,

        ) {
        // The tap reaches onClick, and so the company page, only while viewCompanyData is true.
        // When it is false, the row stays clickable but does nothing.
        Row(modifier = Modifier.appClickable(onClick = {
            if (
                viewModel.viewCompanyData.value
            ) {
                onClick()
            }
        }), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = viewModel.shopName.value,
                style = TextStyles.title().copy(color = Color.White)
            )
            // The arrow icon uses the same condition as the click handler, so it marks exactly the
            // case where tapping opens the company page.
            if (viewModel.viewCompanyData.value) {
                Image(
                    painter = painterResource(id = R.drawable.ic_more_white_large),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit
                )
            }

        }
        // The nickname is shown in a smaller caption style under the shop name, 4dp apart from the
        // column's spacing.
        Text(
            text = viewModel.nickname.value,
            style = TextStyles.caption().copy(color = Color.White)
        )
    }

}
