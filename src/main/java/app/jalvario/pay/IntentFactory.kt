/*
 * Turns a URI string into an ACTION_VIEW Intent, which startPay uses to open the pay link.
 */
package app.jalvario.pay

import android.content.Intent
import android.net.Uri

class IntentFactory {

    fun buildViewIntent(uri: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    }
}
