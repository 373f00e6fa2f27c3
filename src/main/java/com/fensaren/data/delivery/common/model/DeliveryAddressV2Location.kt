/*
 * Holds the country, state, city, detail and postcode of a DeliveryAddressV2, as nullable mutable
 * fields that default to empty strings.
 */
package com.fensaren.data.delivery.common.model

data class DeliveryAddressV2Location (
    var country: String? = "",
    var state: String? = "",
    var city: String? = "",
    var detail: String? = "",
    var postcode: String? = ""
){
    /**
     * Compares all five strings with null-safe ==, so two default-built locations are equal, and a
     * null field matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null){
            false
        }else{
            if (other is DeliveryAddressV2Location){
                return (this.country  == other.country)&&
                        (this.state   == other.state) &&
                        (this.city    == other.city) &&
                        (this.detail   == other.detail)&&
                        (this.postcode  == other.postcode)
            }else{
                false
            }
        }
    }

}
