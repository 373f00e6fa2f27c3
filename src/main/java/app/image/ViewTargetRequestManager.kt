/*
 * Tracks the request bound to one view. track hands out a ViewRequestJob for each request, and
 * dispose cancels pending work and clears the delegate on the main thread. The attach and detach
 * callbacks forward to the delegate. A reattach sets a flag so that the next main-thread track
 * reuses the existing holder instead of making a new one.
 */
package app.image

import android.view.View
import android.view.View.OnAttachStateChangeListener
import androidx.annotation.MainThread
import app.util.isMainThread
import coil.request.ViewTargetRequestDelegate
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ViewTargetRequestManager(private val view: View) : OnAttachStateChangeListener {

    private var currentTarget: ViewRequestJob? = null
    private var job: Job? = null
    private var delegate: ViewTargetRequestDelegate? = null
    /**
     * Set only by onViewAttachedToWindow when a delegate exists, and cleared when track reuses the
     * current target.
     */
    private var restarted = false

    /** Dispose the attached request. */
    @Synchronized
    fun dispose() {
        job?.cancel()
        // The launched coroutine is kept in job, so a later dispose or track cancels a delegate
        // reset that has not run yet.
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            setDelegate(null)
        }
        currentTarget = null
    }

    /**
     * Cancel the previous job and set & return a new [ViewRequestJob] instance.
     */
    @Synchronized
    fun track(job: Deferred<ImageResult>): ViewRequestJob {
        val currentTarget = currentTarget
        // Reuse the current target if we're restarting.
        if (currentTarget != null && isMainThread() && restarted) {
            restarted = false
            currentTarget.setJob(job)
            return currentTarget
        }

        // Cancel any previous jobs.
        this.job?.cancel()
        this.job = null

        // Create a new target.
        val newTarget = ViewRequestJob(view, job)
        this.currentTarget = newTarget
        return newTarget
    }

    /** Set the new [ViewTargetRequestDelegate]. */
    @MainThread
    fun setDelegate(delegate: ViewTargetRequestDelegate?) {
        // The outgoing delegate gets d() before it is replaced, so setDelegate(null) from dispose
        // still reaches the old delegate.
        this.delegate?.d()
        this.delegate = delegate
    }

    @MainThread
    override fun onViewAttachedToWindow(v: View) {
        // With no delegate the attach is ignored, and restarted keeps its previous value.
        val delegate = delegate ?: return
        restarted = true
        delegate.e()
    }

    @MainThread
    override fun onViewDetachedFromWindow(v: View) {
        delegate?.d()
    }
}
