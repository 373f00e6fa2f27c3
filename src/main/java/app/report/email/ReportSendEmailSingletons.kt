/*
 * Holds ReportSendEmailPage inside a composable lambda, so the page can be passed around as a
 * value.
 */
package app.report.email

import androidx.compose.runtime.Composable
import report.email.compose.ReportSendEmailPage

object ReportSendEmailSingletons {
    val content: @Composable (() -> Unit) = {
        ReportSendEmailPage()
    }
}
