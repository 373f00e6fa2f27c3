/*
 * Picks one footer or placeholder for a paged list from the refresh and append load states of
 * LazyPagingItems. The when branches are checked in order and only the first match renders, so
 * refresh states take precedence over append states. Optional slots let callers supply their own
 * loading, error, empty and end-of-list content; a missing slot falls back to a default or renders
 * nothing.
 */
package app.common.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.theme.AppColors
import com.fensaren.talmero.ui.view.ButtonSize

@Composable
fun CommonLoadStateView(
    pagingItems: LazyPagingItems<out Any>,
    loading: (@Composable () -> Unit)? = null,
    endOfList: (@Composable () -> Unit)? = null,
    error: (@Composable () -> Unit)? = null,
    empty: (@Composable () -> Unit)? = null
) = Box(
    modifier = Modifier.fillMaxWidth(),
    contentAlignment = Alignment.Center
) {
    when {
        // A refresh in progress shows the loading slot only when one is given; with a null slot it
        // falls through to the empty refresh-Loading branch below.
        loading != null && pagingItems.loadState.refresh is LoadState.Loading -> {
            loading()
        }
        pagingItems.loadState.refresh is LoadState.Error -> {
            if (error == null) {
                // A refresh error without an error slot falls back to the shared empty
                // placeholder.
                CommonEmpty.EmptyContent()
            } else {
                error()
            }
        }
        // Matching here, even with no content, keeps the append branches from showing a spinner or
        // retry button during the initial load.
        pagingItems.loadState.refresh is LoadState.Loading -> {
        }
        pagingItems.loadState.append is LoadState.Loading -> {
            CircularProgressIndicator(
                Modifier
                    .padding(vertical = 12.dp)
                    .size(24.dp),
                color = AppColors.colorPrimary,
                strokeWidth = 3.dp
            )
        }
        pagingItems.loadState.append is LoadState.Error -> {
            // The button calls retry(), which re-attempts the failed append.
            ActionButton.Show(
                modifier = Modifier.padding(vertical = 12.dp),
                text = "Reload",
                size = ButtonSize.Small,
                onClick = { pagingItems.retry() }
            )
        }
        // Once paging has ended, an item count of 0 shows the empty slot and any other count shows
        // the end-of-list slot; a null slot shows nothing.
        pagingItems.loadState.append.endOfPaginationReached -> when(pagingItems.itemCount) {
            0 -> {
                if (empty != null) empty()
            }
            else -> {
                if (endOfList != null) endOfList()
            }
        }
else -> {}
    }
}
