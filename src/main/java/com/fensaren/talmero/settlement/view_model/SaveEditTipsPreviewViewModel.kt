/*
 * Holds the edited tips shown for preview and submits them in one request. setEditTips must run
 * first to fill the list. saveEditTips then reads the shop id from the locally stored user, turns
 * each tip into a map and sends them all through the repository. On success it shows a toast,
 * emits the save-success event and closes the given activity. On failure it only shows a toast and
 * leaves the screen open.
 */
package com.fensaren.talmero.settlement.view_model

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.change_schedule.repository.ChangeScheduleRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.R
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.model.EditTipsModel
import eventbus.EventBus
import kotlinx.coroutines.launch

class SaveEditTipsPreviewViewModel(private val changeScheduleRepository: ChangeScheduleRepository, private val userRepository: UserRepository) : ViewModel() {

    private var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)

    /**
     * A snapshot list, so Compose readers of getEditTips recompose when setEditTips replaces its
     * contents.
     */
    private var editTips = mutableStateListOf<EditTipsModel>()

    fun saveEditTips(activity: Activity) {
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            val shopId = userInfo?.user?.shopId ?: ""

            val params = ArrayList<HashMap<String, Any>>()

            // Builds one map per tip, keyed by the request field names, so two tips give a list of
            // two maps.
            getEditTips().forEach { tip ->
                val tipParams = HashMap<String, Any>()
                tipParams["amount"] = tip.amount
                tipParams["checkout_record_id"] = tip.checkoutRecordId
                tipParams["payment_method"] = tip.paymentMethod
                params.add(tipParams)
            }

            changeScheduleRepository.submitTips(shopId, params).onSuccess {
                ToastUtils.showShort(R.string.common_success)

                // Screens that collect from the bus learn of the save through this event name.
                EventBus.events().emit(EventModel<Any>("edit_tips_event_save_success"))

                activity.finish()
            }.onFailure {
                ToastUtils.showShort(R.string.common_fail)
            }
        }
    }

    fun setEditTips(editTips: ArrayList<EditTipsModel>?) {
        // Clears before adding, so each call replaces the list instead of appending to it; a null
        // argument leaves it empty.
        this.editTips.clear()
        editTips?.let {
            this.editTips.addAll(it)
        }
    }

    fun getEditTips(): SnapshotStateList<EditTipsModel> {
        return editTips
    }
}
