package com.fensaren.data.table.model

/**
 * Fields are var, so geometry can be changed in place.
 */
data class RectConfig(
  var height: Int, // 高
  var width: Int, // 宽
  var x: Int, // x 坐标
  var y: Int, // y 坐标
  var rotate: Int, // 旋转
)
