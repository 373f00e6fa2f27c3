/*
 * Holds the contact side of a delivery address, with the place details nested in a
 * DeliveryAddressV2Location, and value equality over all six fields.
 */
package com.fensaren.data.delivery.common.model

data class DeliveryAddressV2 (
    var name: String? = "",
    var telephone: String? = "",
    var label: String? = "",
    var unit_no: String? = "",
    var notes: String? = "",
    var location: DeliveryAddressV2Location? = null
){
    /**
     * Matches only another DeliveryAddressV2 whose five strings are equal and whose location is
     * equal field by field; two null locations also match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null){
            false
        }else{
            if (other is DeliveryAddressV2){
                return (this.name  == other.name)&&
                (this.telephone   == other.telephone) &&
                (this.label    == other.label) &&
                (this.unit_no   == other.unit_no)&&
                (this.notes  == other.notes) &&
                (this.location == other.location)
            }else{
                false
            }
        }
    }

}
