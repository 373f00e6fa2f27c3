/*
 * Shows a centered toast card with an icon and white text, then asks the caller to dismiss it
 * after a fixed delay. A remembered suspend block starts the timer in a composition-bound scope,
 * and LaunchedEffect runs it whenever the text changes. The caller controls visibility and must
 * stop composing the toast once onDismissRequest fires.
 */
package com.fensaren.talmero.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.fensaren.talmero.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CommonToast(
    text: String,
    @DrawableRes icon: Int = R.drawable.ic_success_white,
    onDismissRequest: () -> Unit
) {
    // The timer runs in this scope rather than the effect's own, so only leaving the composition
    // cancels it. A text change leaves a pending timer running and starts another, so
    // onDismissRequest can fire once per text.
    val scope = rememberCoroutineScope()
    // Dismisses the toast 1.5 s after the text is shown
    val dismissEffect = remember<suspend CoroutineScope.() -> Unit>(scope, onDismissRequest) {
        {
            scope.launch {
                delay(1500)
                onDismissRequest.invoke()
            }
        }
    }

    // The effect is keyed only on text. A new onDismissRequest rebuilds the remembered block but
    // does not restart the effect, so a running timer keeps the callback it captured.
    LaunchedEffect(key1 = text, block = dismissEffect)

    // The full-size box centers the 208 dp card in whatever space the caller gives it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .width(208.dp)
                .clip(AppShapes.largeShape)
                .background(AppColors.colorDivider)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier
                    .size(44.dp)
                    .clickableNoIndication(onClick = {})
            )
            Text(
                text = text,
                modifier = Modifier.padding(top = 8.dp),
                style = AppTypography.body.copy(color = Color.White),
                textAlign = TextAlign.Center,
            )
        }
    }
}
