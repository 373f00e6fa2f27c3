/*
 * Draws a round "More" button anchored to the bottom-start corner of the enclosing Box, with a
 * count badge overlaid on its upper-right edge. The count comes from the shared CallServiceBus and
 * is read once per composition. A tap is passed to the MainViewModel shared through the view-model
 * owner.
 */
package com.fensaren.phone_app.main.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import callservice.CallServiceBus
import com.fensaren.phone_app.R
import com.fensaren.phone_app.main.view_model.MainViewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

/**
 * 底部「More」按钮：52dp 圆形、图标 28dp ic_home_more，点击调用 MainViewModel.showSecondaryDialog；
 * 有未处理的呼叫服务时在右上方显示数量角标（超过 99 显示 99+）。
 */
@Composable
internal fun BoxScope.MainMoreTabView() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this button
    // talks to the same MainViewModel as other composables under that owner.
    val mainViewModel: MainViewModel = viewModel()
    // Only positive values show the badge; zero or negative counts hide it entirely.
    val unHandledCallServiceCount = CallServiceBus.getServiceState().value
    ConstraintLayout(modifier = Modifier.wrapContentSize().align(Alignment.BottomStart)) {
        // The 92dp square frames the layout: 20dp padding plus the 52dp button reaches 72dp, which
        // leaves 20dp of room at the top and end for the badge.
        Box(modifier = Modifier.size(92.dp), contentAlignment = Alignment.BottomStart) {
            // Padding comes before size, so the circle sits 20dp in from the start and bottom
            // edges. Clip comes before background, so the fill follows the pill shape.
            Column(
                modifier = Modifier.padding(start = 20.dp, bottom = 20.dp).size(52.dp)
                    .clip(AppShapes.pillShape)
                    .background(AppColors.dividerAlt)
                    .clickableNoIndication { mainViewModel.showSecondaryDialog() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_home_more),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp)
                )
            }
            // 角标：位于圆形按钮右上方
            if (unHandledCallServiceCount > 0) {
                // For example, 5 gives "5", 99 gives "99" and 150 gives "99+", which caps the
                // badge at three characters.
                val badgeText =
                    if (unHandledCallServiceCount <= 99) unHandledCallServiceCount.toString() else "99+"
                // The 56dp offsets place the badge's lower-left corner 16dp inside the button's
                // 72dp top-right corner. The fixed 20dp height with a 10dp radius draws a circle
                // at minimum width and stretches into a pill for wider text.
                Box(
                    modifier = Modifier.padding(start = 56.dp, bottom = 56.dp)
                        .height(20.dp).widthIn(min = 20.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(AppColors.colorOnPrimary)
                ) {
                    // The 4dp horizontal padding keeps multi-digit text clear of the badge's
                    // rounded ends as widthIn lets it grow.
                    Text(
                        modifier = Modifier.padding(horizontal = 4.dp).wrapContentSize()
                            .align(Alignment.Center),
                        text = badgeText,
                        style = AppTypography.caption.copy(color = Color.White),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
