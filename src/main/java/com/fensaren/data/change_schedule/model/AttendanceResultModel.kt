/*
 * The attendance punch answered with a started shift or a clock-in/out; nothing reads its fields.
 */
package com.fensaren.data.change_schedule.model

class AttendanceResultModel
