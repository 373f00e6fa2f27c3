/*
 * Renders the "more info" card of an online order detail screen from the order held by
 * OnlineOrderDetailViewModel. MoreInfoView reads the order once and shows a title and a divider.
 * It then lists label/value rows built with MoreInfoItemView: payment method, order id with a copy
 * icon, order time, pickup time and who placed the order, each row shown only when its data is
 * present. Below the rows it builds a tips sentence whose middle span is a link, and a tap on that
 * span opens the link through LinkLauncher.
 */
package com.fensaren.phone_order.online_synorio.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import app.common.util.AppConfigHelper
import app.common.util.TimezoneDateManager
import app.ext.clickableNoIndication
import url.router.UrlDispatcher
import app.theme.AppColors
import app.theme.AppTypography
import renbetor.RenbeTorUrls

/**
 * One label/value row: the label sits at the start in the primary colour and the value is pushed
 * to the far end by SpaceBetween. A null label or value renders as empty text, so the row is still
 * laid out.
 */
@Composable
fun MoreInfoItemView(
    label: String? = null,
    value: String? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = label ?:"",
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )

        Text(
            text = value?:"",
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )

    }
}

@Composable
fun MoreInfoView() {
    // viewModel() without a key returns the instance scoped to the current ViewModelStoreOwner, so
    // this reads the same order detail as other composables on the screen that request this class.
    val orderDetailViewModel: OnlineOrderDetailViewModel = viewModel()
    // With no order detail the function returns before emitting anything, so the whole card is
    // absent rather than showing empty rows.
    val orderDetail = orderDetailViewModel.orderDetail ?: return


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
    ) {
        // title
        Text(
            text = stringResource(id = R.string.order_more_info),
            style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 16.dp),
        )

        // 分割线
        Divider(color = AppColors.colorGray)

        //content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // payment
            if(!orderDetail.payment?.method.isNullOrBlank()) {
                // The !! rests on the condition above: a non-blank payment method can only be read
                // when payment is non-null.
                MoreInfoItemView(
                    label = stringResource(id = R.string.order_pay_method),
                    value = orderDetail.payment!!.method
                )
            }

            // order id
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.order_order_id),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
                )

                // Groups the id, the separator and the copy icon with 8dp gaps, and the parent's
                // SpaceBetween keeps the group at the end of the row.
                Row (
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ){
                    Text(
                        text = orderDetail.order_id,
                        style = AppTypography.body.copy(color = AppColors.colorSecondary),
                    )

                    Text(
                        text = "|",
                        style = AppTypography.body.copy(color = AppColors.colorSecondary),
                    )

                    val clipboardManager = LocalClipboardManager.current
                    // The lambda is remembered against the clipboard manager and the order, so
                    // recompositions reuse it and it is rebuilt only when either changes. It
                    // copies the current order_id before showing the copied toast.
                    val callback = remember(clipboardManager, orderDetail) {
                        {
                            clipboardManager.setText(AnnotatedString(orderDetail.order_id))
                            ToastUtils.showShort(R.string.common_copied)
                        }
                    }
                    Image(
                        painter = painterResource(id = R.drawable.ic_copy),
                        contentDescription = null,
                        modifier = Modifier
                            .size(16.dp)
                            .clickableNoIndication(
                                onClick = callback
                            ),
                        colorFilter = ColorFilter.tint(AppColors.dividerAlt)
                    )
                }
            }

            // order time
            MoreInfoItemView(
                label = stringResource(id = R.string.order_order_time),
                value = orderDetail.times.order_at.run {
                    // order_at is formatted through TimezoneDateManager as date plus 24-hour time
                    // with seconds, and run only passes the timestamp in as this.
                    TimezoneDateManager.formatTime(this, "yyyy-MM-dd HH:mm:ss")
                }
            )

            // pickup time
            if (orderDetail.delivery_method == "self_pick_up" && orderDetail.times.pick_up_at != null) {
                // Shown only for "self_pick_up" orders that carry a pick_up_at, and the !! depends
                // on that null check in the condition.
                MoreInfoItemView(
                    label = stringResource(id = R.string.order_pick_up_time),
                    value = orderDetail.times.pick_up_at!!.run {
                        TimezoneDateManager.formatTime(this, "yyyy-MM-dd HH:mm:ss")
                    }
                )
            }

            if (!orderDetail.order_by.isNullOrBlank()) {
                // The row appears for any non-blank order_by, but only "customer" and "waiter" map
                // to text. Any other value shows the label with an empty value.
                MoreInfoItemView(
                    label = stringResource(id = R.string.order_order_by),
                    value = when (orderDetail.order_by) {
                        "customer" -> {
                            stringResource(id = R.string.order_by_web)
                        }

                        "waiter" -> {
                            stringResource(id = R.string.order_waiter_text)
                        }

                        else -> {
                            ""
                        }
                    }
                )
            }
        }

        val context = LocalContext.current
        // replace removes every "/#/" in the pad URL, not just a trailing one, and the same
        // stripped string is both displayed and opened.
        val url = RenbeTorUrls.renbeTorPadUrl.replace("/#/", "")
        // Builds the sentence as tips_1 plus a space in the secondary colour, then the underlined
        // URL, then an optional tail.
        val tipsStr = AnnotatedString.Builder().apply {
            withStyle(SpanStyle(color = AppColors.colorSecondary)) {
                append(stringResource(id = R.string.order_online_detail_tips_1))
                append(" ")
            }

            // 添加链接标记
            pushStringAnnotation("tag_url", "")
            withStyle(
                style = SpanStyle(
                    color = AppColors.dividerAlt,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(url)
            }
            pop()

            // 添加剩余文本
            if (AppConfigHelper.resolveCountryCode() == "TR") {
                withStyle(SpanStyle(color = AppColors.colorSecondary)) {
                    append(" ")
                    append(stringResource(id = R.string.order_online_detail_tips_2))
                }
            }
        }.toAnnotatedString()
        // ClickableText reports the tapped character offset, and the handler tests it against the
        // annotation ranges. The end is exclusive, so if tips_1 is 10 characters the URL starts at
        // offset 11, and the character right after the URL does not count.
        ClickableText(
            text = tipsStr,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 44.dp, end = 16.dp, bottom = 24.dp)
                .align(Alignment.CenterHorizontally),
            style = AppTypography.caption.copy(textAlign = TextAlign.Center),
            onClick = { offset ->
                val isUrlClicked = tipsStr.getStringAnnotations(
                    start = 0,
                    end = tipsStr.length
                ).any { offset >= it.start && offset < it.end }

                if (isUrlClicked) {
                    // Uses the Context captured during composition, because LocalContext cannot be
                    // read inside this click callback.
                    UrlDispatcher(context).handleUrl(url)
                }
            }
        )
    }
}
