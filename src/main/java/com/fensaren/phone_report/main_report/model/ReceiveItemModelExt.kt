/*
 * Gives a receive item a display name for its channel: the "cash" code becomes a localized label
 * and null becomes an empty string.
 */
package com.fensaren.phone_report.main_report.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.report.model.ReceiveItemModel
import com.fensaren.phone_report.R

val ReceiveItemModel.channelName: String
    get() {
        if (this.channel == "cash") {
            return StringUtils.getString(R.string.report_cash)
        }
        return this.channel ?: ""
}
