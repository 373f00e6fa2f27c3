/*
 * Wraps the view model's refreshPage call as a no-argument callback.
 */
package com.fensaren.phone_report.main_report.ui.page

import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

class ModelRefreshAction(private val viewModel: NewReportViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.refreshPage()
    }
}
