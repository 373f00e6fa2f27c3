package com.fensaren.data.report.model

//特殊操作列表
data class SpecialOperationReportModel(
    val currency: String?,
    val items: List<SpecialOperationReportItemModel>?
)
