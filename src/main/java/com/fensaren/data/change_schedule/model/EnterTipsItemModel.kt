package com.fensaren.data.change_schedule.model

import androidx.compose.runtime.MutableState
import app.payment.adyOnly

/**
 * tips_show is Compose state, so writing its value redraws any UI that reads it.
 */
data class EnterTipsItemModel(
      val item: RecordsModel,
      var amount : Long,
      var percent : Double,

      val checkout_record_id : String,
      var tips_show : MutableState<String>,
      var payment_method : String?,
      var is_already_edited : Boolean = false

) {
      // Tips are locked when any of the item's third-party payments is in the restricted channel list
      fun isTipsNotAllowEdit() : Boolean{
            // A null payment list leaves the tips editable.
            item.third_party_payment_list?.forEach {
                  // Returns on the first restricted channel found.
                  if( adyOnly.contains( it ) ) return true
            }
            return false
      }
}
