package app.config

import app.date.AppEnvironment

/**
 * Base URLs of the web pages, switched by build environment.
 */
object AppUrls {

    /** POS web hash route, dev vs prod. */
    val posBaseUrl: String
        get() = if (AppEnvironment.isDevBuild()) {
            "https://store.dev.vendor.example/#/"
        } else {
            "https://pos.store.example/#/"
        }

    /**
     * Both URLs are getters, so each read checks AppEnvironment.isDevBuild() again instead of
     * caching the first result.
     */
    val merchantBaseUrl: String
        get() = if (AppEnvironment.isDevBuild()) {
            "https://dev-mp.vendor.example/#/"
        } else {
            "https://mp.vendor.example/#/"
        }
}
