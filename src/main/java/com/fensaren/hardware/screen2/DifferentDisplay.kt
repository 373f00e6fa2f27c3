/*
 * A Presentation that is its own lifecycle and saved-state owner, so views placed on the second
 * screen can find both owners through the view tree. onCreate restores saved state and then moves
 * the lifecycle to created. onStart drives it to resumed. onStop drives it to destroyed and drops
 * the registry, so a new one is built the next time it is read. Every setContentView and
 * addContentView override tags the decor view before handing off to the superclass.
 */
package com.fensaren.hardware.screen2

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * Secondary presentation display that acts as its own LifecycleOwner and
 * SavedStateRegistryOwner. Both owners are registered on the window's decor
 * view before any content view is set or added.
 */
@RequiresApi(17)
class DifferentDisplay(context: Context, display: Display) :
    Presentation(context, display), LifecycleOwner, SavedStateRegistryOwner {

    /**
     * Built in the initializer, so the registry already exists when onCreate calls performRestore.
     */
    private val savedStateRegistryController: SavedStateRegistryController =
        SavedStateRegistryController.create(this)

    private var _lifecycleRegistry: LifecycleRegistry? = null
    /**
     * The backing field is cleared in onStop, so the first read after that builds a new registry
     * that starts in the INITIALIZED state.
     */
    private val lifecycleRegistry: LifecycleRegistry
        get() {
            return _lifecycleRegistry ?: LifecycleRegistry(this).also {
                _lifecycleRegistry = it
            }
        }

    private fun initViewTreeOwners() {
        // The non-null assertions throw if the dialog has no window.
        window!!.decorView.setViewTreeLifecycleOwner(this)
        window!!.decorView.setViewTreeSavedStateRegistryOwner(this)
    }

    override fun addContentView(view: View, params: ViewGroup.LayoutParams?) {
        initViewTreeOwners()
        super.addContentView(view, params)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateRegistryController.savedStateRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore runs before the ON_CREATE event, while the lifecycle is still in its initial
        // state.
        savedStateRegistryController.performRestore(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onSaveInstanceState(): Bundle {
        val outBundle: Bundle = super.onSaveInstanceState()
        // State from registered providers is written into the same bundle the superclass filled,
        // and that bundle is what gets returned.
        savedStateRegistryController.performSave(outBundle)
        return outBundle
    }

    override fun onStart() {
        super.onStart()
        // Sending ON_RESUME moves the registry to RESUMED, and observers pass through STARTED on
        // the way.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStop() {
        // The destroy event is sent before super.onStop. The registry is then dropped, so a later
        // show begins from a new registry.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        _lifecycleRegistry = null
        super.onStop()
    }

    override fun setContentView(layoutResID: Int) {
        initViewTreeOwners()
        super.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        initViewTreeOwners()
        super.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        initViewTreeOwners()
        super.setContentView(view, params)
    }
}
