/*
 * Holds a method name, its JSON parameters as a map, and a callback name.
 */
package com.fensaren.talmero.webview.js_interface.model

data class JsInterfaceDataModel(
    // 方法
    val method: String,
    // json参数
    val params: Map<String, Any>,
    // 回调方法
    val callback: String
)
