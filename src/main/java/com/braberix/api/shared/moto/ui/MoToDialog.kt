/*
 * Presents a full-screen, non-cancelable card-entry form and acts only as the View of a
 * MoToContract.Presenter, which makes every decision. Construction builds the presenter, passes it
 * the listener and timeout, and reports any dismissal to presenter.onClosed. onCreate runs on the
 * first show(): it inflates the layout and attaches text watchers that forward every field edit to
 * the matching presenter method. The presenter replies through show(okButtonEnabled,
 * cardNumberError, fullDateError), which enables OK and recolors fields, and through close(),
 * which ends the dialog.
 */
package com.braberix.api.shared.moto.ui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText
import com.braberix.api.moto.ui.MoToContract
import com.braberix.api.moto.ui.MoToListener
import com.braberix.api.moto.ui.MoToPresenterImpl
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.internalobjects.R
import com.braberix.api.shared.moto.ui.textwatchers.CardNumberTextWatcher
import com.braberix.api.shared.moto.ui.textwatchers.CustomTextWatcher
import com.braberix.api.shared.moto.ui.textwatchers.CustomTextWatcherListener
import com.braberix.api.shared.moto.ui.textwatchers.ExpirationMonthTextWatcher
import com.braberix.api.shared.moto.ui.textwatchers.ExpirationYearTextWatcher

import java.util.Calendar

/**
 * MoToDialog implements the Dialog where the merchant can introduce the card information in a MoTo
 * transaction. The View interface implementation takes care of the layout and visual aspects of the
 * dialog, while the event handling is delegated to the MoToPresenter.
 */

class MoToDialog(
    context: Context,
    timeoutSeconds: Long,
    listener: MoToListener,
    val shouldShowAvs: Boolean
) : Dialog(context), MoToContract.View {

    // View
    private lateinit var enterCardLabel: TextView
    /**
     * Each lateinit view is assigned in onCreate by setupLabels, setupEditTexts or setupButtons,
     * and reading one before then throws UninitializedPropertyAccessException.
     */
    private lateinit var cardNumberLabel: TextView
    private lateinit var expirationMonthLabel: TextView
    private lateinit var expirationYearLabel: TextView
    private lateinit var securityCodeLabel: TextView
    private lateinit var zipCodeLabel: TextView
    private lateinit var addressLabel: TextView

    private lateinit var cardNumberEditText: TextInputEditText
    private lateinit var expirationMonthEditText: TextInputEditText
    private lateinit var expirationYearEditText: TextInputEditText
    private lateinit var securityCodeEditText: TextInputEditText
    private lateinit var zipCodeEditText: TextInputEditText
    private lateinit var addressEditText: TextInputEditText

    /**
     * Holds the zip code and address fields; it is found in setupLabels and shown or removed in
     * setupEditTexts according to shouldShowAvs.
     */
    private lateinit var avsCard: View

    private lateinit var okButton: Button
    private lateinit var cancelButton: Button

    /**
     * Created during construction with this dialog as its view, so it exists before any layout is
     * inflated.
     */
    private val presenter: MoToContract.Presenter = MoToPresenterImpl(this, EventHandler.instance)

    init {
        presenter.setListener(listener)
        presenter.setup(timeoutSeconds)

        // Fires on every dismissal, from close() or any other dismiss() call, so the presenter
        // always learns that the dialog ended.
        setOnDismissListener {
            presenter.onClosed()
        }
    }

    // region private
    private fun hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        val view = currentFocus
        view?.let { v ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Applies one color to both expiry labels and both fields, so month and year are flagged
     * together as a single date.
     */
    private fun setDateColor(attrColor: Int) {
        @ColorInt val textColor = ContextCompat.getColor(context, attrColor)
        expirationMonthLabel.setTextColor(textColor)
        expirationMonthEditText.setTextColor(textColor)
        expirationYearLabel.setTextColor(textColor)
        expirationYearEditText.setTextColor(textColor)
    }

    /**
     * The placeholder shows only while the field is unfocused: gaining focus empties the hint and
     * losing focus restores it. This replaces any focus listener the field already had.
     */
    private fun setHint(editText: EditText, hint: String) {
        editText.hint = hint
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, b ->
            if (b) {
                editText.hint = ""
            } else {
                editText.hint = hint
            }
        }
    }

    /**
     * Colors the card number label and field together: red when show reports an error, dark gray
     * otherwise.
     */
    private fun setPanColor(attrColor: Int) {
        @ColorInt val textColor = ContextCompat.getColor(context, attrColor)
        cardNumberLabel.setTextColor(textColor)
        cardNumberEditText.setTextColor(textColor)
    }

    /**
     * Both buttons only notify the presenter, and neither closes the dialog itself, which ends
     * only through close() or another dismiss().
     */
    private fun setupButtons() {
        okButton = findViewById(R.id.ok_button)!!
        okButton.setOnClickListener { presenter.onOkClicked() }
        okButton.text = I18n.translate(I18nStrings.CONTINUE_BTN)

        cancelButton = findViewById(R.id.cancel_button)!!
        cancelButton.setOnClickListener { presenter.onCancelClicked() }
        cancelButton.text = I18n.translate(I18nStrings.CANCEL)
    }

    private fun setupEditTexts() {
        cardNumberEditText = findViewById(R.id.cardNumberEditText)!!
        expirationMonthEditText = findViewById(R.id.expirationMonthEditText)!!
        expirationYearEditText = findViewById(R.id.expirationYearEditText)!!
        securityCodeEditText = findViewById(R.id.securityCodeEditText)!!

        setHint(cardNumberEditText, "4444 5555 6666 7777")
        cardNumberEditText.addTextChangedListener(
            CardNumberTextWatcher(object : CustomTextWatcherListener {
                override fun onUpdated(text: String) {
                    presenter.onCardNumberUpdated(text)
                }
            })
        )
        // Show the keyboard!
        cardNumberEditText.requestFocus()
        // Together with the focus request on the card number field, this asks the window to open
        // the soft keyboard as soon as it appears.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        setHint(expirationMonthEditText, "10")
        expirationMonthEditText.addTextChangedListener(
            ExpirationMonthTextWatcher(object : CustomTextWatcherListener {
                override fun onUpdated(text: String) {
                    presenter.onExpirationMonthUpdated(text)
                }
            })
        )

        setHint(expirationYearEditText, "23")
        // Besides its listener, the year watcher receives the current year, read from the device
        // calendar when the views are set up.
        expirationYearEditText.addTextChangedListener(
            ExpirationYearTextWatcher(object : CustomTextWatcherListener {
                override fun onUpdated(text: String) {
                    presenter.onExpirationYearUpdated(text)
                }
            }, Calendar.getInstance().get(Calendar.YEAR))
        )

        setHint(securityCodeEditText, "123")
        securityCodeEditText.addTextChangedListener(
            CustomTextWatcher(object : CustomTextWatcherListener {
                override fun onUpdated(text: String) {
                    presenter.onSecurityCodeUpdated(text)
                }
            })
        )

        // Both fields are looked up in every case, so their lateinit properties are assigned even
        // when avsCard is hidden.
        zipCodeEditText = findViewById(R.id.zipCodeEditText)!!
        addressEditText = findViewById(R.id.addressEditText)!!

        // GONE removes the card from the layout entirely, so it leaves no empty space.
        avsCard.visibility = if (shouldShowAvs) View.VISIBLE else View.GONE

        // Watchers are attached only when the card is shown; with shouldShowAvs false the
        // presenter never receives zip code or address updates.
        if (shouldShowAvs) {
            setHint(zipCodeEditText, "10001")
            zipCodeEditText.addTextChangedListener(
                CustomTextWatcher(object : CustomTextWatcherListener {
                    override fun onUpdated(text: String) {
                        presenter.onZipCodeUpdated(text)
                    }
                })
            )

            setHint(addressEditText, "123 Main St")
            addressEditText.addTextChangedListener(
                CustomTextWatcher(object : CustomTextWatcherListener {
                    override fun onUpdated(text: String) {
                        presenter.onAddressUpdated(text)
                    }
                })
            )
        }
    }

    /**
     * Must run before setupEditTexts, because avsCard is assigned here and read there.
     */
    private fun setupLabels() {
        enterCardLabel = findViewById(R.id.enterCardLabel)!!
        cardNumberLabel = findViewById(R.id.cardNumberLabel)!!
        expirationMonthLabel = findViewById(R.id.expirationMonthLabel)!!
        expirationYearLabel = findViewById(R.id.expirationYearLabel)!!
        securityCodeLabel = findViewById(R.id.securityCodeLabel)!!

        enterCardLabel.text = I18n.translate(I18nStrings.MOTO_ENTER_CARD)
        cardNumberLabel.text = I18n.translate(I18nStrings.MOTO_CARD_NUMBER)
        expirationMonthLabel.text = I18n.translate(I18nStrings.MOTO_EXPIRATION_MONTH)
        expirationYearLabel.text = I18n.translate(I18nStrings.MOTO_EXPIRATION_YEAR)
        securityCodeLabel.text = I18n.translate(I18nStrings.MOTO_SECURITY_CODE)

        zipCodeLabel = findViewById(R.id.zipCodeLabel)!!
        zipCodeLabel.text = I18n.translate(I18nStrings.MOTO_ZIP_CODE)

        addressLabel = findViewById(R.id.addressLabel)!!
        addressLabel.text = I18n.translate(I18nStrings.MOTO_ADDRESS)

        avsCard = findViewById(R.id.avsCard)!!
    }

    private fun setupScreen() {
        // Together these stop back presses and outside taps from dismissing the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        window?.let {
            val layoutParams = it.attributes

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = layoutParams
            // The transparent window background lets the full-screen layout draw its own backdrop
            // instead of the theme's default dialog background.
            it.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // FLAG_SECURE keeps the entered card data out of screenshots and screen recordings and
            // off non-secure displays.
            it.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private fun setupViews() {
        setupLabels()
        setupEditTexts()
        setupButtons()
    }
    // endregion

    // region MoToContract.View
    override fun close() {
        // Hides the keyboard before dismissing, while the focused view is still attached and has a
        // valid window token.
        hideKeyboard()
        dismiss()
    }

    /**
     * The layout must be set first, because setupViews looks up every view in it by id.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moto_dialog)

        setupScreen()
        setupViews()
    }

    /**
     * Each flag drives one group on its own. Example: show(false, true, false) disables OK, paints
     * the card number red and leaves both expiry fields dark gray.
     */
    override fun show(okButtonEnabled: Boolean, cardNumberError: Boolean, fullDateError: Boolean) {
        okButton.isEnabled = okButtonEnabled

        if (cardNumberError) {
            setPanColor(com.braberix.api.shared.objects.R.color.red)
        } else {
            setPanColor(com.braberix.api.shared.objects.R.color.colorDarkGray)
        }

        if (fullDateError) {
            setDateColor(com.braberix.api.shared.objects.R.color.red)
        } else {
            setDateColor(com.braberix.api.shared.objects.R.color.colorDarkGray)
        }
    }

    override fun show() {
        // super.show() runs onCreate on the first display, so the views exist before
        // presenter.start() can call back into show or close.
        super.show()
        presenter.start()
    }
    // endregion
}
