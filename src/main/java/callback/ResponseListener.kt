package callback

/** Receives the bytes a printer sent back (empty when nothing arrived in time). */
fun interface ResponseListener {
    fun onResponse(bytes: ByteArray?)
}
