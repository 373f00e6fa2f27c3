/*
 * Holds guide state: the key of the step now shown, the key of the next step, an item layout
 * state, and the user and shop repositories.
 */
package com.fensaren.talmero.guide

import androidx.lifecycle.ViewModel
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import layout.state.ItemLayoutState

class StepGuideViewModel(val userRepository: UserRepository, val shopRepository: ShopRepository) : ViewModel(){

    /**
     * 当前正在显示的步骤对应的key
     */
    var currentStep = ""

    /**
     * 下一步骤对应的key
     */
    var pendingStep = ""

    /**
     * 业务步骤数据
     */
    val stepEvents = ItemLayoutState()

}
