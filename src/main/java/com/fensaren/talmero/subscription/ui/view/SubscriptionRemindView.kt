/*
 * The subscription reminder banner above a main page: the tips text on a warning strip; a tap
 * opens the subscription page.
 */
package com.fensaren.talmero.subscription.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.router.AppRouter
import app.theme.AppTypography

@Composable
fun SubscriptionRemindView(tips: String, fragment: Fragment) {
    Text(
        text = tips,
        style = AppTypography.caption.copy(color = Color(0xFF8A5A00)),
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFFF4D6))
            .clickable { AppRouter.navigate("/talmero/subscription") }
            .padding(horizontal = 16.dp, vertical = 10.dp),
    )
}
