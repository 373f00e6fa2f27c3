/*
 * Adds query parameters to a URL string. The URL is decoded and parsed both as an Android Uri, to
 * read its query, and as a Java URI, to keep its other parts. If decoding or parsing throws, the
 * input comes back unchanged.
 */
package app.ext

import android.net.Uri
import kotlin.text.Charsets
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

fun String.appendQueryParams(params: Map<String, String>, encode:Boolean = false, charset: Charset = Charsets.UTF_8): String {
    val uri: Uri
    val javaUri: URI
    try {
        val url = URLDecoder.decode(this, charset.name()).trim()
        uri = Uri.parse(url)
        javaUri = URI.create(url)
    } catch (e: Exception) {
        return this
    }
    val newUriBuilder = Uri.Builder()
    // Each existing key is copied once with its first value, so repeated keys collapse. Added keys
    // are appended rather than replaced: a=1 plus a=2 gives a=1&a=2.
    for (key in uri.getQueryParameterNames()) {
        newUriBuilder.appendQueryParameter(key, uri.getQueryParameter(key))
    }
    for ((k, v) in params) {
        newUriBuilder.appendQueryParameter(k, v)
    }
    val newUri = newUriBuilder.build()
    // Rebuilds the URL from the original scheme, user info, host, port, path and fragment around
    // the new query. With encode set, the whole result is percent-encoded as one string.
    val result = URI(
        javaUri.scheme,
        javaUri.userInfo,
        javaUri.host,
        javaUri.port,
        javaUri.path,
        newUri?.query,
        javaUri.fragment
    ).toString()
    return if (encode) URLEncoder.encode(result, charset.name()) else result
}
