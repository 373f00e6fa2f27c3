package com.fensaren.data.report.model

/** Read as a whole; no field of it is read. */
class TopDishReportModel
