/*
 * Carries one log record; LogReporter copies its fields into payload maps and omits a null data
 * field.
 */
package logreport

data class LogBean(
    val id: String = "-",
    val actionName: String,
    val userId: String,
    val shopId: String,
    val store: String = "",
    val countryCode: String,
    val date: String? = "",
    val xid: String? = "",
    val data: Any? = null,
)
