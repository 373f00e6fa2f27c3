package callback

/** Receives a printer's status byte, or -1 when it sent nothing. */
fun interface ResponseHandler {
    fun onStatus(status: Int)
}
