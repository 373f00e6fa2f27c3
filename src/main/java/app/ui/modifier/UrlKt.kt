package app.ui.modifier

import android.net.Uri
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

fun String.appendQueryParams(
    params: Map<String, String>,
    isEncode: Boolean = false,
    charset: Charset = Charsets.UTF_8,
): String {
    val uri: Uri
    val originalUri: URI

    try {
        // The whole string is decoded first; any parse failure returns the input unchanged.
        val decodedUrl = URLDecoder.decode(this, charset.name())
        val cleanedDecodedUrl = decodedUrl.trim().toString()
        uri = Uri.parse(cleanedDecodedUrl)
        originalUri = URI.create(cleanedDecodedUrl)

    } catch (e: Exception) {
        return this
    }

    val builder = Uri.Builder()

    // Only the first value of each existing name survives; given params are appended and never
    // replace existing keys.
    uri.queryParameterNames.forEach { name ->
        builder.appendQueryParameter(name, uri.getQueryParameter(name))
    }

    for ((key, value) in params) {
        builder.appendQueryParameter(key, value)
    }
    val newUri = builder.build()
    val finalUri = URI(
        originalUri.scheme,
        originalUri.userInfo,
        originalUri.host,
        originalUri.port,
        originalUri.path,
        newUri.query,
        originalUri.fragment
    )
    // 最终结果
    return if (isEncode) {
        // Encodes the entire URL, including the scheme and slashes.
        URLEncoder.encode(finalUri.toString(), charset.name())
    } else {
        finalUri.toString()
    }
}
