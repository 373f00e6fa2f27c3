/*
 * Draws a 44dp top bar on a Surface with three regions in one Row: a back button on the left, an
 * optional icon and one-line title in the middle, and caller-supplied content on the right.
 * CommonAppBar only applies the background colour and elevation, then passes every other option on
 * to AppBarContent, which lays out the row. A tap on the back button goes to handleBackClick,
 * which runs the caller's onBack if one is given and otherwise finishes the hosting Activity.
 */
package com.fensaren.talmero.ui.view

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R

/**
 * The modifier goes only to the outer Surface. The inner row always fills the width at 44dp,
 * whatever modifier is passed.
 */
@Composable
fun CommonAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    titleColor: Color = AppColors.colorPrimaryVariant,
    iconRes: Int = 0,
    showBack: Boolean = true, // 默认显示返回按钮
    backIconRes: Int? = null, // 可选参数，默认使用通用资源
    backgroundColor: Color = Color.White, // 默认白色
    content: @Composable RowScope.() -> Unit = {}, // 右侧内容
    spacing: Dp = 18.dp,
    contentPadding: PaddingValues = PaddingValues(end = 12.dp),
    elevation: Dp = 0.dp, // 顶部栏外层elevation，默认0dp
    onBack: (() -> Unit)? = null // 可选回调，为空时结束当前Activity
) {
    Surface(
        modifier = modifier,
        color = backgroundColor,
        elevation = elevation
    ) {
        AppBarContent(
            contentPadding = contentPadding,
            spacing = spacing,
            content = content,
            showBack = showBack,
            onBack = onBack,
            backIconRes = backIconRes,
            iconRes = iconRes,
            titleColor = titleColor,
            title = title
        )
    }
}

@Composable
private fun AppBarContent(
    contentPadding: PaddingValues,
    spacing: Dp,
    content: @Composable (RowScope.() -> Unit),
    showBack: Boolean,
    onBack: (() -> Unit)?,
    backIconRes: Int?,
    iconRes: Int,
    titleColor: Color,
    title: String
) {
    // This cast needs the bar to be hosted directly in an Activity context. Otherwise it throws at
    // composition, even when showBack is false.
    val activity = LocalContext.current as Activity
    // The left and right regions both take weight(1f), so they split the width left after the
    // title equally. This keeps the title centred no matter how wide the back icon or the
    // right-hand content is.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧返回按钮区域
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            if (showBack) {
                // A null backIconRes falls back to the shared gray back drawable.
                val backResId = backIconRes ?: R.drawable.ic_common_back_gray

                // clickable comes first in the chain, so it covers the full bar height and the
                // padding. The tap target is 24dp plus 12dp on each side, which is 48dp wide.
                Image(
                    painter = painterResource(id = backResId),
                    contentDescription = null,
                    modifier = Modifier.clickableNoIndication {

                        handleBackClick(onBack, activity)
                    }.fillMaxHeight()
                        .padding(horizontal = 12.dp)
                        .size(24.dp)
                )
            }
        }

        // 中间标题区域
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {

            // 0 means no icon, since 0 is never a valid resource id. padding(end) sits inside
            // size(24.dp), so the drawn image is 20dp wide.
            if (iconRes != 0) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .padding(end = 4.dp)
                )
            }

            Text(
                text = title,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.title.copy(
                    color = titleColor
                )
            )
        }

        // 右侧内容区域
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(contentPadding),
            horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.End),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

private fun handleBackClick(
    onBack: (() -> Unit)?,
    activity: Activity
) {
    // A non-null onBack replaces the default behaviour entirely, so the Activity is not finished.
    if (onBack != null) {
        onBack()
    } else {
        activity.finish()
    }
}
