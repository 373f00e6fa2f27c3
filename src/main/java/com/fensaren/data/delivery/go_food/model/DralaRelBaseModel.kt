package com.fensaren.data.delivery.go_food.model

/** Delivery platform account reply carrying a T; the app hands it on without reading its fields. */
class DralaRelBaseModel<T>
