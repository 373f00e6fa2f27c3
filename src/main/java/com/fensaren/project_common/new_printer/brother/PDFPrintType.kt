/*
 * Selects whether a PDF job covers one file, several files or chosen pages.
 */
package com.fensaren.project_common.new_printer.brother

enum class PDFPrintType {
    File,
    Files,
    Pages
}
