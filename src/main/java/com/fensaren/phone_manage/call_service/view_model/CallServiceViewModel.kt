/*
 * Loads a paged list of call-service records for the current user's shop, filtered by a service
 * status, and lets the screen delete records or mark one as handled. updateServiceStatus must run
 * first: it reads the user from local storage, builds pagingData and flips loadState around that
 * work. deleteRecords and markRecordHandled reuse the user cached by that call to get the shop id.
 * After a successful change they write a "refresh_order_list" event to events so the screen
 * reloads the list.
 */
package com.fensaren.phone_manage.call_service.view_model

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.manage.model.CallServiceListItemModel
import com.fensaren.data.manage.repository.CallServiceRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_manage.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CallServiceViewModel
 @Inject
 constructor(
     private val callServiceRepository: CallServiceRepository,
     private val userRepository: UserRepository,
 ) : ViewModel() {
     // Set to Loading while updateServiceStatus builds a new flow and Completed once pagingData
     // has been replaced, so the screen can wait for Completed before collecting.
     var loadState = mutableStateOf<LoadState>(LoadState.NoLoading) // 加载状态
         private set
     private var user: User? = null
     // Null until the first updateServiceStatus coroutine finishes, and replaced by a new flow on
     // every later call; cachedIn keeps the loaded pages in viewModelScope so the screen can
     // collect it again without reloading.
     var pagingData: Flow<PagingData<CallServiceListItemModel>>? = null
     var serviceStatus = ""
         private set
     // Holds only the latest event and starts as null; each write replaces the one before it.
     val events = MutableStateFlow<EventModel<String>?>(null)

     private fun postRefreshEvent() {
         events.value = EventModel("refresh_order_list")
     }

     // All ids go to the repository in a single batch call; if that call fails, no event is posted
     // and the list stays as it is.
     fun deleteRecords(recordIdList: MutableList<String>) {
         viewModelScope.launch {
             val shopId = user?.shopId ?: ""
             val result =
                 callServiceRepository.batchHandleCallServiceRecord(
                     shopId,
                     recordIdList,
                 )
             if (result.isSuccess) {
                 postRefreshEvent()
             }
         }
     }

     fun updateServiceStatus(serviceStatus: String) {
         // Stored before the coroutine starts, so serviceStatus shows the new filter at once,
         // while pagingData still holds the old flow until the coroutine completes.
         this.serviceStatus = serviceStatus
         viewModelScope.launch {
             loadState.value = LoadState.Loading
             val userInfo = userRepository.getUserInfoFromLocal()
             // The user is read again on every call, so later deletes and marks use the shop
             // loaded here.
             user = userInfo?.user
             val shopId = user?.shopId ?: ""
             pagingData =
                 callServiceRepository
                     .getCallServiceRecordList(shopId, serviceStatus)
                     .cachedIn(viewModelScope)
             loadState.value = LoadState.Completed
         }
     }

     fun markRecordHandled(recordId: String) {
         viewModelScope.launch {
             val shopId = user?.shopId ?: ""
             val result = callServiceRepository.updateCallServiceRecordStatus(
                 shopId,
                 recordId,
             )
             if (result.isSuccess) {
                 events.value = EventModel(
                     "toast",
                     StringUtils.getString(R.string.manage_mark_handled),
                 )
                 postRefreshEvent()
             }
         }
     }
 }
