/*
 * Holds the account-deletion screen's top bar and body text as composable lambda values, which the
 * page passes straight into its Scaffold slots. The top bar takes no arguments, and the body takes
 * the Scaffold's inner padding.
 */
package accountdelete.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_manage.R

internal object AccountDeleteComposables {

    /**
     * Stored as a property rather than a function, so the same lambda instance reaches Scaffold on
     * every composition.
     */
    val agreementLambda: @Composable () -> Unit = {
        CommonAppBar(
            title = stringResource(id = R.string.manage_account_deletion_agreement),
            elevation = 1.dp
        )
    }

    /**
     * Applying innerPadding before verticalScroll keeps the scrolling text clear of both bars, and
     * rememberScrollState keeps the scroll position across recompositions.
     */
    val descriptionLambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(text = stringResource(id = R.string.manage_account_delete_description),
                modifier = Modifier.fillMaxSize()
                    .padding(16.dp), style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant))
        }
    }
}
