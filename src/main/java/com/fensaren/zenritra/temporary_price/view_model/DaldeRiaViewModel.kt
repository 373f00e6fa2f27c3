/*
 * Keeps a list of extra charges in Compose snapshot state, keyed by id, along with the selected
 * charge id and whether the dialog is showing. saveCharge either overwrites the entry for a known
 * id or adds one under a new random UUID. In both cases it builds the display name from the
 * reason, then publishes a confirmation event on events so observers can react.
 */
package com.fensaren.zenritra.temporary_price.view_model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.zenritra.R
import com.fensaren.talmero.model.EventModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import app.common.util.ResourceStrings

class DaldeRiaViewModel : ViewModel() {
    // Charges keyed by their id
    val charges: SnapshotStateMap<String, AdditionalChargeModel> = mutableStateMapOf()

    // Id of the selected charge
    val selectedChargeId: MutableState<String?> = mutableStateOf(null)

    // Dialog visibility state
    val dialogVisible: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Starts as null; after every save, whether it updates or adds, saveCharge sets it to a
     * "charge_confirm" event.
     */
    val events = MutableStateFlow<EventModel<*>?>(null)

    // Reasons for charges
    val reasonTypes: Array<String> = arrayOf("compensation", "special_food", "extra_service")

    val currentChargeId: String? get() = selectedChargeId.value

    val isDialogVisible: Boolean get() = dialogVisible.value

    fun setSelectedChargeId(id: String?) {
        selectedChargeId.value = id
    }

    fun setDialogVisible(visible: Boolean) {
        dialogVisible.value = visible
    }

    /**
     * An id that is not in the map leaves it unchanged.
     */
    fun removeCharge(id: String) {
        if (charges.containsKey(id)) {
            charges.remove(id)
        }
    }

    // Text strings for displaying reason types
    fun localizeReason(reason: String): String {
        // Any reason without a branch here, including "other", is returned unchanged as its own
        // label.
        return when (reason) {
            "compensation" -> ResourceStrings.getString(R.string.temporary_charge_compensation)
            "special_food" -> ResourceStrings.getString(R.string.temporary_charge_special_food)
            "extra_service" -> ResourceStrings.getString(R.string.temporary_charge_extra_service)
            else -> reason
        }
    }

    fun saveCharge(
        id: String?,
        reason: String,
        otherReason: String,
        amount: Long,
    ) {
        // A null id and an id no longer in the map are both treated as new, so the charge gets a
        // fresh key instead of being stored under the given id.
        if (id != null && charges.containsKey(id)) {
            charges[id] =
                AdditionalChargeModel(
                    amount = amount,
                    name =
                    if (reason == "other") {
                        otherReason
                    } else {
                        localizeReason(reason)
                    },
                    enum = reason,
                )
        } else {
            // Add new charge
            val newId = UUID.randomUUID().toString()
            charges[newId] =
                AdditionalChargeModel(
                    amount = amount,
                    name =
                    if (reason == "other") {
                        otherReason
                    } else {
                        localizeReason(reason)
                    },
                    enum = reason,
                )
        }

        events.value = EventModel<Any>("charge_confirm")
    }
}
