/*
 * Defines a fixed palette as Compose colors stored in their packed long form, each exposed through
 * a static getter. The fields are built once when the class loads. The Alt and Dark getters
 * instead build a fresh color from an AppConfig value on each call, so they return whatever
 * AppConfig holds at that moment.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

import app.config.AppConfig;

public abstract class AppColors {

    /**
     * ColorKt.Color(long) reads its argument as a 0xAARRGGBB value; the field keeps the returned
     * Color in its packed long form, which is not the raw argument, so hand it to Compose as a
     * Color rather than reusing it as ARGB.
     */
    public static final long primary = ColorKt.Color(4280821804L);

    public static final long primaryVariant = ColorKt.Color(4288389033L);

    public static final long secondary = ColorKt.Color(4288124822L);

    public static final long tertiary = ColorKt.Color(4284112488L);

    public static final long success = ColorKt.Color(4290691532L);

    /**
     * error, errorContainer and info are built from the same value, so they render identically;
     * changing one constant leaves the other two as they are.
     */
    public static final long error = ColorKt.Color(4294919493L);

    public static final long errorContainer = ColorKt.Color(4294919493L);

    public static final long warning = ColorKt.Color(4292139489L);

    public static final long info = ColorKt.Color(4294919493L);

    public static final long accent = ColorKt.Color(4294932992L);

    public static final long disabled = ColorKt.Color(4292072923L);

    public static final long divider = ColorKt.Color(4293390077L);

    public static final long white = ColorKt.Color(4294967295L);

    public static final long black = ColorKt.Color(4279408741L);

    public static final long surface = ColorKt.Color(4294243832L);

    public static final long background = ColorKt.Color(4294375674L);

    public static final long highlight = ColorKt.Color(4294835711L);

    public static final long overlay = ColorKt.Color(4294962926L);

    public static final long shadow = ColorKt.Color(2566914048L);

    public static final long border = ColorKt.Color(3425183788L);

    /**
     * Every field getter returns the value fixed at class load, with no allocation or
     * recomputation.
     */
    public static final long getError() {
        return error;
    }

    public static final long getErrorContainer() {
        return errorContainer;
    }

    public static final long getPrimary() {
        return primary;
    }

    public static final long getPrimaryVariant() {
        return primaryVariant;
    }

    public static final long getSecondary() {
        return secondary;
    }

    public static final long getTertiary() {
        return tertiary;
    }

    public static final long getSuccess() {
        return success;
    }

    public static final long getWarning() {
        return warning;
    }

    public static final long getInfo() {
        return info;
    }

    public static final long getAccent() {
        return accent;
    }

    public static final long getDisabled() {
        return disabled;
    }

    public static final long getDivider() {
        return divider;
    }

    public static final long getWhite() {
        return white;
    }

    public static final long getBlack() {
        return black;
    }

    public static final long getSurface() {
        return surface;
    }

    public static final long getBackground() {
        return background;
    }

    public static final long getHighlight() {
        return highlight;
    }

    public static final long getOverlay() {
        return overlay;
    }

    public static final long getShadow() {
        return shadow;
    }

    public static final long getBorder() {
        return border;
    }

    /**
     * Reads AppConfig.colorDanger each time it is called and wraps it with Color; nothing is
     * cached here.
     */
    public static final long getSurfaceAlt() {
        return ColorKt.Color(AppConfig.colorDanger);
    }

    public static final long getBackgroundAlt() {
        return ColorKt.Color(AppConfig.colorInfo);
    }

    /**
     * getDividerAlt and getDividerDark both read AppConfig.colorBrand, so they always return the
     * same color.
     */
    public static final long getDividerAlt() {
        return ColorKt.Color(AppConfig.colorBrand);
    }

    public static final long getWhiteAlt() {
        return ColorKt.Color(AppConfig.colorSuccess);
    }

    public static final long getDividerDark() {
        return ColorKt.Color(AppConfig.colorBrand);
    }
}
