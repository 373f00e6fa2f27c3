/*
 * Models one SDK log entry with its time, level, description, code, origin and identification
 * code, and formats it as a single line. Level maps the integer ids 1 to 3 to severities, and
 * mostSevere scans a list by those ids to pick the highest.
 */
package com.brother.sdk.lmprinter

/**
 * The SDK's error code is consistent.
 *
 * Each Log has a unique [identificationCode], as well as a similar Log with the same base of code.
 */
class Log (
    /**
     * Date and time of log establishment
     */
    val timeStamp: String,
    /**
     * Level of logging.
     */
    val level: Log.Level,
    /**
     * Error description
     */
    val errorDescription: String,
    
    /**
     * Error code.
     */
    val code: Int,
    
    /**
     * Where was the log called.
     */
    val whereCause: String,
    
    /**
     * Unique key of the log.
     */
    val identificationCode: String,


) {
    /**
     * Level of logging.
     */
    enum class Level(var iD: Int) {
        /**
         * Notice message.
         */
        Notice(1),
        
        /**
         * Warning message.
         */
        Warning(2),
        
        /**
         * Error message.
         */
        Error(3);


        companion object {
            @JvmStatic
            fun valueOf(id: Int): Level? {
                // This overload takes the numeric id rather than the name, and returns null for
                // any id outside 1 to 3.
                for (value in values()) {
                    if (id == value.iD) {
                        return value
                    }
                }
                return null
            }
        }
    }

    override fun toString(): String {
        // The output reads as time, origin, level name and code, then the description followed by
        // the identification code in parentheses.
        return String.format("%s %s %s %d : %s (%s)", timeStamp, whereCause, level.name, code, errorDescription, identificationCode)
    }

    companion object LogCompanion {
        
        /**
         * Return the top-ranked log in the array; among equal levels the last one.
         * Returns null in the case of an empty array.
         * @return Log
         */
        fun mostSevere (allLogs: List<Log>): Log? {
            // An empty list returns null at once. Otherwise the first entry seeds the scan, and
            // the loop compares it with itself first.
            val firstFailureLog = allLogs.firstOrNull() ?: return null

            var mostSevereLog = firstFailureLog
            for (log in allLogs) {
                // Using <= lets a later log of equal level replace the current one, so for levels
                // Error, Warning, Error the second Error is returned.
                if (mostSevereLog.level.iD <= log.level.iD) {
                    mostSevereLog = log
                }
            }
    
            return mostSevereLog
        }
    }
}
