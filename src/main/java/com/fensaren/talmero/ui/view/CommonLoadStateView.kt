/*
 * Draws one status row for a paged list by checking the refresh and append load states of
 * LazyPagingItems in priority order. Refresh state wins over append, so a first-load spinner or
 * error hides any append indicator. Append loading shows a small spinner, append failure offers a
 * retry button, and finished paging picks the empty or content slot by item count.
 */
package com.fensaren.talmero.ui.view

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

/**
 * Shows the state of a paged list: the loading slot while refreshing, an error view,
 * an append spinner or retry button, and the empty or end slot once paging has finished.
 */
@Composable
fun CommonLoadStateView(
    pagingItems: LazyPagingItems<*>,
    loading: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
    error: (@Composable () -> Unit)? = null,
    empty: (@Composable () -> Unit)? = null,
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // Only the first matching branch renders; when append is NotLoading and the end has not
        // been reached, the box stays blank.
        when {
            pagingItems.loadState.refresh is LoadState.Loading -> {
                loading?.invoke()
            }

            pagingItems.loadState.refresh is LoadState.Error -> {
                if (error == null) {
                    // A refresh error with no error slot falls back to CommonEmpty rather than
                    // showing nothing.
                    CommonEmpty()
                } else {
                    error()
                }
            }

            pagingItems.loadState.append is LoadState.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(vertical = 12.dp, horizontal = 0.dp)
                        .size(24.dp),
                    color = AppColors.dividerAlt,
                    strokeWidth = 3.dp
                )
            }

            pagingItems.loadState.append is LoadState.Error -> {
                // The button calls pagingItems.retry(), which asks paging to try the failed load
                // again.
                CommonButton(
                    modifier = Modifier.padding(vertical = 12.dp, horizontal = 0.dp),
                    text = "Reload",
                    size = ButtonSize.Small,
                    onClick = { pagingItems.retry() }
                )
            }

            pagingItems.loadState.append.endOfPaginationReached -> {
                // With the end reached and 0 items, the empty slot shows; with 5 items, the
                // content slot shows instead.
                if (pagingItems.itemCount == 0) {
                    empty?.invoke()
                } else {
                    content?.invoke()
                }
            }
        }
    }
}
