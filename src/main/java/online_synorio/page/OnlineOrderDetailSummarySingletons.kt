/*
 * Holds the item lambdas for the order detail summary's lazy list: one each for the header, the
 * detail list item and the more-info view. As object properties, each is created once and reused
 * on every use.
 */
package online_synorio.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import online.synorio.view.OnlineOrderDetailHeader
import com.fensaren.phone_order.online_synorio.view.MoreInfoView
import online.synorio.view.OnlineOrderDetailOrderListItemView

object OnlineOrderDetailSummarySingletons {
	val headerItem: @Composable LazyItemScope.() -> Unit = {
        	OnlineOrderDetailHeader()
    	}
	val listItem: @Composable LazyItemScope.() -> Unit = {
        	OnlineOrderDetailOrderListItemView()
    	}
	val moreInfoItem: @Composable LazyItemScope.() -> Unit = {
        	MoreInfoView()
    	}
}
