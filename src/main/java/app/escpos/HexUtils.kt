package app.escpos

import java.nio.charset.Charset

object HexUtils {
    /** The text's bytes in the named charset; an empty or unknown name uses the platform default. */
    @JvmStatic
    fun getBytes(value: String, charset: String): ByteArray =
        if (charset.isNotEmpty() && Charset.isSupported(charset)) value.toByteArray(Charset.forName(charset))
        else value.toByteArray()
}
