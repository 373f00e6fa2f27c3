/*
 * Builds a product-selection screen: a scaffold with an empty top bar, a confirm button at the
 * bottom, and a body chosen by the view model's load state. One
 * ElreNorSelectProductViewModel is fetched at the top and passed down to both the bottom
 * bar and the content. Confirm is enabled only while some SPU ids are selected, and it then calls
 * finishWithResult with the host activity. Once loading completes, the body shows a select-all
 * header above a row holding the category list and the dish list, and both lists receive the
 * scaffold's padding.
 */
package elrenor.ui.page

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view.DishCategoryListView
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view.DishListView
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view.TopSelectAllView
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorSelectProductViewModel

@Composable
fun ElreNorSelectProductPage() {
    // The cast requires the composition to be hosted directly by an Activity context, because
    // finishWithResult takes an Activity.
    val activity = LocalContext.current as Activity
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the bottom
    // bar and the content share one selection and load state.
    val viewModel: ElreNorSelectProductViewModel = viewModel()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopAppBar(title = {}) },
        bottomBar = { BottomBar(viewModel, activity) },
        backgroundColor = AppColors.colorGray
    ) { ProductContent(viewModel, it) }
}

@Composable
private fun BottomBar(
    viewModel: ElreNorSelectProductViewModel,
    activity: Activity
) {
    // An empty selectedSpuIds set disables Confirm, so no result can be sent without at least one
    // SPU id.
    val enabled = viewModel.selectedSpuIds.isNotEmpty()
    CommonDividerBottomView { ConfirmButton(enabled, viewModel, activity) }
}

@Composable
private fun ConfirmButton(
    enabled: Boolean,
    viewModel: ElreNorSelectProductViewModel,
    activity: Activity
) {
    // The click lambda checks enabled again, so a click that reaches it while nothing is selected
    // does nothing.
    CommonButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.common_confirm),
        size = ButtonSize.Large,
        enabled = enabled
    ) { if (enabled) viewModel.finishWithResult(activity) }
}

@Composable
private fun ProductContent(
    viewModel: ElreNorSelectProductViewModel,
    contentPadding: PaddingValues
) {
    // Any state other than the three listed, such as a failure, falls through to the empty view
    // placed 50 dp from the top.
    when (viewModel.loadState.value) {
        // NoLoading leaves the body blank, without a spinner or an empty view.
        LoadState.NoLoading -> {}
        LoadState.Loading ->
            CommonLoading(modifier = Modifier.fillMaxSize())
        LoadState.Completed -> PageContentView(contentPadding)
        else -> CommonEmpty(modifier = Modifier
            .fillMaxSize()
            .padding(top = 50.dp))
    }
}

@Composable
private fun PageContentView(contentPadding: PaddingValues) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopSelectAllView()
        // The divider uses the same surface color as the scaffold background.
        Divider(
            color = AppColors.colorGray
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The category list and the dish list both receive the same scaffold padding, so each
            // list handles its own insets.
            DishCategoryListView(contentPadding)
            DishListView(contentPadding)
        }
    }
}
