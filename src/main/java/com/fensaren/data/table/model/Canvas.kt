package com.fensaren.data.table.model

/**
 * The floor-plan canvas a table or group is drawn on; only its presence is read (a table without
 * one has no layout geometry to normalise).
 */
class Canvas
