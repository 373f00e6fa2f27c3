/*
 * Shows the consignee (customer) block on the order detail screen: a title, a divider, then label
 * and value rows for name, phone and address. OrderDetailConsigneeInfoView lays out the section
 * and calls ConsigneeInfoItemView once per field. Name and phone rows always appear, even when
 * their strings are empty. The address row appears only when the address is non-empty.
 */
package app.order.tipsinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fensaren.phone_order.R
import app.theme.AppColors
import app.theme.AppTypography

/**
 * One labelled row: the label sits at the start and the value at the end, both in the primary
 * colour.
 */
@Composable
fun ConsigneeInfoItemView(
    label: String,
    text: String
) {
    // SpaceBetween pushes the label to the left edge and the value to the right edge, however
    // short the two strings are.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.fillMaxWidth()
    ) {
        androidx.compose.material.Text(
            text = label,
            style = AppTypography.label.copy(
                color = AppColors.colorPrimaryVariant
            )
        )

        // Because SpaceBetween also places this spacer between the two texts, the label and value
        // always keep at least 12dp apart.
        Spacer(modifier = Modifier.size(12.dp))

        // TextAlign.End keeps the value against the right edge even when a long value, such as an
        // address, wraps onto several lines.
        androidx.compose.material.Text(
            text = text,
            textAlign = TextAlign.End,
            style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
    }
}

/**
 * Takes plain strings that are shown as given, so any formatting must be done by the caller.
 */
@Composable
fun OrderDetailConsigneeInfoView(
    name: String,
    phone: String,
    address: String
) {
    // The white background fills the whole section, and the 16dp bottom padding adds space below
    // the last row.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(bottom = 16.dp)
    ) {
        // 标题
        androidx.compose.material.Text(
            text = stringResource(R.string.new_print_customer),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = AppTypography.title.copy(
                color = AppColors.colorPrimaryVariant
            )
        )

        // 分割线
        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )

        // The rows are indented 16dp on each side, matching the title's padding, and spacedBy puts
        // 16dp only between rows that are actually emitted.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 姓名
            ConsigneeInfoItemView(
                label = stringResource(R.string.address_name),
                text = name
            )

            // 手机
            ConsigneeInfoItemView(
                label = stringResource(R.string.address_phone),
                text = phone
            )

            // 地址
            if (address.isNotEmpty()) {
                // When the address is empty, this row is skipped and no gap is left behind it,
                // because spacedBy adds no space after the last child.
                ConsigneeInfoItemView(
                    label = stringResource(R.string.address_address),
                    text = address
                )
            }
        }
    }
}
