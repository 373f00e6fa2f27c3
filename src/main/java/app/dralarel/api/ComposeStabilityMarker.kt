/*
 * Declares an empty singleton object, with no fields or methods.
 */
package app.dralarel.api

object ComposeStabilityMarker
