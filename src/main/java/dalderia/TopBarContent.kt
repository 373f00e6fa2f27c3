/*
 * Shows the title bar, whose action returns every current additional charge to the calling
 * activity as an OK result and then closes the screen.
 */
package dalderia

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.zenritra.R
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel

@Composable
internal fun TopBarContent(activity: Activity, model: DaldeRiaViewModel) {
    AppText.topBar(title = stringResource(id = R.string.temporary_charge_title)) {
        // Only the map's values are copied into a list and wrapped under the temporary_charge
        // extra, so the keys are not returned.
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(
                "temporary_charge",
                AdditionalCharges(
                    model.additionalCharges.values.toList()
                )
            )
        })
        // finish is called after setResult so that the result is delivered.
        activity.finish()
    }
}
