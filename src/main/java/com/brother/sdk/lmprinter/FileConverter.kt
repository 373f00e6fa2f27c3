/*
 * Abstract holder of file conversion error codes, numbered upward from the companion's base of
 * 30200.
 */
package com.brother.sdk.lmprinter

abstract class FileConverter {
    companion object FileConverterCompanion {
        private val baseErrorCode = 30200
    }
    enum class ErrorCode(val id: Int) {
        NoError(baseErrorCode),
        FileNotFound(baseErrorCode + 1),
        UnexpectedFileFormat(baseErrorCode + 2),
        IOError(baseErrorCode + 3)
    }
}
