/*
 * Gson type token for deserializing a nullable list of nullable LogBean entries.
 */
package com.soldania.module_log

import com.google.gson.reflect.TypeToken
import logreport.LogBean

class SendLogListType: TypeToken<List<LogBean?>?>() {
}
