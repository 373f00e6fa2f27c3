/*
 * Shows a weight entry row: a title label on the left and, on the right, a bordered field with the
 * weight text, an "Input" placeholder, a blinking cursor bar and the unit beside it.
 * WeightInputView only lays out the label and hands its values to WeightField. The field keeps its
 * own focus flag; a tap sets it, and that flag drives both the placeholder and the cursor
 * animation. The field never edits the weight: it shows the string it is given and reports taps
 * through the callback.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication

import app.theme.AppTypography.caption
import app.theme.AppColors.colorDisabled
import app.theme.AppColors.dividerAlt
import app.theme.AppColors.colorPrimaryVariant
import app.theme.AppTypography.caption as small
import app.theme.AppShapes.smallShape
import app.theme.AppColors.colorError
import app.theme.AppTypography.title
import app.theme.AppColors.whiteAlt

import com.fensaren.talmero.R

@Composable
fun WeightInputView(
  paddingValues: PaddingValues = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
  weight: String,
  weightUnit: String,
  enabled: Boolean,
  focus: () -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(paddingValues),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    Text(
      text = stringResource(R.string.common_weight),
      style = title,
    )
    // Arguments follow WeightField's order (enabled, onClick, weight, weightUnit), so focus
    // becomes the field's onClick and runs on every tap.
    WeightField(enabled, focus, weight, weightUnit)
  }
}

@Composable
fun WeightField(
  enabled: Boolean,
  onClick: () -> Unit = {},
  weight: String,
  weightUnit: String,
) {
  // It has no keys and nothing here clears it, so after the first tap the field stays focused
  // while this composable stays in the composition.
  var isFocused by remember {
    mutableStateOf(false)
  }
  // Blinking cursor alpha, running once the field has been focused
  val alpha by animateFloatAsState(
    targetValue = if (isFocused) 1f else 0f,
    animationSpec = infiniteRepeatable(
      animation = tween(400, easing = LinearEasing),
      repeatMode = RepeatMode.Reverse,
    ),
  )

  Row(
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    Row(
      modifier = Modifier
        .widthIn(min = 110.dp)
        .height(32.dp)
        .border(1.dp, if (enabled) whiteAlt else colorDisabled, smallShape)
        .clickableNoIndication {
          // This runs whether or not enabled is set; enabled only changes the border colour and
          // whether the cursor bar is drawn.
          isFocused = true
          onClick()
        }
        .padding(horizontal = 8.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
    ) {
      Box(contentAlignment = Alignment.CenterStart) {
        // The placeholder and the weight text are stacked in one start-aligned Box. The
        // placeholder goes away after the first tap, even if the weight is still blank.
        if (!isFocused && weight.isBlank()) {
          Text(
            text = "Input",
            style = caption.copy(color = colorError),
          )
        }

        Text(
          text = weight,
          style = caption.copy(color = colorPrimaryVariant),
        )
      }

      // The bar takes its 2 dp of space whenever enabled is set, but it stays invisible until the
      // first tap because alpha is 0 until then.
      if (enabled) {
        Box(
          modifier = Modifier
            .alpha(alpha)
            .width(2.dp)
            .height(24.dp)
            .background(dividerAlt),
        )
      }
    }

    // The unit sits outside the bordered box, so the 110 dp minimum width covers only the weight
    // text and the cursor.
    Text(
      text = weightUnit,
      modifier = Modifier.padding(start = 4.dp),
      style = small.copy(color = colorPrimaryVariant),
    )
  }
}
