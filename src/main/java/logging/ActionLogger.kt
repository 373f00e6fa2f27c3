package logging

import netlog.NetLogger

/** Logs a user action (such as saving printer settings) with what it acted on. */
object ActionLogger {
    fun log(action: String, data: Any?) = NetLogger.writeLog(action, data)
}
