package checkout.ui.view

import android.app.Activity
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class ConfirmAction(private val model: CheckoutViewModel, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        model.confirmCheckout(activity)
        // Cleared only after the checkout starts, while remarkText still holds the remark.
        model.remarkText.value = ""
    }
}
