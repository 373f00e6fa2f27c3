package com.fensaren.data.change_schedule.exception

import com.fensaren.project_common.net.CommonException

/** The server answered 28004: the shop has the shift feature turned off. */
class ChangeScheduleShiftFeatureIsCloseException : CommonException("")
