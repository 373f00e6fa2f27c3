/*
 * Internal pager scope c that only keeps the given PagerState in a private field.
 */
package com.google.accompanist.pager

@OptIn(ExperimentalPagerApi::class)
internal class d_2(private val a: PagerState) : c
