/*
 * Implements TransactionResultCallback with a handler that discards each JSON object, including
 * null.
 */
package app.json2

import callback.TransactionResultCallback
import org.json.JSONObject

class NoOpJsonSubscriber : TransactionResultCallback {
    override fun onJsonReceived(json: JSONObject?) {

    }
}
