/*
 * Enumerates the template edit modes: Index, ObjectName or NoText.
 */
package com.fensaren.project_common.new_printer.brother

enum class TemplateEditType {
    Index,
    ObjectName,
    NoText
}
