/*
 * Holds the connection a parser works with. Reading it before it is set logs and throws an
 * unknown-error exception. deviceName is a lateinit, so it too must be assigned before it is read.
 */
package printer.parser

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import io.Connection
import logging.LogUtil

abstract class BaseResponseParser : CommandParser {

    private var _connection: Connection? = null

    var connection: Connection
        get() {
            val current = _connection
            if (current == null) {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
                LogUtil.d(LogUtil.describe(e))
                throw e
            }
            return current
        }
        set(value) {
            _connection = value
        }

    lateinit var deviceName: String
}
