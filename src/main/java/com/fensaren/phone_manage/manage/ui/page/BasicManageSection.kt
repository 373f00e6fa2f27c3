/*
 * Builds the basic-management block of a lazy manage list: one titled grid whose tiles are each
 * gated by a constructor flag, so a false flag just omits that tile. Each tile does one of three
 * things: it opens a web page through the shared WebPageViewModel, it hands off to a composeXxx
 * helper, or it routes natively with Navigator.navigate, always using the same Activity. The step
 * guide view model is held lazily and is only read from within the entries that use it.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.res.stringResource
import widget.ManageEntry
import widget.ManageEntryGroupGridView
import com.fensaren.talmero.guide.StepGuideViewModel
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_manage.R
import navigation.Navigator

/**
 * Holds only read-only flags and collaborators. The caller fixes the set of entries when it
 * constructs the section, and recomposition just reads these values again.
 */
class BasicManageSection(
    private val showMenuEntry: Boolean,
    private val showSaleStatusEntry: Boolean,
    private val showTableEntry: Boolean,
    private val showPlaceholderEntry: Boolean,
    private val showInStoreSettings: Boolean,
    private val showOnlineSetting: Boolean,
    private val showPaymentSetting: Boolean,
    private val showFeatureManage: Boolean,
    private val showService: Boolean,
    private val webPageViewModel: WebPageViewModel,
    private val activity: Activity,
    private val stepGuideViewModel: Lazy<StepGuideViewModel>,
) {
    /**
     * Declared as a LazyItemScope extension, so it must be called from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.SectionContent() {
        ManageEntryGroupGridView(text = stringResource(R.string.manage_basic_management)) {
            // Tiles are added in the order of these checks, so this order fixes the tile order. If
            // every flag is false, the group call still runs but gets no items.
            if (showMenuEntry) {
                item {
                    composeMenuEntry(
                        this@BasicManageSection.webPageViewModel,
                        activity,
                        stepGuideViewModel
                    )
                }
            }
            // Unlike the menu and table entries, sale status is given no step guide, so it cannot
            // report its bounds to the guide from here.
            if (showSaleStatusEntry) {
                item {
                    composeSaleStatusEntry(this@BasicManageSection.webPageViewModel, activity)
                }
            }
            if (showTableEntry) {
                item {
                    composeTableEntry(
                        this@BasicManageSection.webPageViewModel,
                        activity,
                        stepGuideViewModel
                    )
                }
            }
            if (showPlaceholderEntry) {
                item {
                    placeholderEntry()
                }
            }
            // This is the only tile here that reads stepGuideViewModel directly. Because it is a
            // Lazy, .value is first touched on a bounds change, and each later layout change
            // overwrites the target bounds of whichever step is current.
            if (showInStoreSettings) {
                item {
                    ManageEntry(
                        resId = R.drawable.ic_manage_basic_in_store_settings,
                        text = stringResource(R.string.manage_in_store_settings),
                        onClick = {
                            webPageViewModel.openPage(
                                activity,
                                "pages/settingsManage/SettingsManage?action=redirect"
                            )
                        },
                        onBoundsChanged = {
                            // Report this entry's position to the step guide
                            stepGuideViewModel.value.currentStep().setTargetBounds(it.boundsInRoot())
                        }
                    )
                }
            }
            if (showOnlineSetting) {
                item {
                    ManageEntry(
                        resId = R.drawable.ic_online_setting,
                        text = stringResource(R.string.entry_online_setting),
                        onClick = {
                            webPageViewModel.openPage(
                                activity,
                                "pages/onlineSetting/index"
                            )
                        },
                    )
                }
            }
            // The payment, feature and service tiles skip the web page view model and navigate by
            // route with the same boolean argument.
            if (showPaymentSetting) {
                item {
                    ManageEntry(
                        resId = R.drawable.ic_payment_setting,
                        text = stringResource(R.string.entry_payment_setting),
                        onClick = {
                            Navigator.navigate(
                                activity,
                                "store_manger/payment_setting",
                                true
                            )
                        },
                    )
                }
            }
            if (showFeatureManage) {
                item {
                    ManageEntry(
                        resId = R.drawable.ic_feature_manage,
                        text = stringResource(R.string.entry_feature_manage),
                        onClick = {
                            Navigator.navigate(
                                activity,
                                "store_manger/feature_manage",
                                true
                            )
                        },
                    )
                }
            }
            if (showService) {
                item {
                    ManageEntry(
                        resId = R.drawable.ic_service,
                        text = stringResource(R.string.entry_service),
                        onClick = {
                            Navigator.navigate(
                                activity,
                                "store_manger/service",
                                true
                            )
                        },
                    )
                }
            }
        }
    }
}
