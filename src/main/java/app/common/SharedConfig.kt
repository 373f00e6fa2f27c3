/*
 * Shared settings holder; appCode is settable only inside this object.
 */
package app.common

object SharedConfig {
    var storedValue = ""

    var appCode = "10009"
        private set
}
