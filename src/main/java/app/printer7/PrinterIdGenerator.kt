/*
 * Produces string ids made of the fixed prefix "11111#", a four-digit tag named in each method,
 * and random hex. Each call draws a new random UUID.
 */
package app.printer7

import java.util.UUID

object PrinterIdGenerator {

    /***
     * 生成5555 ID
     */
    fun generateId5555(): String {
        // A UUID without dashes is 32 hex characters. Dropping the first 10 keeps 22, so every id
        // is 6 + 4 + 22 = 32 characters long.
        val uuid = UUID.randomUUID().toString().replace("-", "")
        return "11111#5555" + uuid.substring(10)
    }

    /***
     * 生成6666 ID
     */
    fun generateId6666(): String {
        val uuid = UUID.randomUUID().toString().replace("-", "")
        return "11111#6666" + uuid.substring(10)
    }

    /***
     * 生成7777 ID
     */
    fun generateId7777(): String {
        val uuid = UUID.randomUUID().toString().replace("-", "")
        return "11111#7777" + uuid.substring(10)
    }

    /***
     * 生成3333 ID
     */
    fun generateId3333(): String {
        val uuid = UUID.randomUUID().toString().replace("-", "")
        return "11111#3333" + uuid.substring(10)
    }

    /***
     * 生成4444 ID
     */
    fun generateId4444(): String {
        val uuid = UUID.randomUUID().toString().replace("-", "")
        return "11111#4444" + uuid.substring(10)
    }
}
