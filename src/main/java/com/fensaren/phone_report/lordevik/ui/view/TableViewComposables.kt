/*
 * Supplies ready-made item bodies for lazy lists that fill the item with a white empty-state panel
 * showing the no-matching-statistic message. A caller hands one of these lambdas to a lazy list
 * item call. The message is looked up through stringResource at composition time, so it follows
 * the current configuration's language.
 */
package com.fensaren.phone_report.lordevik.ui.view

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

object TableViewComposables {
    // Empty-state list item shown when no statistic matches
    val noMatchingStatisticLambda: @Composable LazyItemScope.() -> Unit = {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(top = 44.dp),
            message = stringResource(R.string.report_no_matching_statistic),
        )
    }

    /**
     * Draws the same panel as noMatchingStatisticLambda, with its content pushed 44 dp below the
     * item's top edge.
     */
    val noMatchingStatisticItemLambda: @Composable LazyItemScope.() -> Unit = {
        CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(top = 44.dp),
            message = stringResource(R.string.report_no_matching_statistic)
        )
    }
}
