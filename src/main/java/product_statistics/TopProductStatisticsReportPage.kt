package product_statistics

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.lordevik.ui.view.TableView
import com.fensaren.phone_report.top_product_statistics_report.view_model.TopProductStatisticsReportViewModel
import report.tips.TipsDialogWithStrings
import zalravik.ReceiptWriter

@Composable
private fun PageHeaderView() {
    // A keyless viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // this is the same view model the page reads. That lets the tab state here and the table stay
    // in step.
    val viewModel: TopProductStatisticsReportViewModel = viewModel()
    // Modifier order matters: the 1dp bottom padding sits outside the white background, so the
    // parent shows through as a thin divider. The later padding insets the content inside the
    // white area.
    Column(
        modifier = Modifier
            .padding(bottom = 1.dp)
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(top = 16.dp, start = 16.dp, end = 16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The "spu" and "extra_needings" keys passed to selectType must match what
            // selectedType() reports, or no tab shows as selected.
            ReceiptWriter.ReportItem(
                text = stringResource(R.string.report_product),
                selected = viewModel.selectedType().value == "spu",
                callback = { viewModel.selectType("spu") }
            )
            ReceiptWriter.ReportItem(
                text = stringResource(R.string.report_extra_needing),
                selected = viewModel.selectedType().value == "extra_needings",
                callback = { viewModel.selectType("extra_needings") }
            )
        }

        Text(
            text = stringResource(R.string.report_detail),
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .background(color = Color.White)
                .padding(vertical = 16.dp),
            style = AppTypography.body().copy(color = AppColors.getColorPrimaryVariant())
        )
    }
}

/**
 * The content lambda ignores the PaddingValues that Scaffold supplies, so this lint warning is
 * suppressed.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TopProductStatisticsReportPage(categoryName: String) {
    val viewModel: TopProductStatisticsReportViewModel = viewModel()

    // remember keeps the flag across recompositions but not across configuration changes, so the
    // dialog closes on rotation.
    var showTips = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            AppText.CommonAppBar(
                title = categoryName.ifBlank {
                    stringResource(id = R.string.report_product_statistics)
                },
                actions = {
                    Image(
                        painter = painterResource(id = R.drawable.ic_question),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clickableNoIndication {
                                showTips.value = true
                            },
                    )
                },
                elevation = 1.dp,
            )
        }, content = {
            when (viewModel.loadState().value) {
                // Before loading starts, the content area stays empty.
                LoadState.NoLoading -> {

                }

                LoadState.Loading -> {
                    CommonLoading(
                        modifier = Modifier.fillMaxSize()
                    )
                }

                LoadState.Completed -> {
                    TableView(
                        header = { PageHeaderView() },
                        tableCells = viewModel.tableCells(),
                        tableRows = viewModel.tableRows()
                    )
                }

                else -> {
                    // Every state not matched above shows the empty view.
                    CommonEmpty(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 50.dp)
                    )
                }
            }
        }
    )

    // Dismissing the dialog clears the flag, which removes it on the next recomposition.
    if (showTips.value) {
        TipsDialogWithStrings {
            showTips.value = false
        }
    }
}
