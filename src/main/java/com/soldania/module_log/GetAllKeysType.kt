/*
 * Gson type token for a nullable list of nullable strings, kept at runtime by subclassing.
 */
package com.soldania.module_log

import com.google.gson.reflect.TypeToken

class GetAllKeysType : TypeToken<List<String?>?>() {
}
