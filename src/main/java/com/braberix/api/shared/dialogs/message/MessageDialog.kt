/*
 * Full-screen message dialog that acts as the passive view of MessagePresenterImpl. The
 * constructor hands the texts, timeout and listener to the presenter, and the layout's two buttons
 * forward clicks to it. The presenter calls back show to fill the views and close to dismiss.
 * Views are bound in onCreate, which the first super.show() triggers, so presenter.start() must
 * come after it. Dismissal by any path reports onClosed to the presenter, which releases its event
 * registration and cancels its timer.
 */
package com.braberix.api.shared.dialogs.message

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.dialogs.FullScreenDialog
import com.braberix.api.shared.internalobjects.R

class MessageDialog(
    context: Context,
    header: String,
    msg: String,
    secondaryMsg: String,
    okText: String,
    cancelText: String,
    timeout: Long,
    listener: MessageListener
) : FullScreenDialog(context), MessageContract.View {

    /**
     * This is created in a property initializer so it exists before the init block below uses it.
     */
    private val presenter: MessageContract.Presenter = MessagePresenterImpl(
        this, EventHandler.getInstance()
    )

    private lateinit var titleTextView: TextView
    private lateinit var msgTextView: TextView
    private lateinit var secondaryTextView: TextView
    private lateinit var cancelButton: Button
    private lateinit var okButton: Button

    init {
        presenter.setListener(listener)
        presenter.setup(header, msg, secondaryMsg, okText, cancelText, timeout)

        // Whichever path dismissed the dialog, presenter cleanup runs from here.
        setOnDismissListener {
            presenter.onClosed()
        }
    }

    private fun setupViews() {
        titleTextView = findViewById(R.id.message_title)!!
        msgTextView = findViewById(R.id.message_primary_text)!!
        secondaryTextView = findViewById(R.id.message_secondary_text)!!
        okButton = findViewById<Button>(com.braberix.api.shared.objects.R.id.ok_button)!!.apply {
            setOnClickListener {
                presenter.onOkClicked()
            }
        }
        cancelButton = findViewById<Button>(com.braberix.api.shared.objects.R.id.cancel_button)!!.apply {
            setOnClickListener {
                presenter.onCancelClicked()
            }
        }
    }

    override fun close() {
        dismiss()
    }

    override fun getContentView(): Int = R.layout.message_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun show() {
        // On the first show, super.show() runs onCreate and binds the lateinit views. Starting the
        // presenter first would make its show callback touch unbound views and throw.
        super.show()
        presenter.start()
    }

    override fun show(header: String, msg: String, secondaryMsg: String, okButtonText: String, cancelButtonText: String) {
        titleTextView.text = header
        // A blank text hides its view; for example, the empty secondary message from the
        // duplicate-check dialog collapses that row.
        titleTextView.visibility = if (header.isBlank()) View.GONE else View.VISIBLE
        msgTextView.text = msg
        msgTextView.visibility = if (msg.isBlank()) View.GONE else View.VISIBLE
        secondaryTextView.text = secondaryMsg
        secondaryTextView.visibility = if (secondaryMsg.isBlank()) View.GONE else View.VISIBLE
        okButton.text = okButtonText
        cancelButton.text = cancelButtonText
        // Cancel is always made visible, while the OK button keeps whatever visibility the layout
        // gives it.
        cancelButton.visibility = View.VISIBLE
    }

}
