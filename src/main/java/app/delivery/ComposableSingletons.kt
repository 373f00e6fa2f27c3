package app.delivery

import androidx.compose.runtime.Composable
import app.delivery.screen.DeliverySettingScreen

// Holds the delivery setting screen content as a single shared composable lambda.
public object ComposableSingletons {
    /**
     * Created once, so every caller receives the same lambda instance.
     */
    public val composableContent: @Composable () -> Unit = {
        DeliverySettingScreen.Content()
    }
}
