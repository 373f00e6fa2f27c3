package com.fensaren.data.change_schedule.exception

import com.fensaren.project_common.net.CommonException

/** The server answered 28002: a shift is already open. */
class ChangeScheduleHadCurrentShiftException : CommonException("")
