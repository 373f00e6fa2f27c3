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
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.lordevik.ui.view.TableView
import com.fensaren.phone_report.top_product_statistics_report.view_model.ProductDetailStatisticsReportViewModel
import report.tips.TipsDialogWithStrings
import zalravik.OrderStatisticsItem

/**
 * The padding Scaffold passes to content is not applied, so the lint check for it is silenced.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ProductDetailStatisticsReportPage() {
    val model: ProductDetailStatisticsReportViewModel = viewModel()
    val showTipsDialog = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            CommonAppBar(title = stringResource(R.string.report_product_details),
                backButton = {
                    Image(painter = painterResource(id = R.drawable.ic_question),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).clickableNoIndication {
                            // The back-button slot holds a help icon instead; tapping it only sets
                            // the flag read below.
                            showTipsDialog.value = true
                        }
                    )
                },
                elevation = 1.dp
            )
        },
        content = {

            when (model.loadState().value) {
                // Nothing is drawn before loading starts.
                LoadState.NoLoading -> {

                }

                LoadState.Loading -> {
                    CommonLoading(modifier = Modifier.fillMaxSize())
                }

                LoadState.Completed -> {
                    TableView(tableCells = model.tableCells, tableRows = model.tableRows, pageHeader = {
                        PageHeaderView()
                    })
                }

                else -> {
                    // Every state other than the three above falls through to the empty view.
                    CommonEmpty.EmptyContent(modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 50.dp))
                }
            }
        }
    )

    // Drawn after the Scaffold so it overlays the page; dismissing clears the flag so it can
    // reopen.
    if (showTipsDialog.value) {
        TipsDialogWithStrings(onDismissRequest = { showTipsDialog.value = false })
    }
}

@Composable
fun PageHeaderView() {
    // No container is added here, so these two children are laid out by whatever hosts the header.
    StatisticsPanelView()

    // The outer padding comes before the background, leaving a 12dp gap above and a 1dp gap below
    // outside the white fill; the inner 16dp sits inside it.
    Text(modifier = Modifier
        .padding(top = 12.dp, bottom = 1.dp)
        .fillMaxWidth()
        .background(Color.White)
        .padding(16.dp),
        text = stringResource(R.string.report_detail),
        style = AppTypography.titleStyle().copy(color = AppColors.getColorPrimaryVariant())
    )
}

@Composable
fun StatisticsPanelView() {
    // Resolves the same view model as the page when both share the nearest ViewModelStoreOwner.
    val model: ProductDetailStatisticsReportViewModel = viewModel()

    Column(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = model.title,
            style = AppTypography.titleStyle().copy(color = AppColors.getColorPrimaryVariant())
        )

        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Quantity goes through toInt and sales through toLong before display, so any
            // fractional part is dropped.
            OrderStatisticsItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.report_total_quantity),
                icon = R.drawable.ic_order,
                value = model.totalQuantity.value.toInt().toString()
            )
            OrderStatisticsItem(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.report_total_sales),
                icon = R.drawable.ic_money,
                value = CurrencyFormatter.instance.formatPrice(
                    price = model.totalSales.value.toLong(),
                )
            )
        }
    }
}
