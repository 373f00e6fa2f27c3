/*
 * Implements DeviceResultCallback with a handler that ignores every JSON object it receives.
 */
package app.json2

import callback.DeviceResultCallback
import org.json.JSONObject

class NoOpJsonListener : DeviceResultCallback {
  override fun onJsonReceived(json: JSONObject?) {

  }
}
