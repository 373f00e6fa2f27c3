/*
 * Draws the table page's top search bar: a back icon and a search field in a weighted row, then an
 * optional scan icon and an optional call-service tab. Which trailing items appear is read from
 * the TableViewModel on each composition. The scan icon needs the user's "scan_table_code"
 * permission, and the tab needs fenveTixState to be true. The caller owns the text, passing
 * keyword in and receiving each edit through onChange. Each tap goes to a private handler below
 * that calls a shared singleton.
 */
package com.fensaren.phone_table.table.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickableNoIndication
import app.route.MainRouteProvider
import app.router.navigation.RouteNavigator
import app.scan2.ScanNavigator
import callservice.CallServiceBus

import com.fensaren.talmero.ui.view.CategoryTabBox
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table.view_model.TableViewModel

@Composable
fun TablePageSearchBarView(keyword: String, onChange: (value: String) -> Unit) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this bar
    // reads the same state as other composables under that owner.
    val viewModel = viewModel<TableViewModel>()
    val user = viewModel.getUser()
    val permissions = user?.permissions
    // A null user or null permission list counts as no permission, so the scan icon stays hidden.
    val showScan = permissions?.contains("scan_table_code") ?: false
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Color.White),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(Color.White),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this inner row all width left after the trailing items, and the
            // field's own weight then fills what the back icon leaves.
            Row(
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // clickable comes before padding and size, so the 16dp start padding is part of
                // the tap area.
                Image(
                    painter = painterResource(id = R.drawable.ic_common_back_gray),
                    contentDescription = null,
                    modifier = Modifier
                        .clickableNoIndication {
                            onBackClick()
                        }
                        .fillMaxHeight()
                        .padding(start = 16.dp)
                        .size(24.dp)
                )

                TablePageSearchView(
                    modifier = Modifier.weight(1f),
                    paddingValues = PaddingValues(end = if (!showScan && !viewModel.fenveTixState.value) 16.dp else 0.dp),
                    keyword = keyword,
                    onChange = onChange,
                )
            }

            if (showScan) {
                Image(
                    painter = painterResource(id = R.drawable.ic_table_scan),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = if (viewModel.fenveTixState.value) 0.dp else 16.dp)
                        .size(44.dp)
                        .clickableNoIndication {
                            onScanClick()
                        }
                )
            }
            if (viewModel.fenveTixState.value) {
                CategoryTabBox(
                    modifier = Modifier
                        .padding(end = 24.dp)
                        .clickableNoIndication {
                            onHintClick()
                        },
                    count = CallServiceBus.getServiceState().value,
                    smallBadgeSize = 12.dp,
                    smallBadgeOffset = (-4).dp,
                    largeBadgeSize = 20.dp,
                    largeBadgeOffset = (-4).dp
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_call_service), contentDescription = null)
                }
            }
        }
    }
}

private fun onBackClick() {
    // The back tap only calls report(); nothing here pops the screen.
    MainRouteProvider.getMainRoute()
}

private fun onScanClick() {
    // Every scan started from this bar passes the same fixed from string.
    ScanNavigator.startScan(
        scanType = "scan_table_code_to_detail_or_place_order"
    )
}

private fun onHintClick() {
    RouteNavigator.callServicePage()
}
