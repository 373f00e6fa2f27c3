/*
 * Gson type token that keeps the element type of a nullable list of nullable strings at runtime.
 */
package com.soldania.module_log

import com.google.gson.reflect.TypeToken

class AddLogKeyListType: TypeToken<List<String?>?>() {
}
