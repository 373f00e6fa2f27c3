package com.fensaren.data.change_schedule.model

/** Read as a whole; no field of it is read. */
class AttendanceStatusModel
