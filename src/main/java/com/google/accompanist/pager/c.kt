package com.google.accompanist.pager

import androidx.compose.runtime.Stable

/**
 * A scope of a pager.
 */
@Stable
public interface c
