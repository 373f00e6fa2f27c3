/*
 * Collects appended characters in an internal StringWriter and returns them from toString. Each
 * append override forwards to the writer and returns this, so calls can be chained.
 */
package support.util

import java.io.StringWriter

open class StringWriterAdapter : DiscountTypes() {
    val writer = StringWriter()

    override fun append(c: Char): Appendable {
        writer.append(c)
        return this
    }

    override fun toString(): String {
        return writer.toString()
    }

    override fun append(csq: CharSequence?, start: Int, end: Int): Appendable {
        writer.append(csq, start, end)
        return this
    }
}
