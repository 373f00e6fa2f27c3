/*
 * Shows a dialog in which the customer keys a custom tip into an on-screen number pad and sees the
 * tip and the resulting total. The dialog only displays things: the constructor builds a
 * CustomAmountPresenterImpl and passes it the amounts, currency, tip settings, timeout and numpad
 * flag. Every button press goes to that presenter, and the presenter calls back into showAmounts,
 * showNumPad, hideNumPad, showHeader, showFooter and close. Views are looked up in onCreate, and
 * the presenter is started only after super.show(), so the lateinit views exist before it writes
 * to them. Every dismissal, including close(), is reported to the presenter through onClosed.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.braberix.api.paymentsdk.R
import com.braberix.api.paymentsdk.dialogs.TipDialogResultListener
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TipConfiguration

import java.math.BigInteger

class CustomAmountDialog(
    context: Context,
    amount: BigInteger,
    baseAmount: BigInteger,
    currency: Currency,
    tipConfiguration: TipConfiguration,
    timeout: Long,
    numPad: Boolean,
    listener: TipDialogResultListener
) : TipDialog(context), CustomAmountContract.View {

    /**
     * Bound in setupViews during onCreate; reading any of these before the dialog is first shown
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var headerTextView: TextView
    private lateinit var footerTextView: TextView
    private lateinit var amountTextView: TextView
    private lateinit var totalAmountTextView: TextView
    private lateinit var numPad: View
    private lateinit var okButton: View
    private lateinit var cancelButton: View

    /**
     * Layout resource given to the TipDialog base; every id looked up in setupViews and the numpad
     * setup must exist in it.
     */
    override fun getContentView(): Int = R.layout.tip_custom_amount_dialog

    private val presenter: CustomAmountContract.Presenter
    /**
     * Setup runs in the constructor, before onCreate has bound any views; the presenter is asked
     * to draw only later, from show().
     */
    init {
        this.presenter = CustomAmountPresenterImpl(this, EventHandler.getInstance())
        presenter.setup(amount, baseAmount, currency, tipConfiguration, timeout, numPad)
        presenter.setListener(listener)
        // Sends every dismissal to the presenter, whether it comes from close() or from anywhere
        // else.
        setOnDismissListener { presenter.onClosed() }
    }

    /**
     * Must run after the layout is set, because it binds numPad and the OK and cancel buttons that
     * showNumPad later changes.
     */
    private fun setupNumPad () {
        this.numPad = findViewById<View>(R.id.numpad_keys)!!
        setupNumPadNumbers()
        setupNumPadActions()
    }

    private fun setupNumPadActions () {
        this.okButton = findViewById<View>(R.id.accept_button)!!
        okButton.setOnClickListener {
            presenter.onOkClicked()
        }

        findViewById<View>(R.id.delete_button)!!.setOnClickListener {
            presenter.onDeleteClicked()
        }

        this.cancelButton = findViewById<View>(R.id.decline_button)!!
        cancelButton.setOnClickListener {
            presenter.onCancelClicked()
        }
    }

    private fun setupNumPadNumbers () {
        // The position of each button in the list is the digit it enters
        listOf<View>(
                findViewById<View>(R.id.zero_button)!!,
                findViewById<View>(R.id.one_button)!!,
                findViewById<View>(R.id.two_button)!!,
                findViewById<View>(R.id.three_button)!!,
                findViewById<View>(R.id.four_button)!!,
                findViewById<View>(R.id.five_button)!!,
                findViewById<View>(R.id.six_button)!!,
                findViewById<View>(R.id.seven_button)!!,
                findViewById<View>(R.id.eight_button)!!,
                findViewById<View>(R.id.nine_button)!!
        ).forEachIndexed {index, it ->
            it.setOnClickListener {
                // Each listener captures its own index, so the zero button sends 0 and the nine
                // button sends 9.
                presenter.addDigit(BigInteger.valueOf(index.toLong()))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    /**
     * On first display super.show() runs onCreate, so the views are bound before the presenter
     * starts sending amounts and numpad state.
     */
    override fun show() {
        super.show()
        presenter.start()
    }

    private fun setupViews() {
        headerTextView = findViewById<TextView>(R.id.custom_amount_title)!!
        footerTextView = findViewById<TextView>(R.id.custom_amount_footer)!!

        amountTextView = findViewById<TextView>(R.id.numpad_amount)!!
        totalAmountTextView = findViewById<TextView>(R.id.numpad_total_amount)!!
        setupNumPad()
    }

    /**
     * Enabled and clickable are set together, and the colour switches between the full and the
     * light shade, so a disabled button also looks inactive.
     */
    override fun showNumPad(okEnabled: Boolean, cancelEnabled: Boolean) {
        numPad.visibility = View.VISIBLE

        okButton.isEnabled = okEnabled
        okButton.isClickable = okEnabled
        okButton.setBackgroundColor(
            if (okEnabled) ContextCompat.getColor(context, com.braberix.api.shared.objects.R.color.green)
            else ContextCompat.getColor(context, com.braberix.api.shared.objects.R.color.lightGreen)
        )

        cancelButton.isEnabled = cancelEnabled
        cancelButton.isClickable = cancelEnabled
        cancelButton.setBackgroundColor(
            if (cancelEnabled) ContextCompat.getColor(context, com.braberix.api.shared.objects.R.color.red)
            else ContextCompat.getColor(context, com.braberix.api.shared.objects.R.color.lightRed)
            )
    }

    override fun showAmounts(tipAmount: String, totalAmount: String) {
        amountTextView.text = tipAmount
        totalAmountTextView.text = totalAmount

        // Text shrinks uniformly to fit, from 42 down to 8 for the tip and from 20 down to 8 for
        // the total, in steps of 1; unit 2 is TypedValue.COMPLEX_UNIT_SP.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(amountTextView, 8, 42, 1, 2)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(totalAmountTextView, 8, 20, 1, 2)
    }

    override fun hideNumPad() {
        // GONE removes the pad from the layout as well as from sight.
        numPad.visibility = View.GONE
    }

    /**
     * Display the header text
     *
     * @param text the header string.
     */
    override fun showHeader(text: String) {
        headerTextView.text = text
    }

    /**
     * Display the footer text
     *
     * @param text the footer string.
     */
    override fun showFooter(text: String) {
        footerTextView.text = text
    }

    /**
     * dismiss() fires the dismiss listener set in init, so closing here also reaches
     * presenter.onClosed().
     */
    override fun close() {
        dismiss()
    }
}
