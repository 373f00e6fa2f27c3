/*
 * Renders the in-store sales summary card: a title, then a body chosen by the view model's load
 * state. When loading completes with a summary, three rows show gross, net and total sales, and
 * each amount defaults to 0 when absent. Each row's info icon writes one of three private keys
 * into a remembered string state. The when block at the bottom reads that state and opens the
 * matching breakdown dialog with a formula, addend rows and a total. Dismissing any dialog resets
 * the state, so the card goes back to showing only the three rows.
 */
package app.report.view2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.ui.window.Dialog
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.project_common.utils.PriceFormatter
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.InStoreSalesSummaryItemModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlin.math.abs

/**
 * Keys for selectedPriceDetail that pick which breakdown dialog is open; they must stay distinct
 * and must differ from the initial state value, or a dialog would open without a tap.
 */
private const val GROSS_SALES = "gross_sales"
private const val NET_SALES = "net_sales"
private const val TOTAL_SALES = "total_sales"

/**
 * Sales summary card showing gross, net and total sales.
 * Tapping a row's info icon opens a breakdown with the formula and its items.
 */
@Composable
fun InStoreSalesSummaryView() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this card
    // reads the same load state and summary as other composables under that owner.
    val reportViewModel = viewModel<NewReportViewModel>()

    // Holds the key of the open breakdown, or its initial value when none is open; remember keeps
    // it across recompositions but not after the card leaves composition.
    val selectedPriceDetail = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is drawn in every load state, so even NoLoading shows a titled card with no
        // body.
        ReportTitleView(title = stringResource(id = R.string.print_sales_summary))
        when (reportViewModel.inStoreCompletedState.value) {
            // NoLoading draws nothing under the title.
            LoadState.NoLoading -> {}
            LoadState.Loading -> {
                // The fixed 174.dp height keeps the card at a steady size while the summary loads.
                CommonLoading(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(174.dp)
                )
            }

            // Empty and Error share one placeholder, so the user cannot tell a failed load from an
            // empty one.
            LoadState.Empty,
            LoadState.Error -> {
                ReportEmptyView(height = 200.dp)
            }

            LoadState.Completed -> {
                // A Completed state with a null summary or a null sales_summary leaves the card
                // showing only its title.
                val summary = reportViewModel.inStoreSummary?.sales_summary
                if (summary != null) {
                    // A missing gross_sales is shown as 0, so a blank field looks the same as a
                    // real zero.
                    val grossSales: Long = summary.gross_sales ?: 0L

                    CompletedOrdersInfoView(
                        title = stringResource(id = R.string.print_gross_sales),
                        count = 0,
                        amount = grossSales,
                        showMoreIcon = true,
                        margin = PaddingValues(horizontal = 16.dp),
                        onMoreClick = {
                            selectedPriceDetail.value = GROSS_SALES
                        }
                    )

                    // Same zero default as gross sales; the top padding spaces this row below the
                    // one above.
                    val netSales: Long = summary.net_sales ?: 0L
                    CompletedOrdersInfoView(
                        title = stringResource(id = R.string.print_net_sales),
                        count = 0,
                        amount = netSales,
                        showMoreIcon = true,
                        margin = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp),
                        onMoreClick = {
                            selectedPriceDetail.value = NET_SALES
                        }
                    )

                    // Total sales also defaults to 0; all three rows share the same padding apart
                    // from the first row's missing top inset.
                    val totalSales: Long = summary.total_sales ?: 0L
                    CompletedOrdersInfoView(
                        title = stringResource(id = R.string.print_total_sales),
                        count = 0,
                        amount = totalSales,
                        showMoreIcon = true,
                        margin = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp),
                        onMoreClick = {
                            selectedPriceDetail.value = TOTAL_SALES
                        }
                    )

                    // Dialogs render inline in this when, so whichever key was set last decides
                    // the only dialog shown; the initial state value matches no branch.
                    when (selectedPriceDetail.value) {
                        GROSS_SALES -> {
                            // Product and extra-needing rows are always listed, even when their
                            // amounts are 0.
                            val listItems = mutableListOf(
                                InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.print_product),
                                    amount = summary.product_sales_total ?: 0L,
                                ),
                                InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.print_extra_needing),
                                    amount = summary.extra_needing_sales_total ?: 0L,
                                ),
                            )
                            // Only an explicit true counts as tax-inclusive; null and false both
                            // let tax lines appear as separate addends.
                            val hasIncludeTax = reportViewModel.dishesInclusiveTax.value == true

                            if (!hasIncludeTax) {
                                // Each tax entry becomes its own row in list order. Example:
                                // product 800, extra 150 and taxes 30 and 20 give four rows.
                                summary.dishes_taxes?.forEach {
                                    listItems.add(
                                        InStoreSalesSummaryItemModel(
                                            title = it.name,
                                            amount = it.amount
                                        )
                                    )
                                }
                            }


                            // Picks the tax suffix for the formula text; the suffix is always
                            // empty when dishes are tax-inclusive, because the short-circuit skips
                            // the tax sum.
                            val taxEscapeExtra = if (!hasIncludeTax && summary.dishes_taxes?.sumOf { it.amount } ?: 0L > 0L) {
                                " + ${stringResource(id = R.string.print_tax)}"
                            } else {
                                ""
                            }

                            // The sum row shows summary.gross_sales as given; nothing here adds up
                            // listItems, so the total comes from the summary and not from the
                            // rows.
                            InStoreSalesSummaryDetailDialog(
                                title = stringResource(id = R.string.print_gross_sales),
                                formula = "${stringResource(id = R.string.print_gross_sales)} = " +
                                        "${stringResource(id = R.string.print_product)} + " +
                                        "${stringResource(id = R.string.print_extra_needing)}" +
                                        taxEscapeExtra,
                                dataList = listItems,
                                sum = InStoreSalesSummaryItemModel(title = stringResource(id = R.string.print_gross_sales), amount = summary.gross_sales ?: grossSales),
                                onDismiss = {
                                    selectedPriceDetail.value = ""
                                },

                                )
                        }

                        // The net breakdown starts from gross sales and marks every discount row
                        // as subtracted.
                        NET_SALES -> {
                            // The order-discount row is always present and shows 0 when
                            // discount_total is null.
                            val list = mutableListOf(
                                InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.print_gross_sales),
                                    amount = summary.gross_sales ?: 0L,
                                ),
                                InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.pay_order_discount),
                                    amount = summary.discount_total ?: 0L,
                                    isNeedMinusSign = true,
                                ),
                            )

                            // A null special_discount_list adds nothing; an empty list also adds
                            // nothing. Each entry becomes its own subtracted row.
                            summary.special_discount_list?.let {
                                list.addAll(
                                    it.map { item ->
                                        InStoreSalesSummaryItemModel(
                                            title = item.name,
                                            amount = item.amount,
                                            isNeedMinusSign = true,
                                        )
                                    }
                                )
                            }

                            // The formula groups order and special discounts under one discount
                            // label, while the rows list them one by one.
                            InStoreSalesSummaryDetailDialog(
                                title = stringResource(id = R.string.print_net_sales),
                                formula = "${stringResource(id = R.string.print_net_sales)} = " +
                                        "${stringResource(id = R.string.print_gross_sales)} - " +
                                        stringResource(id = R.string.print_discount),
                                dataList = list,
                                sum = InStoreSalesSummaryItemModel(title = stringResource(id = R.string.print_net_sales), amount = summary.net_sales ?: netSales),
                                onDismiss = {
                                    selectedPriceDetail.value = ""
                                },

                                )
                        }

                        // The total breakdown starts from net sales, then adds the fees, the
                        // temporary charge and the rounding row.
                        TOTAL_SALES -> {
                            val list = mutableListOf(
                                InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.print_net_sales),
                                    amount = summary.net_sales ?: 0L,
                                ),
                            )
                            // The service fee is converted with toLong and listed only when it is
                            // above 0, so a zero or negative fee leaves no row.
                            summary.service_fee_total?.toLong()?.let { serviceFee ->
                                if (serviceFee > 0L) {
                                    list.add(
                                        InStoreSalesSummaryItemModel(
                                            title = stringResource(id = R.string.common_service_fee_no_tax),
                                            amount = serviceFee,
                                        )
                                    )
                                }
                            }
                            // The packing fee follows the same rule: it is converted to Long and
                            // shown only when positive.
                            summary.package_fee_total?.toLong()?.let { packageFee ->
                                if (packageFee > 0L) {
                                    list.add(
                                        InStoreSalesSummaryItemModel(
                                            title = stringResource(id = R.string.common_packing_fee),
                                            amount = packageFee,
                                        )
                                    )
                                }
                            }
                            // Each additional cost is listed under its own name, and only when its
                            // amount is above 0.
                            summary.additional_costs_total_list?.forEach { costList ->
                                if (costList.amount > 0L) {
                                    list.add(
                                        InStoreSalesSummaryItemModel(
                                            title = costList.name,
                                            amount = costList.amount,
                                        )
                                    )
                                }
                            }
                            // Unlike the fees, the temporary charge row is always added and shows
                            // 0 when null.
                            list.add(
                                InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.print_temporary_charge),
                                    amount = summary.temporary_charge_total ?: 0L,
                                )
                            )
                            // The rounding row is always added; abs makes the shown amount
                            // non-negative, so -30 and 30 both display as 30.
                            list.add(
                                InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.print_round_down),
                                    amount = abs(summary.round_down_total ?: 0L),
                                    isNeedMinusSign = summary.round_down_total ?: 0L >= 0,
                                    true,
                                )
                            )
                            // The formula's extra-fee term covers the service, packing and
                            // additional-cost rows above; the sum row shows summary.total_sales as
                            // given.
                            InStoreSalesSummaryDetailDialog(
                                title = stringResource(id = R.string.print_total_sales),
                                formula = "${stringResource(id = R.string.print_total_sales)} = " +
                                        "${stringResource(id = R.string.print_net_sales)} + " +
                                        "${stringResource(id = R.string.print_extra_fee)} + " +
                                        "${stringResource(id = R.string.print_temporary_charge)} + " +
                                        stringResource(id = R.string.print_round_down),
                                dataList = list,
                                onDismiss = {
                                    selectedPriceDetail.value = ""
                                },
                                sum = InStoreSalesSummaryItemModel(
                                    title = stringResource(id = R.string.print_total_sales),
                                    amount = summary.total_sales ?: totalSales
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The breakdown of one sales figure: its formula, one line a term (a subtracted term signed "-",
 * an added one "+") and the figure itself below a divider.
 */
@Composable
private fun InStoreSalesSummaryDetailDialog(
    title: String,
    formula: String,
    dataList: List<InStoreSalesSummaryItemModel>,
    sum: InStoreSalesSummaryItemModel,
    onDismiss: () -> Unit,
) {
    Dialog(onDismiss) {
        DialogContentLayout {
            Text(text = title, style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant))
            Text(
                text = formula,
                modifier = Modifier.padding(top = 8.dp),
                style = AppTypography.caption.copy(color = AppColors.colorSecondary)
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                dataList.forEach { SalesSummaryDetailRow(it) }
                Divider(color = AppColors.colorGray, thickness = 1.dp)
                SalesSummaryDetailRow(sum)
            }
            CommonButton(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                text = stringResource(R.string.report_got_it),
                size = ButtonSize.Large,
                onClick = onDismiss
            )
        }
    }
}

@Composable
private fun SalesSummaryDetailRow(model: InStoreSalesSummaryItemModel) {
    val sign = if (model.isNeedMinusSign) "-" else if (model.isNeedPlusSign) "+" else ""
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = model.title,
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
        Text(
            text = sign + PriceFormatter.formatWithSymbol(model.amount),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
