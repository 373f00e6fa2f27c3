/*
 * Decides the outcome of the signature dialog and reports it to a SignatureListener as signed,
 * cancelled or timed out. Button clicks and hardware key names both lead into the same ok, cancel
 * and clear handlers. start() registers with the event handler, sets the translated texts and arms
 * an optional timeout. onClosed undoes the registration, cancels the coroutine job and drops the
 * view, after which every view call is a no-op.
 */
package com.braberix.api.paymentsdk.dialogs.signature

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.enums.PAXKeyboardKey
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

internal class SignaturePresenterImpl(view: SignatureContract.View, eventHandler: EventHandler) : SignatureContract.Presenter {
    private var view: SignatureContract.View? = view
    private var eventHandler: EventHandler? = eventHandler
    private var listener: SignatureListener? = null
    private var timeoutSeconds = 0L
    private val job = SupervisorJob()
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * Runs on the main thread; cancelling job in onClosed also stops a pending timeout coroutine.
     */
    private val customScope = CoroutineScope(Dispatchers.Main + job + exceptionHandler)

    override fun onCancelClicked() {
        view?.close()
        listener?.onCancel()
    }

    override fun onClearClicked() {
        view?.clearSignature()
    }

    override fun onClosed() {
        eventHandler?.unregisterEventsDelegate(this)
        eventHandler = null
        job.cancel()
        view = null
    }

    /**
     * Keys other than green, red and orange are ignored; each handler runs on the main dispatcher
     * because it touches views.
     */
    override fun onKeyPressed(key: String) {
        customScope.launch {
            when {
                key == PAXKeyboardKey.KEY_GREEN.value -> onOkClicked()
                key == PAXKeyboardKey.KEY_RED.value -> onCancelClicked()
                key == PAXKeyboardKey.KEY_ORANGE.value -> onClearClicked()
            }
        }
    }

    override fun onOkClicked() {
        // A null bitmap means nothing counted as drawn, so the dialog stays open and only a toast
        // is shown.
        view?.getSignature()?.run {
            view?.close()
            listener?.onSigned(this) ?: run {
                view?.emptySignatureError()
            }
        } ?: run {
            view?.emptySignatureError()
        }
    }

    override fun setListener(listener: SignatureListener) {
        this.listener = listener
    }

    override fun setup(timeout: Long) {
        timeoutSeconds = timeout
    }

    override fun start() {
        eventHandler?.registerEventsDelegate(this)
        view?.show(I18n.translate(I18nStrings.TEXT_HEADING_SIGNATURE),
                I18n.translate(I18nStrings.BN_CONFIRM),
                I18n.translate(I18nStrings.CANCEL),
                I18n.translate(I18nStrings.TEXT_SIGN_CLEAR))
        // Close the dialog and report a timeout once the given number of seconds has passed.
        if (timeoutSeconds > 0) {
            // Zero or negative timeouts skip this; for example 30 gives a 30000 ms delay, and the
            // timer stops with job if the dialog closes first.
            customScope.launch {
                delay(TimeUnit.SECONDS.toMillis(timeoutSeconds))
                view?.close()
                listener?.onTimeout()
            }
        }
    }
}
