/*
 * Collects printer and drawer sections into a document map whose contents list keeps call order;
 * each section is added as a shallow snapshot, so its nested action lists stay shared.
 */
package app.lornevia.builder

class DocumentBuilder2 {
    val map = linkedMapOf<String, Any>(
        "category" to "Document",
        "contents" to mutableListOf<Any>(),
    )

    fun addPrinter(builder: PrinterBuilder): DocumentBuilder2 {
        builder.printerDriver
        val contents = map["contents"] as MutableList<Any>
        contents.add(builder.map.toMap())
        return this
    }

    fun addDrawer(builder: DrawerBuilder): DocumentBuilder2 {
        val contents = map["contents"] as MutableList<Any>
        contents.add(builder.map.toMap())
        return this
    }
}
