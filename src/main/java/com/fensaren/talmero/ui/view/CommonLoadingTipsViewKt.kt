/*
 * Shows a centered loading card: a fixed-width rounded panel with a spinning icon above a caption.
 * One infinite transition drives the icon's rotation angle. Each frame, reading its value redraws
 * the image at the new angle, so the spinner runs for as long as the view stays composed.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.fensaren.talmero.R

@Composable
fun CommonLoadingTipsView(text: String) {
    // Filling all the available space and centering the content places the card in the middle of
    // whatever screen or overlay hosts it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .width(219.dp)
                .clip(AppShapes.largeShape)
                .background(AppColors.colorDivider)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The angle rises linearly from 0 to 360 degrees every 1000 ms, so at 250 ms it is 90.
            // Each cycle restarts from 0, and since 360 and 0 degrees look the same, the spin has
            // no visible jump.
            val loading = rememberInfiniteTransition().animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1000, easing = LinearEasing))
            )
            Image(
                painter = painterResource(R.drawable.ic_common_loading),
                contentDescription = null,
                modifier = Modifier.size(44.dp).rotate(loading.value).clickableNoIndication {}
            )
            // The caption is centered and drawn in white over the card's border-colored
            // background, and the 8 dp top padding keeps it clear of the icon.
            Text(
                text = text,
                modifier = Modifier.padding(top = 8.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.body.copy(
                    color = Color.White
                )
            )
        }
    }
}
