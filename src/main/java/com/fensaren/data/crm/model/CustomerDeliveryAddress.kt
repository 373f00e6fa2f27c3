package com.fensaren.data.crm.model

import java.io.Serializable

/**
 * Strings default to empty and flags to false. A non-null location must itself be Serializable for
 * this object to serialize.
 */
data class CustomerDeliveryAddress(
    /** Identifier of the address. */
    var id: String? = "",
    /** Name of the contact for this address */
    var contact_name: String? = "",
    /** Contact number for this address. */
    var contact_number: String? = "",
    /** Indicates if this address is the customer's default delivery address. */
    var is_default: Boolean? = false,
    /** Location of the delivery address. */
    var location: CustomerLocation? = null,
    /** Notes about this address. */
    var notes: String? = "",
    /** Name of the address. */
    var name: String? = "",
    var mobile: String? = "",
    /** Indicates if the address needs to be deleted */
    var deleteDeliveryAddress: Boolean? = false
) : Serializable
