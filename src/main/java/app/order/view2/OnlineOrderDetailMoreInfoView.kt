/*
 * Renders the "more info" card of an online order detail screen from the order held by
 * OnlineOrderDetailViewModel, and renders nothing while that order is null. Each label/value row
 * goes through MoreInfoItemView. Payment method, pick-up time and "order by" rows appear only when
 * their data passes the checks below. The order id row has a copy icon that puts the id on the
 * clipboard. A centred tip under the rows contains a link built from RenbeTorUrls.renbeTorPadUrl,
 * and tapping inside the link opens that address through UrlDispatcher.
 */
package app.order.view2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import renbetor.RenbeTorUrls
import app.date.AppEnvironment
import app.date.TimezoneDateManager
import modifiers.customClickable
import url.router.UrlDispatcher
import app.theme.AppColors
import app.theme.AppTypography

/**
 * Draws one row with the label at the start and the value at the end, pushed apart by
 * SpaceBetween. A null title or value becomes an empty Text rather than being skipped, so callers
 * decide whether a row should appear at all.
 */
@Composable
private fun MoreInfoItemView(title: String? = null, value: String? = null) {
    Row(
        modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title ?: "",
            style = AppTypography.itemText().copy(color = AppColors.colorPrimaryVariant),
        )
        Text(
            text = value ?: "",
            style = AppTypography.itemText().copy(color = AppColors.colorSecondary),
        )
    }
}

@Composable
fun MoreInfoView() {
    val orderDetailViewModel: OnlineOrderDetailViewModel = viewModel()
    // The whole card depends on this value; when it is null the composable emits no UI.
    val data = orderDetailViewModel.orderDetail
    if (data != null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Text(
                text = stringResource(R.string.order_more_info),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 16.dp),
                style = AppTypography.titleText().copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            Divider(color = AppColors.colorGray)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The payment method row is shown only when the method is non-null and not blank,
                // so an empty or whitespace-only method hides the row entirely.
                data.payment?.method?.let {
                    if (!it.isBlank()) {
                        MoreInfoItemView(
                            title = stringResource(R.string.order_pay_method),
                            value = data.payment!!.method
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.order_order_id),
                        style = AppTypography.itemText().copy(color = AppColors.colorPrimaryVariant),
                    )
                    // Groups the id, a "|" separator and the copy icon with 8dp gaps, so the whole
                    // group sits at the row's end.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            text = data.order_id,
                            style = AppTypography.itemText().copy(
                                color = AppColors.colorSecondary,
                            )
                        )
                        Text(
                            text = "|",
                            style = AppTypography.itemText().copy(
                                color = AppColors.colorSecondary,
                            )
                        )
                        // LocalClipboardManager.current can only be read during composition, not
                        // inside the click lambda, so it is captured here and used later by the
                        // click handler.
                        val clipboardManager: ClipboardManager = LocalClipboardManager.current
                        Image(
                            painterResource(R.drawable.ic_copy),
                            null,
                            modifier = Modifier
                                .size(16.dp)
                                .customClickable {
                                    // Copies the plain order id, without the separator or any
                                    // styling, as an AnnotatedString.
                                    clipboardManager.setText(AnnotatedString(data.order_id))
                                    ToastUtils.r(R.string.common_copied)
                                },
                            colorFilter = ColorFilter.tint(AppColors.colorPrimary)
                        )
                    }
                }
                // The order timestamp is formatted with a 24-hour "yyyy-MM-dd HH:mm:ss" pattern.
                // This row has no null check and is always shown.
                MoreInfoItemView(
                    title = stringResource(R.string.order_order_time),
                    value = TimezoneDateManager.formatMillis(data.times.order_at, "yyyy-MM-dd HH:mm:ss")
                )
                // The pick-up time appears only when both conditions hold. A self-pick-up order
                // whose pick_up_at is null gets no row, and any other delivery method never shows
                // one.
                if (data.delivery_method == "self_pick_up" && data.times.pick_up_at != null) {
                    val pickUpAt = data.times.pick_up_at
                    MoreInfoItemView(
                        title = stringResource(R.string.order_pick_up_time),
                        value = TimezoneDateManager.formatMillis(pickUpAt!!, "yyyy-MM-dd HH:mm:ss")
                    )
                }
                data.order_by?.let {
                    if (!it.isBlank()) {
                        // Maps the raw order_by value to a localized label. A non-blank value
                        // other than "customer" or "waiter" still shows the row, with an empty
                        // value.
                        val orderByText = when (data.order_by) {
                            "customer" -> stringResource(R.string.order_by_web)
                            "waiter" -> stringResource(R.string.order_waiter_text)
                            else -> ""
                        }
                        MoreInfoItemView(
                            title = stringResource(R.string.order_order_by),
                            value = orderByText,
                        )
                    }
                }
            }
            // Captured during composition for the same reason as the clipboard manager: the
            // onClick lambda cannot read composition locals itself.
            val context = LocalContext.current
            // Removes every "/#/" occurrence from the configured pad URL. The result is both the
            // visible link text and the address opened on tap.
            val url = RenbeTorUrls.renbeTorPadUrl.replace("/#/", "")
            val annotatedString = AnnotatedString.Builder().apply {
                pushStyle(SpanStyle(color = AppColors.colorSecondary))
                append(stringResource(R.string.order_online_detail_tips_1))
                append(" ")
                pop()
                // Only the link span carries this annotation, so it marks the clickable range that
                // the onClick check searches for.
                pushStringAnnotation("tag_url", "")
                pushStyle(
                    SpanStyle(
                        color = AppColors.colorPrimary,
                        textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                    )
                )
                append(url)
                pop()
                // The style and the annotation are pushed as a stack, so two pops are needed to
                // close both. Without them, the trailing text would inherit the underline and the
                // clickable range.
                pop()
                // Only in the "TR" region is a second tip sentence appended after the link. Other
                // regions end the text at the URL.
                if (AppEnvironment.region == "TR") {
                    pushStyle(SpanStyle(color = AppColors.colorSecondary))
                    append(" ") // 空格
                    append(stringResource(R.string.order_online_detail_tips_2))
                    pop()
                }
            }.toAnnotatedString()
            androidx.compose.foundation.text.ClickableText(
                text = annotatedString,
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 44.dp, bottom = 24.dp)
                    .align(Alignment.CenterHorizontally),
                style = AppTypography.tipsText().copy(
                    textAlign = TextAlign.Center
                ),
                onClick = { offset ->
                    // Open the link only when the tap lands inside an annotated range
                    val annotation = annotatedString.getStringAnnotations(0, annotatedString.length)
                        .firstOrNull { offset in it.start until it.end }
                    if (annotation != null) {
                        // Opens the precomputed url instead of reading the annotation's value, so
                        // the address opened always matches the link text shown.
                        UrlDispatcher.openUrl(context, url)
                    }
                }
            )
        }
    }
}
