/*
 * Builds a JSON reply from optional data with code and msg fields, logging it before return.
 */
package web.response

import org.json.JSONObject
import logging.LogUtil

object WebResponse {

    @JvmStatic
    fun pack(
        code: Int = 0,
        msg: String = "",
        data: Map<String, Any>? = null
    ): JSONObject {
        val json: JSONObject = if (data == null) {
            JSONObject()
        } else {
            JSONObject(LinkedHashMap(data))
        }
        // Written last, so code or msg keys in data get overwritten.
        json.put("code", code)
        json.put("msg", msg)
        LogUtil.log("===Web page=== packResponseData: $json")
        return json
    }
}
