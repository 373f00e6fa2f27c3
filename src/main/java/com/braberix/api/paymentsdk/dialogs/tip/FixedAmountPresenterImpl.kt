/*
 * Drives a tip screen that offers up to six percentage tips of the base amount plus an optional
 * custom amount. setup must run before start, because refresh reads tipList and currency. Each
 * click or key press updates selectedTip and tipAmount and then calls refresh, which redraws the
 * rows, total and buttons from that state. Choosing a custom amount hands control to another
 * screen and pauses key events until its result or timeout comes back.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import com.braberix.api.paymentsdk.utils.applyPercentage
import com.braberix.api.paymentsdk.utils.percentage
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.enums.PAXKeyboardKey
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import java.math.BigInteger
import kotlinx.coroutines.launch

class FixedAmountPresenterImpl(private var view: FixedAmountContract.View?,
                               private var eventHandler: EventHandler?)
    : TipPresenterImpl(view, eventHandler), FixedAmountContract.Presenter {

    private val TIP_NOT_SELECTED = -1
    /**
     * selectedTip holds this value, a tipList index or TIP_NOT_SELECTED; tipList has at most six
     * entries, so Int.MAX_VALUE never collides with an index.
     */
    private val CUSTOM_AMOUNT_TIP_SELECTED = Int.MAX_VALUE
    /**
     * customAmountTip keeps its last accepted value even after a fixed tip is chosen later.
     */
    private val CUSTOM_AMOUNT_NOT_DEFINED = BigInteger("-1")
    private val MAX_PERCENTAGE_TIPS = 6
    private var customAmountAllowed: Boolean = false
    private lateinit var tipList: List<Int>
    private var customAmountTip = CUSTOM_AMOUNT_NOT_DEFINED
    private var selectedTip: Int = TIP_NOT_SELECTED

    /**
     * Sends the current amounts, texts and filtered percentages to the custom amount screen, with
     * skip always enabled there whatever skipAllowed says.
     */
    private fun customAmountTipConfig(): TipConfiguration {
        return TipConfiguration().let {
            it.baseAmount = baseAmount
            it.headerName = header
            it.tipPercentages = tipList
            it.isEnterAmountEnabled = customAmountAllowed
            it.isSkipEnabled = true
            it.footer = footer
            it
        }
    }

    internal val okButtonEnabled: Boolean
        get() = selectedTip != TIP_NOT_SELECTED

    private fun refreshCustomAmountTip() {
        if (customAmountAllowed) {
            val customAmountView = TipPercentageView(
                    title = I18n.translate(I18nStrings.CUSTOM_AMOUNT),
                    subtitle = "",
                    selected = false
            )
            // Until a custom amount exists, the row shows only its label, with an empty subtitle,
            // and is never highlighted.
            if (customAmountTip != CUSTOM_AMOUNT_NOT_DEFINED) {
                val percentage = customAmountTip.percentage(baseAmount)
                customAmountView.title = I18n.translateC(I18nStrings.CUSTOM_PERCENTAGE, I18n.translateC(I18nStrings.PERCENTAGE, percentage))
                customAmountView.subtitle = I18n.formatCurrencyCode(customAmountTip.toString(), currency.alpha)
                customAmountView.selected = selectedTip == CUSTOM_AMOUNT_TIP_SELECTED
            }
            view?.showCustomAmountTip(customAmountView)
        } else {
            view?.hideCustomAmountTip()
        }
    }

    private fun refreshFixedTips() {
        val fixedTips = tipList.withIndex().map { (i, percentage) ->
            val title = I18n.translateC(I18nStrings.PERCENTAGE, percentage)
            val amount = baseAmount.applyPercentage(percentage.toBigInteger())
            val subtitle = I18n.formatCurrencyCode(amount.toString(), currency.alpha)
            // CUSTOM_AMOUNT_TIP_SELECTED matches no index, so choosing a custom amount clears
            // every fixed highlight.
            val isSelected = (i == selectedTip)
            TipPercentageView(title, subtitle, isSelected)
        }
        view?.showFixedTips(fixedTips)
    }

    private fun refreshMenu() {
        view?.showMenu(
                okButtonText = I18n.translate(I18nStrings.CONTINUE_BTN),
                isOkButtonEnabled = okButtonEnabled,
                skipButtonText = I18n.translate(I18nStrings.SKIP),
                isSkipButtonEnabled = skipAllowed
        )
    }

    private fun refreshTotal() {
        view?.showTotal(I18n.translateC(I18nStrings.TOTAL_DESCRIPTION, I18n.formatCurrencyCode(this.totalAmount.toString(), currency.alpha)))
    }

    override fun onCustomAmountClicked() {
        // Key events are unhooked while the custom screen is open; onCustomAmountSet or
        // onCustomAmountTimeout registers them again.
        eventHandler?.unregisterEventsDelegate(this)
        view?.showSetCustomAmount(this.amount, baseAmount, currency, customAmountTipConfig(), timeoutSeconds)
    }

    override fun onCustomAmountSet(tip: BigInteger) {
        eventHandler?.registerEventsDelegate(this)
        // A zero or negative entry keeps the previous selection and skips the redraw.
        if (tip > BigInteger.ZERO) {
            selectedTip = CUSTOM_AMOUNT_TIP_SELECTED
            customAmountTip = tip
            this.tipAmount = tip
            this.refresh()
        }
    }

    override fun onCustomAmountTimeout() {
        eventHandler?.registerEventsDelegate(this)
    }

    override fun onKeyPressed(key: String) {
        // Runs on the main dispatcher. The green key acts only when a tip is selected and the red
        // key only when skipping is allowed; other keys are ignored.
        customScope.launch {
            when (key) {
                PAXKeyboardKey.KEY_GREEN.value -> {
                    if (okButtonEnabled) {
                        onOkClicked()
                    }
                }
                PAXKeyboardKey.KEY_RED.value -> {
                    if (skipAllowed) {
                        onCancelClicked()
                    }
                }
            }
        }
    }

    override fun onTipClicked(index: Int) {
        // Tapping the selected tip again deselects it and zeroes tipAmount. Tapping another tip
        // replaces any fixed or custom choice.
        if (selectedTip == index) {
            selectedTip = TIP_NOT_SELECTED
            tipAmount = BigInteger.ZERO
        } else {
            selectedTip = index
            val percentage = tipList[selectedTip].toBigInteger()
            tipAmount = baseAmount.applyPercentage(percentage)
        }
        refresh()
    }

    override fun refresh() {
        refreshFixedTips()
        refreshCustomAmountTip()
        refreshTotal()
        refreshMenu()
    }

    override fun setup(
            amount: BigInteger,
            baseAmount: BigInteger,
            currency: Currency,
            tipConfiguration: TipConfiguration,
            timeout: Long
    ) {
        super.setup(amount,
                baseAmount,
                currency,
                tipConfiguration.headerName,
                tipConfiguration.footer,
                tipConfiguration.isSkipEnabled)
        this.customAmountAllowed = tipConfiguration.isEnterAmountEnabled
        // Non-positive percentages are dropped before the first six are kept, so [10, 0, -5, 15,
        // 20, 25, 30, 35, 40] becomes [10, 15, 20, 25, 30, 35].
        this.tipList = tipConfiguration.tipPercentages.filter { it > 0 }.take(MAX_PERCENTAGE_TIPS)
        // start reads timeoutSeconds, so it has to be set here first.
        this.timeoutSeconds = timeout
    }

}
