/*
 * Draws a success screen under an app bar: a centred column with an icon, a title, a subtitle and
 * a back button. The app bar comes from ReportSendEmailSuccessSingletons.labelContent, so its
 * title is set in that object rather than here. The button closes the hosting Activity, so this
 * page works only when its composition context is an Activity.
 */
package app.report.email

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_report.R

/**
 * The Scaffold content lambda below ignores its padding parameter. The Column sets its own fixed
 * padding instead, so the lint warning is suppressed.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ReportSendEmailSuccessPage() {
    // The cast throws ClassCastException if the page is composed under a context that is not
    // itself an Activity, such as a wrapped context.
    val activity = LocalContext.current as Activity

    Scaffold(
        topBar = ReportSendEmailSuccessSingletons.labelContent,
        backgroundColor = Color.White
    ) {
        // The 54dp top padding clears space below the app bar. The 24dp side padding also limits
        // how wide the full-width button can grow.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 24.dp, top = 54.dp, end = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative, so its null contentDescription makes accessibility services
            // skip it.
            Image(
                modifier = Modifier.size(60.dp),
                painter = painterResource(R.drawable.ic_success),
                contentDescription = null
            )

            // title
            androidx.compose.material.Text(
                modifier = Modifier
                    .padding(top = 16.dp),
                text = stringResource(R.string.report_submit_success),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )

            // sub title
            androidx.compose.material.Text(
                modifier = Modifier
                    .padding(top = 12.dp),
                text = stringResource(R.string.report_report_will_send),
                style = AppTypography.subtitle.copy(color = AppColors.colorSecondary),
                textAlign = TextAlign.Center
            )

            // finish() closes the whole hosting Activity, not just this composable.
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 54.dp),
                text = stringResource(R.string.report_back),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = {
                    activity.finish()
                }
            )
        }
    }
}
