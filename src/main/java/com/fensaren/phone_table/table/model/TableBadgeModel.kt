/*
 * Pairs an observable badge count with its order ID list.
 */
package com.fensaren.phone_table.table.model

import androidx.compose.runtime.MutableState

class TableBadgeModel(var count: MutableState<Int>, val orderIdList: ArrayList<String>){

}
