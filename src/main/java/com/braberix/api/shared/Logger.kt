/*
 * Routes SDK log messages after masking card data. Error, Info and None go to the EventHandler
 * listener, Full and Debug become a java.util.logging warning, and Sensitive is dropped. Every
 * entry point funnels into log(level, String), and all of them are synchronized on this object, so
 * messages pass one at a time.
 */
package com.braberix.api.shared

object Logger {
    private var currentLogLevel = LogLevel.Info

    var logLevel: LogLevel
        get() = currentLogLevel
        set(logLevel) {
            // The message is sent at Info before the new level is stored.
            log(LogLevel.Info, "Setting the logging level of SDK to $logLevel")
            currentLogLevel = logLevel
        }

    @Synchronized
    fun log(level: LogLevel, obj: Any) {
        log(level, obj.toString())
    }

    @Synchronized
    fun log(level: LogLevel, message: String) {
        val sanitizedMessage = replaceSensitiveData(message)
        // Routing depends only on the message's own rank: ranks up to 2 go to the listener.
        if(LogLevel.Info.level >= level.level) {
            EventHandler.getInstance().onMessageLogged(level, sanitizedMessage)
        } else if(LogLevel.Sensitive.level != level.level) {
            java.util.logging.Logger.getLogger("SDK-Detailed-Logger").warning("***[SDK]: [${level.name.uppercase()}] -> $sanitizedMessage")
        }
    }

    fun replaceSensitiveData(log: String): String {
        var sanitized = log
        // Every emvData block and every track2Data block is masked.
        sanitized = removeTagContent(sanitized, "<emvData>", "</emvData>", "REMOVED EMVDATA")
        sanitized = removeTagContent(sanitized, "<track2Data>", "</track2Data>", "REMOVED TRACK2DATA")
        SENSITIVE_JSON_FIELD_PATTERNS.forEach { (pattern, replacement) ->
            sanitized = pattern.replace(sanitized, replacement)
        }
        return sanitized
    }

    private fun removeTagContent(log: String, openTag: String, closeTag: String, replacement: String): String {
        val openIdx = log.indexOf(openTag)
        if (openIdx == -1) return log
        val contentStart = openIdx + openTag.length
        // Example: a<emvData>9F02</emvData>b becomes a<emvData>REMOVED EMVDATA</emvData>b; with no
        // closing tag, everything after the opening tag is replaced.
        val closeIdx = log.indexOf(closeTag, contentStart)
        return when {
            closeIdx == -1 -> log.substring(0, contentStart) + replacement
            else -> log.substring(0, contentStart) + replacement + closeTag +
                removeTagContent(log.substring(closeIdx + closeTag.length), openTag, closeTag, replacement)
        }
    }

    @Synchronized
    fun debug(obj: Any) {
        log(LogLevel.Debug, obj.toString())
    }

    @Synchronized
    fun error(obj: Any) {
        log(LogLevel.Error, obj.toString())
    }

    @Synchronized
    fun info(obj: Any) {
        log(LogLevel.Info, obj.toString())
    }

    @Synchronized
    fun full(obj: Any) {
        log(LogLevel.Full, obj.toString())
    }

    @Synchronized
    fun sensitive(obj: Any) {
        log(LogLevel.Sensitive, obj.toString())
    }
}
