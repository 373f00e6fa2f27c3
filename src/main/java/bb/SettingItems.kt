/*
 * Rows of the settings list: the account header (shop, plan and expiry date), a text row with an
 * optional value and tap action, and a row with a switch.
 */
package bb

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_manage.R
import com.fensaren.talmero.ui.view.CommonSwitcher

/**
 * The whole row takes the tap whether or not companyDataPermission is set, so onClick fires even
 * when no arrow is drawn.
 */
@Composable
fun AccountInfo(
    shopName: String,
    versionName: String,
    expireDate: String,
    companyDataPermission: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the width left after the 16dp arrow, so the arrow stays
        // at the right end.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = shopName, style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant))
            // Label and value are joined with ": ", so an empty versionName still shows the label
            // followed by a colon.
            Text(
                text = stringResource(R.string.subscription_version) + ": " + versionName,
                style = AppTypography.caption
            )
            Text(
                text = stringResource(R.string.subscription_expired_date) + ": " + expireDate,
                style = AppTypography.caption
            )
        }
        // Only an account that may switch shops gets the arrow that leads to shop selection.
        if (companyDataPermission) {
            Image(
                painter = painterResource(R.drawable.ic_more_grey),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

/**
 * An empty content shows no value text. A null onClick leaves the row without a tap handler and
 * without an arrow, so passing onClick is what makes the row tappable and shows the arrow.
 */
@Composable
fun SettingItem(title: String, content: String = "", onClick: (() -> Unit)? = null) {
    // This is passed into SettingRow rather than applied to the Text, so the tap area is the whole
    // row.
    val modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    SettingRow(title, modifier) {
        if (content.isNotEmpty()) {
            Text(text = content, style = AppTypography.caption)
        }
        if (onClick != null) {
            Image(
                painter = painterResource(R.drawable.ic_more_grey),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(16.dp)
            )
        }
    }
}

/**
 * The row gets no click handler, so only the switch reacts to taps and reports through
 * onCheckedChange.
 */
@Composable
fun SettingSwitchItem(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    SettingRow(title) {
        CommonSwitcher(width = 44.dp, height = 24.dp, checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A 56dp settings row: the title fills the width, [trailing] follows it. */
@Composable
private fun SettingRow(title: String, modifier: Modifier = Modifier, trailing: @Composable RowScope.() -> Unit) {
    // The caller's modifier comes first in the chain, so a clickable from SettingItem covers the
    // full 56dp row, including its 16dp side padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
        // trailing runs in RowScope after the weighted title, so its items keep their own width at
        // the right end.
        trailing()
    }
}
