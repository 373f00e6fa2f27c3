/*
 * Decodes the payload of a JWT and keeps selected claims as the current device ISV parameters.
 * setParametersFromJWT builds a new ISVParameters and assigns it to one volatile field. The
 * read-only properties all read through that field, so each read sees one complete set of claims.
 */
package com.braberix.api.shared.networking.okhttp.tms

import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import java.util.Base64
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

class DeviceISVInformation {

    /**
     * Every claim is nullable with a default, so an absent claim decodes to null instead of
     * failing; the required claims are checked after decoding.
     */
    @Serializable
    data class JwtPayload(
        @SerialName("merchant_id_alpha") val merchantIdAlpha: String? = null,
        @SerialName("partner_id_alpha") val partnerIdAlpha: String? = null,
        @SerialName("sub") val subject: String? = null,
        @SerialName("userId") val userId: String? = null,
        @SerialName("userRole") val userRole: String? = null,
        @SerialName("scope") val scope: String? = null,
        @SerialName("exp") val expiration: Long? = null
    )

    val merchantIdAlpha: String
        get() = parameters.merchantIdAlpha

    val partnerIdAlpha: String
        get() = parameters.partnerIdAlpha

    val subject: String?
        get() = parameters.subject

    val userId: String?
        get() = parameters.userId

    val userRole: String?
        get() = parameters.userRole

    val scope: String?
        get() = parameters.scope

    val expiration: Long?
        get() = parameters.expiration

    data class ISVParameters(
        val merchantIdAlpha: String,
        val partnerIdAlpha: String,
        val subject: String? = null,
        val userId: String? = null,
        val userRole: String? = null,
        val scope: String? = null,
        val expiration: Long? = null
    )

    /**
     * Writers replace the whole object and never mutate it, so readers on other threads see either
     * the old set or the new one. Two separate property reads can still straddle an update.
     */
    @Volatile
    private var parameters = ISVParameters("", "")

    @Synchronized
    fun setParametersFromJWT(token: String) {
        /**
         * A JWT has the form header.payload.signature, so "a.b.c" yields payload "b", while "a.b"
         * or "a.b.c.d" is rejected.
         */
        val parts = token.split(".")
        if (parts.size != 3) throw IllegalArgumentException("Invalid JWT format")
        /**
         * The URL-safe decoder does not require padding, which JWT segments omit; illegal
         * characters throw IllegalArgumentException.
         */
        val payload = String(Base64.getUrlDecoder().decode(parts[1]))
        val json = ConverterUtil.json
        val payloadObj = json.decodeFromString<JwtPayload>(payload)

        /**
         * A missing merchant or partner claim throws before parameters is reassigned, so the
         * previous values stay in place.
         */
        val merchantIdAlpha = payloadObj.merchantIdAlpha
            ?: throw IllegalArgumentException("Missing merchant_id_alpha claim in JWT")
        val partnerIdAlpha = payloadObj.partnerIdAlpha
            ?: throw IllegalArgumentException("Missing partner_id_alpha claim in JWT")
        val subject = payloadObj.subject
        val userId = payloadObj.userId
        val userRole = payloadObj.userRole
        val scope = payloadObj.scope
        val expiration = payloadObj.expiration

        /**
         * Assigned only after every decode step has succeeded, so a failure part-way never leaves
         * a partial update.
         */
        parameters = ISVParameters(
            merchantIdAlpha = merchantIdAlpha,
            partnerIdAlpha = partnerIdAlpha,
            subject = subject,
            userId = userId,
            userRole = userRole,
            scope = scope,
            expiration = expiration
        )

        Logger.info("DeviceISVInformation - setParametersFromJWT -> JWT decoded and parameters updated")
    }
}
