package app.ui.modifier

import android.net.Uri
import java.net.URI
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
        // The string is parsed as it is, not decoded, so encoded characters in existing values
        // stay encoded; any parse failure returns the input unchanged.
        val cleanedUrl = trim()
        uri = Uri.parse(cleanedUrl)
        originalUri = URI.create(cleanedUrl)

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
    // The parts go in encoded, so the rebuilt query keeps its encoded separators.
    val finalUri = Uri.Builder()
        .scheme(originalUri.scheme)
        .encodedAuthority(originalUri.rawAuthority)
        .encodedPath(originalUri.rawPath)
        .encodedQuery(newUri.encodedQuery)
        .encodedFragment(originalUri.rawFragment)
        .build()
    // 最终结果
    return if (isEncode) {
        // Encodes the entire URL, including the scheme and slashes.
        URLEncoder.encode(finalUri.toString(), charset.name())
    } else {
        finalUri.toString()
    }
}
