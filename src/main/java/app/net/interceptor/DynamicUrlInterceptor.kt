/*
 * Rewrites a request's address by swapping RetrofitClients.primaryBaseUrl for the domain UrlManager
 * returns for the url_key header. intercept calls resolveUrl only when that header exists, and
 * removes the header only when the rewritten URL parses.
 */
package app.net.interceptor

import app.common.util.AppConfigHelper
import com.fensaren.project_common.net.RetrofitClients
import com.fensaren.project_common.net.UrlManager
import logging.LogUtil
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 通过header里的url_key字段来如何区别url地址
 *
 */

class DynamicUrlInterceptor:Interceptor {

    /**
     * Plain string replacement: in dev builds a URL containing yapi just loses the primary base,
     * so the rest must already be a full URL; otherwise the base becomes the domain for urlKey.
     * toHttpUrlOrNull yields null for an unparsable result, leaving the request untouched.
     */
    fun resolveUrl(urlKey: String, request: Request): HttpUrl? {
        LogUtil.d("dynamic interceptor =============== %s", urlKey)

        val originUrl = request.url.toString()
        if (AppConfigHelper.isDevBuild()) {
            if (originUrl.contains("yapi")) {
                val newUrl = originUrl.replace(RetrofitClients.primaryBaseUrl, "")
                return newUrl.toHttpUrlOrNull()
            }else{
                val newUrl = originUrl.replace(RetrofitClients.primaryBaseUrl, UrlManager.getDomain(urlKey))
                return newUrl.toHttpUrlOrNull()
            }
        }else{
            val newUrl = originUrl.replace(RetrofitClients.primaryBaseUrl, UrlManager.getDomain(urlKey))
            return newUrl.toHttpUrlOrNull()
        }
    }



    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val urlKey = request.header("url_key")
        if (urlKey != null) {
            val newUrl = resolveUrl(urlKey, request)
            if (newUrl != null) {
                request = request.newBuilder().removeHeader("url_key").url(newUrl).build()
            }
        }

        LogUtil.d("dynamic-interceptor, %s", "headers ========= ${request.headers}")

        return chain.proceed(request)
    }
}
