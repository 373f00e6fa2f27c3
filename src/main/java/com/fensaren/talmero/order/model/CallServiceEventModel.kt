/*
 * Holds a recordId with an optional call-service detail and a handled flag, initially false.
 */
package com.fensaren.talmero.order.model

import com.fensaren.data.manage.model.CallServiceDetailModel

class CallServiceEventModel(var recordId:String) {
    var callServiceDetail: CallServiceDetailModel?=null
    var isHandle: Boolean = false

}
