/*
 * Holds the item lambdas for the order detail summary's lazy list: one each for the header, the
 * detail list item and the more-info view. As object properties, each is created once and reused
 * on every use.
 */
package online_synorio.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import online.synorio.view.OnlineOrderDetailHeader
import online.synorio.view.OnlineOrderMoreInfoView
import online.synorio.view.orderDetailListItemView

object OnlineOrderDetailSummarySingletons {
	val headerItem: @Composable LazyItemScope.() -> Unit = {
        	OnlineOrderDetailHeader()
    	}
	val listItem: @Composable LazyItemScope.() -> Unit = {
        	orderDetailListItemView()
    	}
	val moreInfoItem: @Composable LazyItemScope.() -> Unit = {
        	OnlineOrderMoreInfoView()
    	}
}
