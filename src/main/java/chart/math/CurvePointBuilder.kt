/*
 * Converts a polyline into cubic segments, one per neighbouring pair. The first point is not in
 * the result, so drawing must start there.
 */
package chart.math

import androidx.compose.ui.geometry.Offset
import com.fensaren.phone_report.curve_chart.model.CubicPoint

object CurvePointBuilder {

    fun buildCubicPoints(points: List<Offset>): List<CubicPoint> {
        val result = mutableListOf<CubicPoint>()

        for (i in 1 until points.size) {
            val p0 = points[i - 1]
            val p1 = points[i]

            // Both controls sit at the horizontal midpoint, so each segment leaves and enters
            // flat.
            val control1 = Offset(p0.x + (p1.x - p0.x) * 0.5f, p0.y)
            val control2 = Offset(p0.x + (p1.x - p0.x) * 0.5f, p1.y)

            result.add(CubicPoint(control1, control2, p1))
        }

        return result
    }
}
