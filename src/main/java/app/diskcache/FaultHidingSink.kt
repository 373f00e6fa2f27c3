package app.diskcache

import java.io.IOException
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

/**
 * A fault hiding sink is designed to swallow exceptions which occur when writing, flushing, or
 * closing a sink. Callers can check if any fault occurred after the fact with [failed].
 */
class FaultHidingSink constructor(
  delegate: Sink,
  private val onException: (IOException) -> Unit,
) : ForwardingSink(delegate) {
  /**
   * Set on the first fault from write, flush or close, and never cleared afterwards.
   */
  var failed = false

  override fun close() {
    try {
      super.close()
    } catch (e: IOException) {
      failed = true
      onException(e)
    }
  }

  override fun flush() {
    try {
      super.flush()
    } catch (e: IOException) {
      failed = true
      onException(e)
    }
  }

  override fun write(
    source: Buffer,
    byteCount: Long,
  ) {
    // After a fault, bytes are still taken out of the source, so callers keep their usual
    // accounting while the data goes nowhere.
    if (failed) {
      source.skip(byteCount)
      return
    }

    try {
      super.write(source, byteCount)
    } catch (e: IOException) {
      failed = true
      onException(e)
    }
  }
}
