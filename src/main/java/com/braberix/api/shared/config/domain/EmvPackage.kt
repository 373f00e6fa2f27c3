/*
 * Models a serializable EMV configuration package. getDrlData flattens the DRL entries of every
 * contactless record into one list, and first stamps each entry with the aid of the record that
 * holds it.
 */
package com.braberix.api.shared.config.domain

import com.braberix.api.shared.Util
import kotlinx.serialization.Serializable

@Serializable
class EmvPackage {
    var template : List<Template> = ArrayList()
    var text : String? =null
        get() {
            if (Util.isNotBlank(field)){
                return field
            }
            return ""
        }
    var emvCommonData : EmvCommonData= EmvCommonData()
    var emvCTLSData : List<EmvCTLSData> = ArrayList()
    var emvChipData : List<EmvChipData> = ArrayList()

    fun getDrlData(): List<DrlData> {
        val drlDatas: MutableList<DrlData> = ArrayList()
        for (data in emvCTLSData) {
            if (!data.drlDataList.isNullOrEmpty()) {
               // This sets aid on the original objects, which are then added by reference, so the
               // stored lists are changed too.
               data.drlDataList?.forEach {it.aid=data.aid}

                data.drlDataList?.let { drlDatas.addAll(it) }
            }
        }
        return drlDatas
    }
}
