/*
 * Stores CallServicePage in a top-level composable lambda that every caller shares.
 */
package app.valtalix

import androidx.compose.runtime.Composable
import com.fensaren.phone_manage.call_service.ui.page.CallServicePage

val callServiceLambda: @Composable () -> Unit = { CallServicePage() }
