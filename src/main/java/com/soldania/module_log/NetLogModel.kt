/*
 * Serializable holder for one logged HTTP exchange. Callers assign the plain fields directly and
 * copy OkHttp request and response headers in through the two setters. toString joins every field
 * into newline-separated text and shows tookMS under the label totalTime.
 */
package com.soldania.module_log

import okhttp3.Headers
import java.io.Serializable

/**
 * 用于保存网络请求数据
 */
class NetLogModel : Serializable {
    var platform = "Pad"
    var url: String = ""
    var requestTime: String = ""
    var responseTime: String = ""
    var xid: String = ""
    var reqMethod: String = ""
    var reqBody: String = ""
    /**
     * LinkedHashMap keeps the headers in the order they were copied in.
     */
    var httpReqHeader: MutableMap<String, String> = LinkedHashMap()
    var httpResHeader: MutableMap<String, String> = LinkedHashMap()
    var code: Int = 0
    var httpResult: String = ""
    var tookMS:Long=0
    var serverResponseTime:Long=0

    override fun toString(): String {
        return "url: $url \n reqMethod: $reqMethod \n reqBody: $reqBody \n requestTime: $requestTime \n responseTime: $responseTime \n totalTime: $tookMS \n serverResponseTime: $serverResponseTime \n xid: $xid \n httpReqHeader: $httpReqHeader \n httpResHeader: $httpResHeader \n code: $code \n platform: $platform \n httpResult: $httpResult"
    }

    fun setHttpReqHeader(headers: Headers) {
        // Entries are added to whatever the map already holds, and a repeated header name keeps
        // only its last value.
        for (i in 0 until headers.size) {
            httpReqHeader[headers.name(i)] = headers.value(i)
        }
    }

    fun setHttpResHeader(headers: Headers) {
        for (i in 0 until headers.size) {
            httpResHeader[headers.name(i)] = headers.value(i)
        }
    }


}
