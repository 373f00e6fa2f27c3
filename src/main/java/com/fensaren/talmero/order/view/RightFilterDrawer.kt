/*
 * Renders a right-side filter drawer over the screen from a FilterSelectionState.
 * RightFilterDrawer draws a dimmed overlay and a 312 dp panel, GroupTabView lays out each group as
 * a two-column grid, and TabView draws one option in its selected or unselected look. A tap on an
 * option passes its value up, and the drawer marks exactly the matching options in that group as
 * selected before calling refreshGroups. The state's isOpen gate decides whether anything is
 * composed at all, while the local sidebarVisible flag drives the enter and exit animations.
 * Closing always clears the local flag first and calls close only after the animation time.
 */
package com.fensaren.talmero.order.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.talmero.R
import com.fensaren.talmero.order.model.FilterGroupModel
import com.fensaren.talmero.order.model.FilterModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import talmero.order.filter.FilterSelectionState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws one filter option as a 42 dp high chip. The selected look is a white fill with an accent
 * border and a check badge in the top end corner; the unselected look is a surface fill with 12 dp
 * padding and no badge.
 */
@Composable
fun TabView(
    model: FilterModel,
    onClick: () -> Unit,
) {
    if (model.isSelected) {
        Box(
            modifier =
                Modifier
                    .height(42.dp)
                    .clip(AppShapes.smallShape)
                    .background(Color.White)
                    .border(1.dp, AppColors.dividerAlt, AppShapes.smallShape)
                    .clickableNoIndication {
                        onClick()
                    },
            contentAlignment = Alignment.Center,
        ) {
            // A positive nameResourceId wins; otherwise customName is shown, and a null customName
            // gives an empty label instead of failing.
            val name = if (model.nameResourceId > 0) stringResource(model.nameResourceId) else model.customName.orEmpty()
            Text(
                text = name,
                style = AppTypography.tabSelected.copy(color = AppColors.dividerAlt),
            )
            // Placed after the Text in the same Box, so the badge is drawn on top of the label at
            // the corner.
            Image(
                painter = painterResource(R.drawable.ic_common_reason_selected),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(20.dp)
                        .align(Alignment.TopEnd),
            )
        }
    } else {
        Box(
            modifier =
                Modifier
                    .height(42.dp)
                    .clip(AppShapes.smallShape)
                    .background(AppColors.colorGray)
                    .padding(12.dp)
                    .clickableNoIndication {
                        onClick()
                    },
            contentAlignment = Alignment.Center,
        ) {
            val name = if (model.nameResourceId > 0) stringResource(model.nameResourceId) else model.customName.orEmpty()
            Text(
                text = name,
                style = AppTypography.tabUnselected.copy(color = AppColors.colorPrimaryVariant),
            )
        }
    }
}

/**
 * Shows a group title above a fixed two-column grid of its options and reports the tapped option's
 * value, not its index, so the caller decides which entries become selected.
 */
@Composable
fun GroupTabView(
    title: String,
    conditionList: List<FilterModel>,
    onSelected: (value: String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = AppTypography.groupTitle.copy(color = AppColors.colorPrimaryVariant),
        )
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier =
                Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            items(conditionList.size) { index ->
                val model = conditionList[index]
                // Each cell forwards only model.value; the selection flag itself is not changed
                // here.
                TabView(model) {
                    onSelected(model.value)
                }
            }
        }
    }
}

@Composable
fun RightFilterDrawer(filterViewEvent: FilterSelectionState) {
    // When the state reports closed, nothing is composed, which is why every closing path waits
    // for the exit animation before calling close.
    if (!filterViewEvent.isOpen()) return

    // Shared by the slide tween and the close delay, so 200L becomes a 200 ms slide and a 200 ms
    // wait, and the panel finishes sliding out before close removes it.
    val duration = 200L
    // Used as a dp value and added to the fixed 23 dp top padding of the panel, so a value of 24
    // gives 47 dp.
    val topInset = SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())
    // Starts false so AnimatedVisibility first composes hidden; the effect below then sets it
    // true, which is what makes the enter fade and slide actually play.
    val sidebarVisible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // The constant key means this runs once each time the drawer enters composition, not on every
    // recomposition.
    LaunchedEffect("") {
        sidebarVisible.value = true
    }

    AnimatedVisibility(
        visible = sidebarVisible.value,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // The panel is aligned CenterEnd in this Box and its slide offsets equal its full width,
        // so it enters from and leaves toward the right edge while the overlay only fades.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // 背景遮罩
            Box(
                modifier =
                    Modifier.fillMaxSize()
                        .background(AppColors.colorShadow)
                        .clickableNoIndication {
                            // Tapping the dimmed area dismisses without applying. The flag is
                            // cleared first to start the fade and slide out, then close runs after
                            // the same duration.
                            sidebarVisible.value = false
                            scope.launch {
                                delay(duration)
                                filterViewEvent.close()
                            }
                        },
            )
            // 侧边栏内容
            Column(
                modifier =
                    Modifier
                        .width(312.dp)
                        .fillMaxHeight()
                        .animateEnterExit(
                            enter =
                                slideInHorizontally(
                                    animationSpec = tween(durationMillis = duration.toInt()),
                                    initialOffsetX = { it },
                                ),
                            exit =
                                slideOutHorizontally(
                                    animationSpec = tween(durationMillis = duration.toInt()),
                                    targetOffsetX = { it },
                                ),
                        ).background(Color.White)
                        // Swallows clicks so they don't reach the overlay behind
                        .clickableNoIndication {
                        }
                        .padding(top = topInset.dp + 23.dp)
                        .align(Alignment.CenterEnd),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // One GroupTabView per group, in list order. Selection is single-choice within a
                // group and never touches other groups.
                filterViewEvent.getFilterGroups().forEach { model: FilterGroupModel ->
                    GroupTabView(model.title, model.conditionList) { value ->
                        model.conditionList.forEach {
                            // Every option whose value equals the tapped one becomes selected and
                            // all others are cleared, so tapping b in [a, b, c] leaves only b set.
                            // Duplicate values would all be set, and tapping an already selected
                            // option keeps it selected.
                            it.isSelected = it.value == value
                        }
                        // The models are changed in place, so refreshGroups is called afterward to
                        // let the state holder act on the new flags.
                        filterViewEvent.refreshGroups()
                    }
                }
                // Pushes the button bar to the bottom of the full-height panel, whatever the
                // number of groups shown.
                Spacer(Modifier.weight(1f))
                CommonDividerBottomView {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CommonButton(
                            text = stringResource(R.string.common_reset),
                            style = ButtonStyle.OutlineAccent,
                            size = ButtonSize.Large,
                            modifier = Modifier.weight(1f),
                        ) {
                            // Reset leaves the drawer open, so the restored defaults stay visible.
                            filterViewEvent.resetToDefault()
                        }
                        CommonButton(
                            text = stringResource(R.string.common_apply),
                            size = ButtonSize.Large,
                            modifier = Modifier.weight(1f),
                        ) {
                            // Apply runs before the hide, and close follows after the slide-out
                            // delay, in the same order as the overlay dismissal path.
                            filterViewEvent.applyFilter()
                            sidebarVisible.value = false
                            scope.launch {
                                delay(duration)
                                filterViewEvent.close()
                            }
                        }
                    }
                }
            }
        }
    }
}
