/*
 * Collects drawer and printer sections, in call order, into one Document map. Each section is
 * added as a shallow toMap snapshot, and its nested contents list stays shared with its builder.
 */
package printer

class DocumentBuilder {
    private val data: LinkedHashMap<String, Any> = linkedMapOf(
        "category" to "Document",
        "contents" to ArrayList<Any>(),
    )

    fun addDrawer(builder: DrawerBuilder): DocumentBuilder {
        (data["contents"] as MutableList<Map<String, Any>>).add(builder.getData().toMap())
        return this
    }

    fun addPrinter(builder: PrinterBuilder): DocumentBuilder {
        builder.getResult()
        (data["contents"] as MutableList<Map<String, Any>>).add(builder.getData().toMap())
        return this
    }

    fun getData() = data
}
