/*
 * Provides a composable lambda that draws the filter drawable as an image sized to a fixed 28 dp
 * square.
 */
package telrizo.ui.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fensaren.phone_report.R

internal object TopCategoryStatisticsComposables {
    val content: @Composable () -> Unit = {
        val modifier = Modifier.size(28.dp)
        Image(painterResource(R.drawable.ic_filter), null, modifier)
    }
}
