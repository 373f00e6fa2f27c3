/*
 * Template id constants, plus a helper that applies one tag to an object by calling that object's
 * setter through reflection.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.Logger
import java.lang.reflect.InvocationTargetException

object EmvXmlUtil {

    const val ID_E0 = "E0"
    const val ID_E1 = "E1"
    const val ID_E2 = "E2"
    const val ID_E3 = "E3"

    // Passes the tag text to the String setter named after the tag id, e.g. id "aid" calls setAid.
    @JvmStatic
    fun setTagforObject(`object`: Any, tag: Tag) {
        try {
            // Only the first character is uppercased and the rest is kept as is. A null id throws
            // NullPointerException and an empty id throws StringIndexOutOfBoundsException. Neither
            // is caught below.
            val methodName = "set${tag.id!!.substring(0, 1).uppercase()}${tag.id!!.substring(1)}"
            // getMethod only finds public methods that take exactly one String. When no such
            // setter exists, the tag is logged and skipped rather than failing the whole parse.
            `object`::class.java.getMethod(methodName, String::class.java).invoke(`object`, tag.text)
        } catch (iae: IllegalAccessException) {
            Logger.error(iae)
        } catch (ite: InvocationTargetException) {
            Logger.error(ite)
        } catch (nsme: NoSuchMethodException) {
            Logger.error(nsme)
        }
    }
}
