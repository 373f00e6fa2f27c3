/*
 * Creates a PagerState starting at initialPage and keeps it across recomposition and saved-state
 * restore, using the saver from PagerState.Saver.
 */
@file:JvmName("e_2")

package com.google.accompanist.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * Create a [PagerState] and remember it.
 * @param initialPage The initial page for the pager.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
public fun a(
    initialPage: Int = 0
): PagerState = rememberSaveable(saver = PagerState.Saver) {
    // This runs only when nothing was saved, so a restored state ignores a new initialPage.
    PagerState(initialPage)
}
