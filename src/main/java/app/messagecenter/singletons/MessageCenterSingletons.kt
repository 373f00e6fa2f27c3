/*
 * Holds two stored composable lambdas for a message center screen: one draws an app bar titled
 * from a string resource, the other draws a single lazy-list item picked by message type.
 */
package app.messagecenter.singletons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.data.manage.model.Message
import com.fensaren.phone_manage.R

object MessageCenterSingletons {

    val content: @Composable () -> Unit = {
        val titleRes = R.string.manage_notification_center
        CommonAppBar(title = stringResource(id = titleRes), elevation = 1.dp)
    }

    /**
     * A null message, or a type other than "system" or "promotion", emits nothing for that item.
     */
    val itemContent: @Composable LazyItemScope.(Message?) -> Unit = {
        it?.let { message ->
            when (message.type) {
                "system" -> MessageSystemItem(message)
                "promotion" -> MessagePromotionItem(message)
            }
        }
    }
}
