/*
 * Names the table and order a badge event concerns; either id may be null.
 */
package com.fensaren.talmero.table.model

data class TableBadgeEventModel(val tableId: String?, val orderId: String?)
