/*
 * Shows the edited-tips preview screen and hands the routed tip list to its view model. The view
 * model receives whatever the field holds when onCreate runs, which may be null.
 */
package com.fensaren.talmero.settlement.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.talmero.settlement.model.EditTipsModel
import com.fensaren.talmero.settlement.page.SaveEditTipsPreviewPage
import com.fensaren.talmero.settlement.view_model.SaveEditTipsPreviewViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SaveEditTipsPreviewActivity(
    @Autowired(name = "edit_tips_list")
    @JvmField
    var editTipsList: ArrayList<EditTipsModel>? = null
) : Hilt_SaveEditTipsPreviewActivity() {

    val viewModel: SaveEditTipsPreviewViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SaveEditTipsPreviewPage()
        }
        // Runs after setContent, so the screen first composes with the view model's initial state.
        viewModel.setEditTips(editTipsList)
    }
}
