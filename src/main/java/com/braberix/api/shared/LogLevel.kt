/*
 * Orders log verbosity from None at 0 up to Sensitive at 5.
 */
package com.braberix.api.shared

enum class LogLevel(var level: Int) {
    None(0),
    Error(1),
    Info(2),
    Full(3),
    Debug(4),
    Sensitive(5);

    /**
     * A number with no matching level, such as 9, maps to None.
     */
    fun getLogLevel(level: Int): LogLevel {
        for (logLevel in values()) {
            if (logLevel.level == level) {
                return logLevel
            }
        }

        return None
    }
}
