/*
 * Holds one delivery address as sixteen nullable, mutable fields, fifteen defaulting to empty
 * strings and one to a default Coordinate, and defines value equality over all of them. The
 * hand-written equals takes the place of the generated one, while hashCode, toString and copy are
 * still generated from the same constructor properties, so equal addresses hash alike.
 */
package com.fensaren.data.delivery.common.model

/**
 * Because the defaults are empty strings rather than null, an address built with no arguments is
 * not equal to one whose fields were set to null.
 */
data class DeliveryAddress(
    var detail: String? = "",
    var apt_no: String? = "",
    var building: String? = "",
    var building_name: String? = "",
    var city: String? = "",
    var company: String? = "",
    var district: String? = "",
    var floor: String? = "",
    var mobile: String? = "",
    var name: String? = "",
    var site: String? = "",
    var street: String? = "",

    var coordinate: Coordinate? = Coordinate(),
    var door_no: String? = "",
    var state: String? = "",
    var post_code: String? = ""
){
    /**
     * Returns true only when other is a DeliveryAddress and all sixteen fields match under
     * null-safe ==, so two null fields count as equal; coordinate is compared through Coordinate's
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null){
            false
        }else{
            if (other is DeliveryAddress){
                return (this.detail == other.detail)&&
                        (this.apt_no == other.apt_no) &&
                        (this.building == other.building) &&
                        (this.building_name == other.building_name) &&
                        (this.city == other.city) &&
                        (this.company == other.company)&&
                        (this.district == other.district) &&
                        (this.floor == other.floor) &&
                        (this.mobile == other.mobile) &&
                        (this.name == other.name) &&
                        (this.site == other.site) &&
                        (this.street == other.street) &&
                        (this.coordinate == other.coordinate) &&
                        (this.door_no == other.door_no) &&
                        (this.state == other.state) &&
                        (this.post_code == other.post_code)
            }else{
                false
            }
        }
    }
}
