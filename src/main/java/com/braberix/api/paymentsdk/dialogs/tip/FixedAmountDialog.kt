/*
 * A tip-selection dialog that shows up to six fixed tip options, an optional custom-amount option,
 * a running total and OK/cancel buttons. It is a passive view: every click goes to a presenter
 * created with the dialog, and the presenter calls back through the contract's show and hide
 * methods to fill in text and state. The constructor configures the presenter and its result
 * listener. onCreate binds the views, and show() starts the presenter only afterwards, so the
 * lateinit views exist before any content is pushed. Choosing a custom amount opens a nested
 * dialog, whose result or timeout is sent back to the presenter.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.braberix.api.paymentsdk.dialogs.TipDialogResultListener
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.objects.R

import java.math.BigInteger

class FixedAmountDialog(
    context: Context, amount: BigInteger,
    baseAmount: BigInteger, currency: Currency, tipConfiguration: TipConfiguration, timeout: Long,
    private val numPad: Boolean, listener: TipDialogResultListener
) : TipDialog(context), FixedAmountContract.View {

    /**
     * The presenter receives this dialog as its view during construction; property initializers
     * run before the init block, so it already exists when setup is called there.
     */
    private val presenter: FixedAmountContract.Presenter = FixedAmountPresenterImpl(this, EventHandler.getInstance())

    private lateinit var customAmountTextView: TextView
    private lateinit var totalTextView: TextView
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button
    private lateinit var footerTextView: TextView
    private lateinit var headerTextView: TextView

    /**
     * The list position of each cell is the index passed to onTipClicked, so this order must match
     * the presenter's order of fixed tips.
     */
    private lateinit var percentageTextViews: List<TextView>

    /**
     * Holds the nested custom-amount dialog while it is open, so close() can dismiss it together
     * with this one.
     */
    var customAmountDialog: CustomAmountDialog? = null
        private set

    init {
        presenter.setup(amount, baseAmount, currency, tipConfiguration, timeout)
        presenter.setListener(listener)
        // Any dismissal, whether from close() or elsewhere, reports to the presenter through
        // onClosed.
        setOnDismissListener { presenter.onClosed() }
    }

    override fun getContentView(): Int = com.braberix.api.paymentsdk.R.layout.tip_fixed_amount_dialog

    override fun showHeader(text: String) {
        headerTextView.text = text
    }

    override fun show() {
        // The first super.show() runs onCreate and therefore setupViews, which must happen before
        // presenter.start() pushes content into the views.
        super.show()
        presenter.start()
    }

    /**
     * Both spans cover the whole string; for example, a proportion of 1.4 renders the text 40%
     * larger than the view's own text size.
     */
    private fun formatText(text: String, proportion: Float, colorResourceId: Int): SpannableString {
        val result = SpannableString(text)
        result.setSpan(RelativeSizeSpan(proportion), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorResourceId)), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * The title is always shown, and the subtitle appears on a second line only when it is not
     * blank.
     */
    private fun formatTipText(tipPercentageView: TipPercentageView): CharSequence {
        val builder = SpannableStringBuilder().append(formatText(tipPercentageView.title, 1.4f, R.color.colorDarkGray))
        if (!tipPercentageView.subtitle.isBlank()) {
            builder.append("\n").append(formatText(tipPercentageView.subtitle, 1.0f, R.color.colorLightGray))
        }
        return builder
    }

    /**
     * A selected option gets a solid green fill, while an unselected one gets the border drawable
     * back, so re-rendering after a selection change updates both states.
     */
    private fun setTipBackground(textView: TextView, isOptionSelected: Boolean) {
        if (isOptionSelected) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGreen))
        } else {
            textView.background = ContextCompat.getDrawable(context, R.drawable.border)
        }
    }

    private fun setupViews() {
        headerTextView = findViewById<TextView>(com.braberix.api.paymentsdk.R.id.fixed_amount_title)!!
        footerTextView = findViewById<TextView>(com.braberix.api.paymentsdk.R.id.fixed_amount_footer)!!
        percentageTextViews = listOf(
            findViewById<TextView>(com.braberix.api.paymentsdk.R.id.tip_percentage_1)!!,
            findViewById<TextView>(com.braberix.api.paymentsdk.R.id.tip_percentage_2)!!,
            findViewById<TextView>(com.braberix.api.paymentsdk.R.id.tip_percentage_3)!!,
            findViewById<TextView>(com.braberix.api.paymentsdk.R.id.tip_percentage_4)!!,
            findViewById<TextView>(com.braberix.api.paymentsdk.R.id.tip_percentage_5)!!,
            findViewById<TextView>(com.braberix.api.paymentsdk.R.id.tip_percentage_6)!!
        )
        percentageTextViews.forEachIndexed { index, tipPercentageView ->
            tipPercentageView.setOnClickListener {
                presenter.onTipClicked(index)
            }
        }
        customAmountTextView = findViewById<TextView>(com.braberix.api.paymentsdk.R.id.tip_custom_amount)!!
        customAmountTextView.setOnClickListener {
            presenter.onCustomAmountClicked() }

        totalTextView = findViewById<TextView>(com.braberix.api.paymentsdk.R.id.fixed_amount_total)!!

        // This id comes from the shared objects R class, unlike the other ids, which come from the
        // paymentsdk R class.
        okButton = findViewById<Button>(R.id.ok_button)!!
        okButton.setOnClickListener {
            presenter.onOkClicked() }

        cancelButton = findViewById<Button>(com.braberix.api.paymentsdk.R.id.cancel_button)!!
        cancelButton.setOnClickListener { presenter.onCancelClicked() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun showTipButton(textView: TextView, tipPercentageInfo: TipPercentageView) {
        textView.visibility = View.VISIBLE
        // Clicks are enabled again because an earlier showFixedTips may have turned this cell into
        // a non-clickable filler.
        textView.isClickable = true
        textView.text = formatTipText(tipPercentageInfo)
        setTipBackground(textView, tipPercentageInfo.selected)
    }

    override fun showCustomAmountTip(customAmountTip: TipPercentageView) {
        showTipButton(customAmountTextView, customAmountTip)
    }

    override fun hideCustomAmountTip() {
        customAmountTextView.visibility = View.GONE
    }

    /**
     * Cells are filled in list order, so more than six tips would index past percentageTextViews
     * and throw.
     */
    override fun showFixedTips(fixedTips: List<TipPercentageView>) {
        for (i in fixedTips.indices) {
            showTipButton(percentageTextViews[i], fixedTips[i])
        }
        // Cells beyond the supplied tips are hidden, for example cells 4 and 5 when four tips are
        // given.
        for (i in fixedTips.size until percentageTextViews.size) {
            percentageTextViews[i].visibility = View.GONE
        }
        // Odd tip counts get an empty, non-clickable filler cell
        if (fixedTips.size == 3 || fixedTips.size == 5) {
            // With three tips, cells 0 to 2 show tips, cell 3 becomes a visible blank cell that
            // cannot be clicked, and cells 4 and 5 stay hidden.
            percentageTextViews[fixedTips.size].visibility = View.VISIBLE
            percentageTextViews[fixedTips.size].isClickable = false
            percentageTextViews[fixedTips.size].text = ""
        }
    }

    override fun showSetCustomAmount(
        amount: BigInteger, baseAmount: BigInteger,
        currency: Currency, tipConfiguration: TipConfiguration, timeout: Long
    ) {
        // The nested dialog receives the same timeout, configuration and numPad flag, but its
        // outcome goes to the presenter rather than to the outer listener.
        customAmountDialog = CustomAmountDialog(context, amount, baseAmount, currency, tipConfiguration, timeout, numPad,
            object : TipDialogResultListener {
                override fun onTipSelected(tip: BigInteger) {
                    presenter.onCustomAmountSet(tip)
                }

                override fun onTimeout() {
                    presenter.onCustomAmountTimeout()
                }
            })
        customAmountDialog!!.show()
    }

    override fun showTotal(total: String) {
        totalTextView.text = total
    }

    override fun showMenu(okText: String, okEnabled: Boolean, cancelText: String, cancelVisible: Boolean) {
        okButton.text = okText
        okButton.isEnabled = okEnabled
        cancelButton.text = cancelText
        cancelButton.visibility = if (cancelVisible) View.VISIBLE else View.GONE
    }

    override fun showFooter(text: String) {
        footerTextView.text = text
    }

    override fun close() {
        // The child dialog is dismissed and its reference cleared first; the dismiss() that
        // follows then fires the onClosed listener set in init.
        customAmountDialog?.dismiss()
        customAmountDialog = null
        dismiss()
    }
}
