/*
 * Holds the "show tips when swiping a card" flag in Compose state, backed by CacheStore under a
 * single preference key. loadSettings reads the stored value, which defaults to true when nothing
 * has been saved. saveSettings updates the state first, then writes the value and shows a success
 * toast.
 */
package com.fensaren.zenritra.tips.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.project_common.cache.CacheStore
import kotlinx.coroutines.launch

class TipsSettingViewModel : ViewModel() {
    var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)

    val tipsWhenSwipe = mutableStateOf(false) // 刷卡时是否显示小费

    fun isTipsWhenSwipe(): Boolean = tipsWhenSwipe.value

    fun loadSettings() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            setTipsWhenSwipe(
                CacheStore.getBoolean(
                    Utils.getApp(),
                    "preference_key_tips_when_swipe_card",
                    true,
                ),
            )
        }

        loadState.value = LoadState.Completed
    }

    fun setTipsWhenSwipe(enabled: Boolean) {
        tipsWhenSwipe.value = enabled
    }

    fun saveSettings(enabled: Boolean) {
        viewModelScope.launch {
            setTipsWhenSwipe(enabled)
            // Uses the same key and app context as loadSettings, so the next load returns this
            // value.
            CacheStore.putBoolean(
                Utils.getApp(),
                "preference_key_tips_when_swipe_card",
                enabled,
            )

            ToastUtils.showShort(R.string.common_success)
        }
    }
}
