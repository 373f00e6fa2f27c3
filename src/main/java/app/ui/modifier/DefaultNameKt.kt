/*
 * Reports whether the string differs from every listed localized word for default.
 */
package app.ui.modifier

fun String.isNotDefault(): Boolean {
    return this !in arrayOf("默认", "Default", "Bawaan", "Tetap", "Varsayılan")
}
