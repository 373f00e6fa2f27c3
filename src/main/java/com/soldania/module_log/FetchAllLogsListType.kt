/*
 * Gson type token for a nullable list of untyped, nullable elements, kept at runtime by
 * subclassing.
 */
package com.soldania.module_log

import com.google.gson.reflect.TypeToken

class FetchAllLogsListType : TypeToken<List<Any?>?>() {
}
