/*
 * Holds a list of other managers alongside the shared base search state.
 */
package app.printer.discovery

import android.content.Context

class CompositeDeviceSearch(
    private val managers: List<Any>,
    context: Context
) : BaseDeviceSearch(context) {

    private val lock3 = Any()
}
