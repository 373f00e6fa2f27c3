/*
 * Pairs a view with its current deferred request, which setJob can later replace.
 */
package app.image

import android.view.View
import kotlinx.coroutines.Deferred

internal class ViewRequestJob(
    val view: View, job: Deferred<ImageResult>,
) : JobHolder {

    @Volatile
    private var job = job

    fun setJob(job: Deferred<ImageResult>) {
        this.job = job
    }
}
