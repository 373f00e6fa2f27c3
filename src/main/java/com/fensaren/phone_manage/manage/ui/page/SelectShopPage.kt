/*
 * Lets the user pick one shop from a list held by SelectShopViewModel. SelectShopPage wraps the
 * content in a white Scaffold, and PageContent picks what to draw from the model's load state: a
 * spinner, an empty view, nothing, or the shop list. The list reads model.shops and
 * model.selectedShopId. Each shop is drawn as a row with its name, a timezone tag and a tick when
 * selected, and taps go back through model.selectShop, so the view model alone owns the selection.
 */
package com.fensaren.phone_manage.manage.ui.page

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonTimezoneTag
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.manage.view_model.SelectShopViewModel

@Composable
fun SelectShopPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this is the
    // same model that SelectShopListView looks up again.
    val model = viewModel<SelectShopViewModel>()
    Scaffold(
        topBar = {},
        backgroundColor = Color.White
    ) { paddingValues ->
        PageContent(model, paddingValues)
    }
}

@Composable
private inline fun PageContent(
    model: SelectShopViewModel,
    paddingValues: PaddingValues
) {
    // Any LoadState value other than the three named ones falls through to the empty view, placed
    // 50dp down.
    when (model.loadState.value) {
        LoadState.Completed -> {
            SelectShopListView()
        }

        LoadState.Loading -> {
            CommonLoading(Modifier.fillMaxSize())
        }

        LoadState.NoLoading -> {
            // Nothing is shown until loading starts.
        }

        else -> {
            CommonEmpty(Modifier.fillMaxSize().padding(top = 50.dp))
        }
    }
}


@Composable
private fun SelectShopListView() {
    val model = viewModel<SelectShopViewModel>()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        buildShopList(model, this)
    }
}

private inline fun buildShopList(
    model: SelectShopViewModel,
    listScope: LazyListScope,
) {
    val sourceList = model.shops
    listScope.items(sourceList) { data ->
        val selected = data.shop_id == model.selectedShopId.value
        // A missing shop name or offset becomes an empty string, so every shop still gets a row.
        drawListItem(
            data.shop_name ?: "",
            data.timezone_setting?.offset ?: "",
            selected
        ) {
            // The whole shop object goes to the view model; this page keeps no selection of its
            // own.
            model.selectShop(data)
        }
        // The divider is emitted inside each item, so it also appears under the last shop. Its
        // 16dp indent matches the row's horizontal padding.
        SelectShopDivider()
    }
}

@Composable
private inline fun SelectShopDivider() {
    Divider(
        color = AppColors.surface,
        thickness = 1.dp,
        startIndent = 16.dp
    )
}

@Composable
private inline fun drawListItem(
    name: String,
    offset: String,
    selected: Boolean,
    noinline onClick: () -> Unit
) {
    SelectShopListItemView(
        shopName = name,
        timezoneOffset = offset,
        selected = selected,
        onClick = onClick,
    )
}

@Composable
private fun SelectShopListItemView(
    shopName: String,
    timezoneOffset: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoIndication { onClick() }
            .height(58.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = shopName,
                style = AppTypography.body.copy(color = AppColors.primary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            CommonTimezoneTag(
                offset = timezoneOffset,
                highlighted = selected
            )
        }
        // The same selected flag drives both this tick and the tag's isSelected look.
        if (selected) {
            Image(
                painterResource(R.drawable.ic_confirm_tick),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(AppColors.dividerAlt)
            )
        }
    }
}
