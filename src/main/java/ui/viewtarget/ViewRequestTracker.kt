/*
 * Keeps the request currently bound to one view and the delegate serving it, and restarts or
 * disposes that delegate as the view attaches to or leaves its window. Clearing launches a
 * main-thread coroutine to drop the delegate and keeps its job, so a request created before that
 * coroutine runs can cancel it. The synchronized methods guard currentRequest and job; setDelegate
 * is not synchronized.
 */
package ui.viewtarget

import android.view.View
import coil.request.ViewTargetRequestDelegate
import coil.util.isMainThread
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewRequestTracker(val view: View) : View.OnAttachStateChangeListener {

    var currentRequest: ViewTargetRequest? = null
        private set
    private var job: Job? = null
    private var delegate: ViewTargetRequestDelegate? = null
    private var attached: Boolean = false

    @Synchronized
    fun clearCurrentRequest() {
        job?.cancel()

        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            setDelegate(null)
        }


        currentRequest = null
    }

    @Synchronized
    fun getOrCreateRequest(request: Deferred<*>): ViewTargetRequest {

        // Reuse the current request if possible.
        if (currentRequest != null && isMainThread() && attached) {
            // Reuse happens once per reattach: onViewAttachedToWindow sets the flag when a
            // delegate exists, and this consumes it, so the next call builds a fresh request.
            attached = false
            with(currentRequest!!) {
                setJob(request)
            }
            return currentRequest!!
        }


        // Cancel any pending clear, since it belongs to the previous request.
        job?.cancel()
        job = null

        // Create and set a new request.
        val newRequest = ViewTargetRequest(view, request)
        currentRequest = newRequest
        return newRequest
    }


    fun setDelegate(delegate: ViewTargetRequestDelegate?) {
        // Dispose the previous delegate before replacing it.
        this.delegate?.dispose()
        this.delegate = delegate
    }

    override fun onViewAttachedToWindow(v: View) {
        val delegate = this.delegate ?: return

        attached = true
        delegate.restart()
    }

    override fun onViewDetachedFromWindow(v: View) {
        delegate?.dispose()
    }
}
