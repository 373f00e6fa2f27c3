/*
 * Builds the JSON reply for the web page from optional map entries, then sets code and msg, which
 * overwrite same-named keys, and logs the result.
 */
package webbridge

import logging.LogUtil

import org.json.JSONObject

fun packResponseData(code: Int = 0, msg: String = "", map: Map<String, Any>? = null): JSONObject {

    val jobj = when (map == null) {
        true -> JSONObject()
        else -> JSONObject(LinkedHashMap(map))
    }

    jobj.put("code", code)
    jobj.put("msg", msg)

    LogUtil.i("===Web page=== packResponseData: $jobj")

    return jobj
}
