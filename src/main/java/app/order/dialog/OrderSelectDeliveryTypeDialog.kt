/*
 * Shows a dialog that lists the delivery platforms held by a shared store, one tappable box per
 * platform, and passes the chosen platform back to the caller. The list is collected as Compose
 * state, so the dialog redraws whenever the store publishes a new list. A tap only calls
 * onPlatformSelect and never closes the dialog, so the caller decides whether choosing a platform
 * should also hide it.
 */
package app.order.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import com.fensaren.data.shop.model.DeliveryPlatformModel
import com.fensaren.data.shop.model.getDeliveryPlatformName
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.phone_order.R
import store.DeliveryPlatformStore
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun OrderSelectDeliveryTypeDialog(
  show: Boolean,
  onDismissRequest: () -> Unit,
  onPlatformSelect: (DeliveryPlatformModel) -> Unit = {},
) {
  // Because collectAsState is called without an initial value, the store's flow must be a
  // StateFlow.
  val platformList by DeliveryPlatformStore.deliveryPlatforms().collectAsState()

  // The close action and outside dismissal both go to the caller, which owns the show flag.
  CommonDialog(
    visible = show,
    closeBtn = true,
    onDismissRequest = { onDismissRequest() },
  ) {
    Column(
      modifier = Modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      androidx.compose.material.Text(
        text = stringResource(id = R.string.common_next),
        style = AppTypography.title.copy(
          color = AppColors.colorPrimaryVariant,
        ),
      )

      Spacer(modifier = Modifier.size(16.dp))

      // The list is capped at 380dp and scrolls beyond that. For example, 4 items take 4×80 + 3×12
      // = 356dp and fit, but 5 items take 448dp and need scrolling.
      Column(
        modifier = Modifier
          .heightIn(max = 380.dp)
          .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        // One item per platform.
        platformList.forEach {
          OrderSelectDeliveryTypeItem(
            type = getDeliveryPlatformName(it.platform),
            onClick = { onPlatformSelect(it) },
          )
        }
      }
    }
  }
}

/**
 * Draws one fixed 80dp bordered box with centred text. It is clickable but shows no press
 * indication.
 */
@Composable
fun OrderSelectDeliveryTypeItem(type: String, onClick: () -> Unit) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(80.dp)
      .border(
        width = 1.dp,
        color = AppColors.dividerAlt,
        shape = AppShapes.largeShape,
      )
      .background(color = Color.White)
      .clickableNoIndication(onClick = { onClick() }),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    androidx.compose.material.Text(
      text = type,
      style = AppTypography.body.copy(
        color = AppColors.dividerAlt,
      ),
    )
  }
}
