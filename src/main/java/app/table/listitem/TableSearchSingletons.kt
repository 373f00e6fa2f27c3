/*
 * Keeps one reusable composable lambda that draws the 44dp call-service image; its null content
 * description marks it as decorative for accessibility services.
 */
package app.table.listitem

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fensaren.phone_table.R

object TableSearchSingletons {
    val searchIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_call_service),
            contentDescription = null,
            modifier = Modifier.size(44.dp)
        )
    }
}
