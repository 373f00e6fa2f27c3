/*
 * Shows a full-screen signature capture dialog and forwards every button click to a presenter that
 * decides what happens. The dialog creates the presenter and hands it the listener and timeout,
 * and it binds its views in onCreate. show() then starts the presenter, which calls back into the
 * view to set texts, clear the canvas, read the bitmap or close. Dismissal by any path runs
 * presenter.onClosed, which detaches the presenter from the view and the event handler.
 */
package com.braberix.api.paymentsdk.dialogs.signature

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.braberix.api.paymentsdk.R
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.dialogs.FullScreenDialog
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.objects.R.id as ViewIds

internal class SignatureDialog(context: Context, timeout: Long, listener: SignatureListener) :
        FullScreenDialog(context), SignatureContract.View {
    /**
     * Created in a property initializer, so it already exists when the init block below wires the
     * dismiss listener and passes in the listener and timeout.
     */
    private val presenter: SignatureContract.Presenter = SignaturePresenterImpl(this, EventHandler.getInstance())
    private lateinit var titleTextView: TextView
    internal lateinit var signatureView: SignatureView
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button
    private lateinit var clearButton: Button

    init {
        // Releases the presenter when the dialog is dismissed.
        setOnDismissListener { presenter.onClosed() }
        presenter.setListener(listener)
        presenter.setup(timeout)
    }

    /**
     * Needs the inflated content view, so it runs only from onCreate; the lateinit fields stay
     * unset until then.
     */
    private fun setupViews() {
        titleTextView = findViewById<TextView>(R.id.signature_header)!!
        okButton = findViewById<Button>(ViewIds.ok_button)!!
        okButton.setOnClickListener { presenter.onOkClicked() }
        cancelButton = findViewById<Button>(R.id.cancel_button)!!
        cancelButton.setOnClickListener { presenter.onCancelClicked() }
        clearButton = findViewById<Button>(R.id.signature_clear)!!
        clearButton.setOnClickListener { presenter.onClearClicked() }
        signatureView = findViewById<SignatureView>(R.id.signature_canvas)!!
    }

    override fun clearSignature() {
        signatureView.clear()
    }

    override fun close() {
        dismiss()
    }

    override fun emptySignatureError() {
        Toast.makeText(context, I18n.translate(I18nStrings.TEXT_ENTER_YOUR_SIGN), Toast.LENGTH_SHORT).show()
    }

    override fun getContentView(): Int {
        return R.layout.signature_dialog
    }

    override fun getSignature(): Bitmap? {
        return signatureView.getBitmap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun show(header: String, okButtonText: String, cancelButtonText: String, clearButtonText: String) {
        titleTextView.text = header
        okButton.text = okButtonText
        cancelButton.text = cancelButtonText
        clearButton.text = clearButtonText
    }

    override fun show() {
        // super.show() triggers onCreate on first display, so the views are bound before start()
        // makes the presenter set their texts.
        super.show()
        presenter.start()
    }
}
