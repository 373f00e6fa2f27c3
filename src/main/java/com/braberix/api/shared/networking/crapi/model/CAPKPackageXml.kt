/*
 * Base class holding the list of CA key data records that CAPKPackage fills. Null fields are left
 * out when writing, and unknown properties are ignored when reading.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.p_2

import g2.b_2
import g2.c
import g2.d_2

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@d_2(localName = "CAPKPackage")
internal open class CAPKPackageXml {
    /**
     * The list starts empty and is never null unless it is reassigned.
     */
    @p_2
    @b_2(useWrapping = false)
    @c(localName = "E2")
    var capkDatas = mutableListOf<CapkData>()
}
