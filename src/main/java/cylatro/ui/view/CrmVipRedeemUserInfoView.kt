/*
 * Renders a customer details panel from the customer held by a CrmVipRedeemViewModel. The panel
 * has three parts split by dotted dividers: a header with avatar, name and two counters; contact
 * rows, tags and a remark; and a heading with an optional button that opens the coupon-send list.
 * CrmVipRedeemUserInfoView reads every value straight from the view model as it composes. The
 * smaller composables below it take only plain strings, ints and a modifier. Nothing is drawn
 * while the view model has no customer.
 */
package cylatro.ui.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import com.google.accompanist.flowlayout.FlowRow
import navigation.PhoneOrderNavigator
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.fensaren.talmero.R
import com.fensaren.phone_order.R as OrderR
import com.fensaren.phone_order.cylatro.view_model.CrmVipRedeemViewModel

@Composable
fun CrmVipRedeemUserInfoView() {
    val context = LocalContext.current
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner. This panel
    // therefore shares state with any other composable under that owner that asks for the same
    // type.
    val viewModel: CrmVipRedeemViewModel = viewModel()
    // A null customer makes the whole panel emit nothing, with no placeholder or empty layout in
    // its place.
    viewModel.customer?.let { customer ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the avatar and name whatever width the fixed 196dp counter row
                // leaves. A long name is squeezed instead of pushing the counters off screen.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The same placeholder drawable is used while loading, on error and for null
                    // data (fallback). A customer with no avatar URL still shows an icon in the
                    // 36dp circle.
                    val painter = rememberAsyncImagePainter(
                        ImageRequest
                            .Builder(context)
                            .data(customer.avatar)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_placeholder)
                            .fallback(R.drawable.ic_placeholder)
                            .build()
                    )
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(36.dp)
                    )
                    Text(
                        text = customer.name, style = AppTypography.subtitle.copy(
                            color = AppColors.colorPrimaryVariant
                        )
                    )
                }
                // Each QuantityView has weight(1f), so the fixed 196dp is split evenly. Minus the
                // 8dp spacing, each counter gets (196 - 8) / 2 = 94dp.
                Row(
                    modifier = Modifier.width(196.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The coupon count is passed through toInt() because QuantityView only accepts
                    // an Int.
                    QuantityView(
                        modifier = Modifier.weight(1f),
                        label = stringResource(id = OrderR.string.crm_vip_coupon),
                        count = viewModel.couponCount.value.toInt()
                    )
                    // The second counter shows pointCount under the total-visit label.
                    QuantityView(
                        modifier = Modifier.weight(1f),
                        label = stringResource(OrderR.string.crm_vip_total_visit),
                        count = viewModel.pointCount.value.toInt()
                    )
                }
            }
            HorizontalDottedLineDivider()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A null phone, email or remark becomes an empty string, so the label row still
                // appears with a blank value. The colon is added here rather than in
                // TitleInfoView.
                TitleInfoView(
                    title = "${stringResource(id = OrderR.string.crm_vip_tel)}:",
                    info = customer.phone ?: ""
                )
                TitleInfoView(
                    title = "${stringResource(id = OrderR.string.crm_vip_email)}:",
                    info = customer.email ?: ""
                )
                // The tag row is left out entirely when tags is null. An empty list still emits a
                // FlowRow with no children. FlowRow wraps tags onto new lines with 8dp between
                // them on both axes.
                customer.tags?.let { tags ->
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        mainAxisSpacing = 8.dp,
                        crossAxisSpacing = 8.dp
                    ) {
                        tags.forEach { tag ->
                            TagView(name = tag.name, color = tag.color)
                        }
                    }
                }
                TitleInfoView(
                    title = "${stringResource(OrderR.string.order_remark)}:",
                    info = customer.remark ?: ""
                )
            }
            HorizontalDottedLineDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 19.dp, end = 16.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) lets the heading take the remaining width, which keeps the send
                // button against the right edge.
                Text(
                    text = stringResource(id = OrderR.string.crm_vip_available_coupons),
                    modifier = Modifier.weight(1f),
                    style = AppTypography.subtitle.copy(
                        color = AppColors.colorPrimaryVariant
                    )
                )
                // The send button exists only while canSendCoupon.value is true. When it is false,
                // the heading spans the row alone.
                if (viewModel.canSendCoupon.value) {
                    Text(
                        text = stringResource(OrderR.string.crm_vip_send_new_coupon),
                        modifier = Modifier
                            .clip(RoundedCornerShape(22.dp))
                            .background(Color.White)
                            .border(1.dp, AppColors.dividerAlt, RoundedCornerShape(22.dp))
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                            .clickableNoIndication {
                                // Navigation takes shopId and userId from the view model as they
                                // are at click time, not at composition.
                                PhoneOrderNavigator.openCrmVipCouponSendList(
                                    shopId = viewModel.shopId,
                                    crmUserId = viewModel.userId
                                )
                            },
                        style = AppTypography.buttonMedium.copy(
                            color = AppColors.dividerAlt
                        )
                    )
                }
            }
        }
    }
}

/**
 * Draws a 1dp light grey dashed rule across the full width, inset 16dp on each side to line up
 * with the sections' padding.
 */
@Composable
fun HorizontalDottedLineDivider() {
    Canvas(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)) {
        // The line runs along y = 0 of the canvas. Dashes and gaps are each 2dp, so at a density
        // of 2.0 the pattern is 4px drawn and 4px skipped, starting with a dash because phase is
        // 0.
        drawLine(
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            color = Color(0xFFE8E8E8),
            strokeWidth = 1.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(2.dp.toPx(), 2.dp.toPx()),
                phase = 0f
            )
        )
    }
}

/**
 * Stacks a large count above a small caption, both centred. The caller supplies the modifier so it
 * can set weight inside its own Row.
 */
@Composable
fun QuantityView(modifier: Modifier, label: String, count: Int) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = count.toString(),
            style = AppTypography.title.copy(
                color = AppColors.colorOnPrimary
            )
        )
        Text(
            text = label,
            style = AppTypography.caption.copy(
                color = AppColors.colorSecondary
            )
        )
    }
}

/**
 * The color string is parsed by android.graphics.Color.parseColor, which accepts forms such as
 * "#RRGGBB" and "#AARRGGBB". It throws IllegalArgumentException for a string it cannot parse, and
 * that exception surfaces during composition.
 */
@Composable
fun TagView(name: String, color: String) {
    Text(
        text = name,
        modifier = Modifier
            .clip(AppShapes.smallShape)
            .background(Color(android.graphics.Color.parseColor(color)))
            .padding(horizontal = 6.dp, vertical = 4.dp),
        style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
    )
}

/**
 * Puts a muted label and a primary-coloured value side by side with a 6dp gap. Both are single
 * Texts in a full-width row, so a long value wraps within the space left after the label.
 */
@Composable
fun TitleInfoView(title: String, info: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(
            text = title,
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
        Text(
            text = info, style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
    }
}
