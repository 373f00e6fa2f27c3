/*
 * Holds two shared composable lazy-list items. Each shows the common empty-state view with the
 * no-matching-statistic message on a white, full-size background.
 */
package zalravik

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.phone_report.R

object TableViewSingletons {
    /**
     * The background is applied before the padding, so the 44 dp gap at the top is also painted
     * white.
     */
    val tableEmptyItemLambda1: @Composable LazyItemScope.() -> Unit = @Composable {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(top = 44.dp),
            text = stringResource(id = R.string.report_no_matching_statistic))
    }

    /**
     * This lambda matches the first one. Both are vals on an object, so every caller gets the same
     * instance.
     */
    val tableEmptyItemLambda2: @Composable LazyItemScope.() -> Unit = @Composable {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(top = 44.dp),
            text = stringResource(id = R.string.report_no_matching_statistic))
    }
}
