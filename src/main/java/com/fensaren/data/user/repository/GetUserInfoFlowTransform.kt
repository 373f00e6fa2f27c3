/*
 * Maps each JSON string from the source flow to a parsed UserInfo, using defaultValue for empty
 * strings, and emits the result into the given collector.
 */
package com.fensaren.data.user.repository

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.user.model.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun getUserInfoFlowTransform(source: Flow<String>, flowCollector: FlowCollector<UserInfo?>, defaultValue: UserInfo?){
    source.collect {
        val userInfoJson = it
        // Falls back to defaultValue when no JSON is stored
        var value = defaultValue
        if (!TextUtils.isEmpty(userInfoJson)) {
            value = GsonUtils.fromJson(userInfoJson, UserInfo::class.java)
        }

        // Emits once per source string, so collectors also receive the fallback value.
        flowCollector.emit(value)
    }
}
