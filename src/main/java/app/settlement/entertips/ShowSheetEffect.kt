package app.settlement.entertips

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

/**
 * Suspends until showSheet returns, so invoke it from a coroutine.
 */
class ShowSheetEffect(private val state: ModalBottomSheetState){
    suspend operator fun invoke(){
        showSheet(state)
    }
}
