/*
 * Rewrites the host part of requests that carry a "url_key" header, swapping the configured API
 * base URL for the domain the resolver returns for that key. Requests without the header pass
 * through unchanged.
 */
package interceptor

import app.date.AppEnvironment
import app.di4.ApiClients
import app.di4.DomainResolver
import logging.LogUtil
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class DynamicUrlInterceptor : Interceptor {

    /**
     * 根据url_key替换请求的基础域名
     * @return 转换后的HttpUrl
     */
    fun resolveDynamicUrl(urlKey: String, request: Request): HttpUrl? {
        LogUtil.d("dynamic interceptor =============== %s", urlKey)
        val urlFull = request.url.toString()
        // Replacement is plain text: every occurrence of the base URL string is swapped, and a
        // result that does not parse as a URL yields null. In dev builds, URLs containing "yapi"
        // only have the base removed.
        return if (AppEnvironment.isDevBuild()) {
            // 测试环境下，yapi请求只去掉基础域名
            if (urlFull.contains("yapi")) {
                val domain = ApiClients.getApiBaseUrl()
                val replace = urlFull.replace(domain, "")
                replace.toHttpUrlOrNull()
            } else {
                val domain = ApiClients.getApiBaseUrl()
                val replace = urlFull.replace(domain, DomainResolver.getDomain(urlKey))
                replace.toHttpUrlOrNull()
            }
        } else {
            val domain = ApiClients.getApiBaseUrl()
            val replace = urlFull.replace(domain, DomainResolver.getDomain(urlKey))
            replace.toHttpUrlOrNull()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val urlKey = original.header("url_key")
        val newRequest = if (urlKey != null) {
            val urlBuilder = resolveDynamicUrl(urlKey, original)
            // On a null result the original request is sent as is, with its url_key header still
            // attached. The header is removed only when rewriting succeeds.
            if (urlBuilder != null) {
                original.newBuilder()
                    .removeHeader("url_key")
                    .url(urlBuilder)
                    .build()
            } else {
                original
            }
        } else {
            original
        }
        LogUtil.d("dynamic-interceptor, %s", "headers ========= ${newRequest.headers}")
        return chain.proceed(newRequest)
    }
}
