/*
 * The per-service signing secrets that SignInterceptor mixes into each request's signature, keyed
 * by service and then by environment ("dev" or "production"). The secrets of the real services are
 * not part of this source tree, so every entry is empty until a build supplies them; requests are
 * then signed with an empty secret.
 */
package app.keys

object ServiceKeys {
    private val services = listOf(
        "config", "user", "crm", "sms", "report_package", "delivery", "oms", "oms_id", "merchant",
        "distribution", "message", "inventory", "dishes", "experience", "crm_marketing",
    )

    val serviceKeys: Map<String, Any> = services.associateWith { mapOf("dev" to "", "production" to "") }
}
