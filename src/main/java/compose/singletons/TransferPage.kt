/*
 * Draws the transfer screen as a white Scaffold whose top bar and content slots both come from the
 * shared TransferSingletons object.
 */
package compose.singletons

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import android.annotation.SuppressLint

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TransferPage(){
    Scaffold(
        topBar = TransferSingletons.topBar,
        backgroundColor = Color.White,
        content = TransferSingletons.content
    )
}
