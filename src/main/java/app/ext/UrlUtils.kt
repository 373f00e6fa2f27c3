/*
 * Adds query parameters to a URL string. The URL is parsed as it is, not decoded, both as an
 * Android Uri, to read its query, and as a Java URI, to keep its other parts, so encoded characters
 * in existing values stay encoded. If parsing throws, the input comes back unchanged.
 */
package app.ext

import android.net.Uri
import kotlin.text.Charsets
import java.net.URI
import java.net.URLEncoder
import java.nio.charset.Charset

fun String.appendQueryParams(params: Map<String, String>, encode:Boolean = false, charset: Charset = Charsets.UTF_8): String {
    val uri: Uri
    val javaUri: URI
    try {
        val url = this.trim()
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
    // the new query, all in their encoded forms. With encode set, the whole result is
    // percent-encoded as one string.
    val result = Uri.Builder()
        .scheme(javaUri.scheme)
        .encodedAuthority(javaUri.rawAuthority)
        .encodedPath(javaUri.rawPath)
        .encodedQuery(newUri?.encodedQuery)
        .encodedFragment(javaUri.rawFragment)
        .build().toString()
    return if (encode) URLEncoder.encode(result, charset.name()) else result
}
