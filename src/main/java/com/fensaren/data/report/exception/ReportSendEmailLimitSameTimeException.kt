package com.fensaren.data.report.exception

import com.fensaren.project_common.net.CommonException

/** The server answered 24001: a report of the same time range is already being sent. */
class ReportSendEmailLimitSameTimeException : CommonException("")
