/*
 * Wraps the suspending hideSheet call on a held sheet state as a callable object.
 */
package app.settlement.entertips

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.hideSheet

class HideSheetEffect(private val state: ModalBottomSheetState){
    suspend operator fun invoke(){
        hideSheet(state)
    }
}
