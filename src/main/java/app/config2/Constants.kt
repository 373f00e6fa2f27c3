package app.config2

/**
 * The signing secret of each backend service, by environment ("dev" or "production"). The
 * secrets are issued with the backend and are not part of the sources: they stay empty here, so
 * requests are signed with an empty secret until they are filled in.
 */
object Constants {
    private val services = listOf(
        "inventory", "distribution", "config", "dishes", "merchant", "report_package",
        "experience", "crm", "sms", "user", "delivery", "message", "crm_marketing", "oms", "oms_id"
    )

    fun getServiceIds(): Map<String, Any> =
        services.associateWith { mapOf("dev" to "", "production" to "") }
}
