/*
 * Common base for printer searches, holding the Context, a SearchSession and the match-any check
 * that subclasses share.
 */
package app.printer.discovery

import android.content.Context
import app.timer.SearchSession
import app.timer.TimerScope
import daltario.connection.ConnectionSearch

abstract class BaseDeviceSearch(
    val context: Context
) : TimerScope(), ConnectionSearch 
{
    private val lock2 = Any()
    val searchSession: SearchSession = SearchSession()

    companion object {
        // True only for an exact match with the sentinel string; null counts as no match.
        fun isFirstFoundDevice(identifier: String?): Boolean = "FirstFoundDevice__DefinedByStar".compareTo(identifier ?: "") == 0
    }
}
