package com.fensaren.data.delivery.go_food.model

/** Delivery platform reply or request body; the app hands it on without reading its fields. */
class RejectModel
