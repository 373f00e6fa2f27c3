/*
 * Holds shared Compose lambdas. The pager shows the summary page at index 0, the customer page at
 * index 1, and nothing for any other index.
 */
package online_synorio.page

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.PagerScope

object OnlineOrderDetailPageSingletons {
	val pagerPageContent: @Composable (PagerScope, Int) -> Unit = { page, pageIndex ->
        	when (pageIndex) {
            0 -> OnlineOrderDetailSummaryPage()
            1 -> OnlineOrderDetailCustomerPage()
        	}
    	}
	val emptyContent: @Composable () -> Unit = {
    	}
}
