/*
 * Provides corner shapes: six rounded rectangles with fixed radii from 2 to 20 dp, and a pill
 * whose corners scale with its size. Each shape is built once at class load and shared by every
 * caller through the static fields and getters.
 */
package app.theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.unit.Dp;

public abstract class AppShapes {

    /**
     * Dp.constructor_impl wraps the number as a dp value, so the radius scales with screen density
     * instead of being raw pixels.
     */
    public static final RoundedCornerShape extraSmall = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(2));

    public static final RoundedCornerShape small = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(4));

    public static final RoundedCornerShape medium = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(6));

    public static final RoundedCornerShape large = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8));

    public static final RoundedCornerShape extraLarge = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(12));

    public static final RoundedCornerShape huge = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(20));

    /**
     * The int overload is a percentage of the shape's smaller side, so 50 turns each short end
     * into a full semicircle at any height.
     */
    public static final RoundedCornerShape pill = RoundedCornerShapeKt.RoundedCornerShape(50);

    public static final RoundedCornerShape getExtraSmallShape() {
        return extraSmall;
    }

    public static final RoundedCornerShape getSmallShape() {
        return small;
    }

    public static final RoundedCornerShape getMediumShape() {
        return medium;
    }

    public static final RoundedCornerShape getLargeShape() {
        return large;
    }

    public static final RoundedCornerShape getExtraLargeShape() {
        return extraLarge;
    }

    public static final RoundedCornerShape getPillShape() {
        return pill;
    }
}
