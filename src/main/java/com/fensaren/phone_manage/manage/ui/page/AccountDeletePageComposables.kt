/*
 * Supplies two composable lambdas for the account-deletion screens, each delegating to a private
 * composable. One draws an app bar titled with the deletion agreement string. The other draws a
 * scrollable column holding the deletion description text.
 */
package com.fensaren.phone_manage.manage.ui.page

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
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.phone_manage.R

object AccountDeletePageComposables {
    /**
     * Held as a value of composable function type, so it can be passed wherever a composable
     * lambda with no parameters is expected.
     */
    val agreementLambda: @Composable () -> Unit = {
        AgreementContent()
    }

    /**
     * Receives a PaddingValues from its caller and forwards it unchanged to DescriptionContent.
     */
    val descriptionLambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
        DescriptionContent(innerPadding)
    }

    @Composable
    private fun AgreementContent() {
        // The elevation of 1.dp gives the bar a slight shadow under its title.
        CommonAppBar(
            title = stringResource(R.string.manage_account_deletion_agreement),
            elevation = 1.dp
        )
    }

    // The scaffold padding is passed in and applied to the content.
    @Composable
    private fun DescriptionContent(innerPadding: PaddingValues) {
        // verticalScroll lets a long description scroll instead of being clipped at the bottom of
        // the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The text fills the column and is inset 16.dp on every side. Its body style is copied
            // with only the color replaced by the primary color.
            Text(
                text = stringResource(R.string.manage_account_delete_description),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
        }
    }
}
