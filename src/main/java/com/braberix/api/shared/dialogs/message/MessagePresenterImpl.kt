/*
 * Drives a MessageDialog view. setup stores the texts and timeout, and start registers with the
 * EventHandler for keypad events, shows the texts and arms an optional timer. OK, Cancel, the
 * green or red keypad key, or the timer each close the view and report one listener outcome.
 * onClosed runs on dismissal: it unregisters, drops the view and handler, and cancels the job,
 * stopping any pending timer.
 */
package com.braberix.api.shared.dialogs.message

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.enums.PAXKeyboardKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class MessagePresenterImpl(
    private var view: MessageContract.View?,
    private var eventHandler: EventHandler?
) : MessageContract.Presenter {

    /**
     * These are filled by setup; calling start before setup would throw on first read.
     */
    private lateinit var header: String
    private lateinit var msg: String
    private lateinit var secondaryMsg: String
    private lateinit var okText: String
    private lateinit var cancelText: String
    private var timeoutSeconds: Long = 0
    private var listener: MessageListener? = null

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    private val job = SupervisorJob()
    /**
     * The Main dispatcher keeps view calls on the UI thread, and the shared job lets onClosed
     * cancel every coroutine launched here.
     */
    private val customScope = CoroutineScope(Dispatchers.Main + job + exceptionHandler)

    override fun onCancelClicked() {
        view?.close()
        listener?.onCancel()
    }


    override fun onClosed() {
        eventHandler?.unregisterEventsDelegate(this)
        eventHandler = null
        job.cancel()
        view = null
    }

    override fun onKeyPressed(key: String) {
        // Keys other than green and red are ignored.
        customScope.launch {
            when (key) {
                PAXKeyboardKey.KEY_GREEN.value -> {
                    onOkClicked()
                }
                PAXKeyboardKey.KEY_RED.value -> {
                    onCancelClicked()
                }
            }
        }
    }

    override fun onOkClicked() {
        view?.close()
        listener?.onApprove()
    }

    override fun setListener(listener: MessageListener) {
        this.listener = listener
    }

    override fun setup(header: String, msg: String, secondaryMsg: String, okText: String, cancelText: String, timeout: Long) {
        this.header = header
        this.msg = msg
        this.secondaryMsg = secondaryMsg
        this.okText = okText
        this.cancelText = cancelText
        timeoutSeconds = timeout
    }

    override fun start() {
        eventHandler?.registerEventsDelegate(this)
        view?.show(header, msg, secondaryMsg, okText, cancelText)

        // Zero or a negative value disables auto-close; 30 waits 30000 ms, then closes and reports
        // onTimeout unless onClosed cancelled the job first.
        if (timeoutSeconds > 0) {
            customScope.launch {
                delay(TimeUnit.SECONDS.toMillis(timeoutSeconds))
                view?.close()
                listener?.onTimeout()
            }
        }
    }

}
