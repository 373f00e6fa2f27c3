/*
 * The open-price dish confirmation page: the order's bill items that OpenPriceDishConfirmViewModel
 * loaded (name, spec, extras, quantity and the price set for them), and a button that goes on to
 * the checkout of that order once they are confirmed.
 */
package com.fensaren.phone_order.open_price.ui.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.order.model.detail_v2.OpenPriceListModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.open_price.view_model.OpenPriceDishConfirmViewModel
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import navigation.checkout.CheckoutRouter

@Composable
fun OpenPriceDishConfirmPage() {
    // The page's context must be an Activity, which is needed to open checkout and finish this
    // screen.
    val activity = LocalContext.current as Activity
    // Returns the view model from the nearest ViewModelStoreOwner, so the loaded items survive
    // recomposition.
    val viewModel: OpenPriceDishConfirmViewModel = viewModel()
    // Reading the state's value here makes the page recompose whenever loading finishes or fails.
    val loadState = viewModel.loadState.value

    Column(modifier = Modifier.fillMaxSize().background(AppColors.colorGray)) {
        CommonAppBar(title = stringResource(R.string.order_open_price_dish_confirm_title), elevation = 1.dp)

        // Any state other than Loading or Completed, such as an error, shows the empty view.
        when (loadState) {
            LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxWidth().weight(1f))
            // Weight 1 fills the space between the app bar and the button, keeping the button
            // pinned at the bottom.
            LoadState.Completed -> LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                items(viewModel.items) { item ->
                    OpenPriceDishItem(item)
                    Divider(color = AppColors.colorGray)
                }
            }
            else -> CommonEmpty(modifier = Modifier.fillMaxWidth().weight(1f).padding(top = 64.dp))
        }

        // Enabled only once loading has completed, so checkout cannot start from a spinner or an
        // empty view.
        CommonButton(
            modifier = Modifier.fillMaxWidth().background(AppColors.colorWhite).padding(16.dp),
            text = stringResource(R.string.common_confirm),
            enabled = loadState == LoadState.Completed,
        ) {
            // Checkout opens for the view model's order id, and this page then finishes, so going
            // back skips it.
            CheckoutRouter.navigateToCheckout(activity, viewModel.orderId)
            activity.finish()
        }
    }
}

@Composable
private fun OpenPriceDishItem(item: OpenPriceListModel) {
    // Value names of the needing extras come first, then those of the option extras; null lists
    // add nothing, for example needing [Large] plus options [BBQ, Mayo] gives "Large, BBQ, Mayo".
    val extras = (item.extra_needing_list.orEmpty() + item.extra_option_list.orEmpty())
        .flatMap { extra -> extra.values.orEmpty().map { it.name } }
    Row(
        modifier = Modifier.fillMaxWidth().background(AppColors.colorWhite).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // A missing name leaves only the count, and a missing quantity shows ×0, for example
            // "Latte ×2".
            Text(text = "${item.spu_name.orEmpty()} ×${item.quantity ?: 0}", style = AppTypography.label)
            // The spec line is skipped when the SKU name is null or blank.
            if (!item.sku_name.isNullOrBlank()) {
                Text(text = item.sku_name.orEmpty(), style = AppTypography.caption)
            }
            if (extras.isNotEmpty()) {
                Text(text = extras.joinToString(", "), style = AppTypography.caption)
            }
        }
        // A null price shows as a formatted 0; a price marked as changed is drawn in the primary
        // colour.
        Text(
            text = PriceFormatter.formatWithSymbol(item.price ?: 0L),
            style = AppTypography.label,
            color = if (item.is_change_price == true) AppColors.colorPrimary else AppColors.colorPrimaryVariant,
        )
    }
}
