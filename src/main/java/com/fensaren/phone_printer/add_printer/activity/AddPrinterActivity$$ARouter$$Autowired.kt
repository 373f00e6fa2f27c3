/*
 * Reads printer_id from the launch intent of an AddPrinterActivity into its printerId field.
 */
package com.fensaren.phone_printer.add_printer.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of the activity from its launch intent extras.
class `AddPrinterActivity$$ARouter$$Autowired` : ISyringe {
    private lateinit var serializationService: SerializationService

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddPrinterActivity
        // The current printerId is passed as the default, so with no printer_id extra the field
        // keeps its prior value, which must be non-null here.
        substitute.printerId = substitute.intent.getIntExtra("printer_id", substitute.printerId!!)
    }
}
