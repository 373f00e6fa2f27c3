/*
 * Hosts Compose content in a ComposePresentation. If the first child of the content frame is
 * already a ComposeView, that view receives the new parent context and content. Otherwise a new
 * ComposeView is built, missing view-tree owners are filled in on the decor view, and the view
 * becomes the content with wrap-content params. That last step goes through the overridden
 * setContentView, which sets the owners again.
 */
package com.fensaren.hardware.screen2

import android.os.Build
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner

/**
 * Wrap-content in both directions, so the ComposeView takes its content's size rather than filling
 * the frame.
 */
private val DefaultActivityContentLayoutParams =
    ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

/**
 * Composes the given composable into the given presentation. The [content] will become the root
 * view of the given [ComposePresentation]. If the presentation already hosts a [ComposeView],
 * that view is reused.
 *
 * An optional [parent] can be provided to set the [CompositionContext] explicitly. This can be
 * useful when used for nested compositions.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public fun ComposePresentation.setContent(
    parent: CompositionContext? = null,
    content: @Composable () -> Unit,
) {
    // Reading decorView creates the decor if needed. A non-ComposeView child, or an empty frame,
    // leads to a new ComposeView replacing the content.
    val existingComposeView = window?.decorView
        ?.findViewById<ViewGroup>(android.R.id.content)
        ?.getChildAt(0) as? ComposeView

    if (existingComposeView != null) {
        with(existingComposeView) {
            setParentCompositionContext(parent)
            setContent(content)
        }
    } else {
        // Make sure every internal view tree owner is set before manipulating
        // the view hierarchy, so they can be captured by downstream view composition strategies
        ComposeView(context).apply {
            setParentCompositionContext(parent)
            setContent(content)
        }.also { setOwners() }
            .let { setContentView(it, DefaultActivityContentLayoutParams) }
    }
}

/**
 * Fills in only the owners that are missing and keeps any already set on the decor view.
 */
private fun ComposePresentation.setOwners() {
    val decorView = window?.decorView
    if (decorView != null) {
        if (decorView.findViewTreeLifecycleOwner() == null) {
            decorView.setViewTreeLifecycleOwner(this)
        }
        if (decorView.findViewTreeViewModelStoreOwner() == null) {
            decorView.setViewTreeViewModelStoreOwner(this)
        }
    }
}
