/*
 * Loads the locally stored user, then exposes paged messages through Compose state and finally
 * marks messages read for that user's id. All three steps run in order inside one coroutine
 * started by initPage, so the user is set before the read call uses it.
 */
package com.fensaren.phone_manage.message_center

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fensaren.data.manage.model.Message
import com.fensaren.data.manage.repository.MessageCenterRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@HiltViewModel
class MessageCenterViewModel @Inject constructor(private val userRepository: UserRepository, private val messageCenterRepository: MessageCenterRepository) : ViewModel() {

    var user: User? = null

    /**
     * Stays null until initPage's coroutine assigns it, so anything reading this state must handle
     * null first.
     */
    var pagingState: MutableState<Flow<PagingData<Message>>?> = mutableStateOf(null)

    fun initPage(){
        viewModelScope.launch {
            val userInfo = userRepository.getUserInfoFromLocal()
            user = userInfo?.user
            // cachedIn keeps loaded pages in viewModelScope, so collectors share them and they
            // last as long as the view model.
            pagingState.value = messageCenterRepository.loadMessagePages().cachedIn(viewModelScope)
            // If no user is stored locally, an empty id is passed.
            messageCenterRepository.readMessage(user?.userId?:"")
        }
    }


}
