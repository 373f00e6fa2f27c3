/*
 * Supplies composable lambdas for a transfer screen: one that shows TransferPage, one for an app
 * bar, and a body that receives PaddingValues. The body stacks an image, a yellow tip text and a
 * row that shows a URL with a copy action, all centred horizontally and starting at the top.
 * Tapping copy writes that same URL to the clipboard and then shows a short toast.
 */
package compose.singletons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_manage.R
import renbetor.RenbeTorUrls

object TransferSingletons {
    val page: @Composable () -> Unit = {
        TransferPage()
    }

    val topBar: @Composable () -> Unit = {
        CommonAppBar(elevation = 1.dp)
    }

    /**
     * Padding is 16dp on start and end with 44dp on top, and no bottom padding is applied.
     */
    val content: @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp, top = 44.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The image has a fixed size of 295 by 231 dp, and its null contentDescription leaves
            // it without any description for accessibility services.
            Image(
                painter = painterResource(id = R.drawable.ic_transfer),
                contentDescription = null,
                modifier = Modifier
                    .width(295.dp)
                    .height(231.dp)
            )
            // Full width combined with TextAlign.Center centres every wrapped line across the
            // whole column width.
            Text(
                text = stringResource(R.string.manage_to_web_pos_tips),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 44.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.body.copy(color = AppColors.colorYellow)
            )
            Row(
                modifier = Modifier
                    .padding(top = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the same URL string that the copy action writes, so the visible text
                // matches what gets pasted.
                Text(
                    text = RenbeTorUrls.renbeTorPadUrl,
                    style = AppTypography.caption.copy(color = AppColors.colorYellow)
                )
                // Read here during composition, because a CompositionLocal cannot be read inside
                // the click callback, which is not composable.
                val clipboardManager = LocalClipboardManager.current
                Text(
                    text = stringResource(R.string.common_copy),
                    modifier = Modifier
                        .clickableNoIndication {
                            // The clipboard receives the URL as an unstyled AnnotatedString, and
                            // the toast, given as a string resource id, appears after the write.
                            clipboardManager.setText(AnnotatedString(RenbeTorUrls.renbeTorPadUrl))
                            ToastUtils.showShort(R.string.common_copied)
                        },
                    style = AppTypography.caption.copy(color = AppColors.colorOnPrimary)
                )
            }
        }

    }
}
