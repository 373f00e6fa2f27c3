/*
 * Draws a full-width, large, outlined cancel button. Each click writes true into the holder that
 * viewModel.O() returns, and HideDialogAction writes false into that same holder.
 */
package garvevex.ui.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_order.R
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel
import com.fensaren.talmero.ui.view.CommonButton

class CancelButtonContent(private val viewModel: HistoryOnlineOrderDetailViewModel) {
    @Composable
    fun Content() {
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_cancel),
            style = ButtonStyle.OutlineAccent,
            size = ButtonSize.Large,
            onClick = { viewModel.O().value = true }
        )
    }
}
