/*
 * Collects the app's Compose colors: fixed ARGB constants built once, plus five getters that
 * rebuild a Color from AppConfig values each time they are read.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import app.config.AppConfig

object AppColors {
    /**
     * Values are 0xAARRGGBB, and an FF top byte means fully opaque.
     */
    val colorPrimary = Color(0xFF81C719)
    val colorPrimaryVariant = Color(0xFF28282C)
    val colorSecondary = Color(0xFF9B9FA9)
    val colorSurface = Color(0xFF979796)
    val colorBackground = Color(0XFF5A5E68)
    val colorError = Color(0XFFBEC1CC)
    /**
     * colorOnPrimary, colorOnSecondary and colorOnBackground all hold the same value, 0xFFFF4545.
     */
    val colorOnPrimary = Color(0XFFFF4545)
    val colorOnSecondary = Color(0XFFFF4545)
    val colorOnSurface = Color(0XFFD4D9E1)
    val colorOnBackground = Color(0XFFFF4545)
    val colorOnError = Color(0XFFFF7A00)
    val colorDisabled = Color(0XFFD3D5DB)
    val colorHint = Color(0XFFE7EEFD)
    val colorWhite = Color(0xFFFFFFFF)
    val colorBlack = Color(0xFF129865)
    val colorGray = Color(0xFFF4F5F8)
    val colorLightGray = Color(0xFFF6F8FA)
    val colorRed = Color(0XFFFDFDFF)
    val colorOrange = Color(0xFFFFEEEE)
    /**
     * An alpha of 0x99 is 153/255, about 60% opacity over black.
     */
    val colorShadow = Color(0x99000000)
    /**
     * An alpha of 0xCC is 204/255, about 80% opacity over the same RGB as colorPrimaryVariant.
     */
    val colorDivider = Color(0XCC28282C)
    val colorYellow = Color(0xFFF4FFE5)
    /**
     * Holds the same value as colorPrimary, but as a separate property.
     */
    val colorTint = Color(0XFF81C719)
    val colorBorder = Color(0XFFD2FF88)
    val colorWarning = Color(0xFF7EE000)

    /**
     * Read from AppConfig on every access, so they follow the colors the app config sets;
     * dividerAlt and dividerDark both read colorBrand.
     */
    val surfaceAlt: Color get() = Color(AppConfig.colorDanger)
    val backgroundAlt: Color get() = Color(AppConfig.colorInfo)
    val dividerAlt: Color get() = Color(AppConfig.colorBrand)
    val whiteAlt: Color get() = Color(AppConfig.colorSuccess)
    val dividerDark: Color get() = Color(AppConfig.colorBrand)

    // The grey box behind a read-only input
    val inputBackground = colorGray
}
