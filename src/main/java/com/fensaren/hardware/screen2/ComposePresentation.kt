/*
 * Lets a secondary-display Presentation host Jetpack Compose and ViewModels by making it act as a
 * lifecycle, ViewModel store, saved-state, back-dispatcher and context-aware owner. The dialog
 * callbacks drive one LifecycleRegistry: onStart moves it to STARTED, onSaveInstanceState drops it
 * to CREATED and onStop to DESTROYED, and observers added in init react to those events. onCreate
 * restores saved state, notifies context listeners and then inflates contentLayoutId through the
 * overridden setContentView, which first attaches this object to the decor view as view-tree
 * owner. The ViewModelStore is created lazily, or taken from the wrapping activity's retained
 * instance.
 */
package com.fensaren.hardware.screen2

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Presentation
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.contextaware.ContextAware
import androidx.activity.contextaware.ContextAwareHelper
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import java.util.concurrent.atomic.AtomicInteger

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
open class ComposePresentation constructor(
    outerContext: Context,
    display: Display,
    themeResId: Int = 0,
    @LayoutRes
    val contentLayoutId: Int = 0,
    windowType: Int = when(outerContext) {
        is Service, is Application -> {
            // Service and Application contexts have no activity window, so by default they get an
            // overlay window type: TYPE_APPLICATION_OVERLAY from Android O on, TYPE_SYSTEM_ALERT
            // before. Any other context gets 0, which init takes to mean keep the dialog's own
            // type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
        }
        else -> {
            0
        }
    }
) :
    Presentation(
        ContextWrapper(outerContext), display, themeResId
    ),
    ContextAware,
    LifecycleOwner,
    ViewModelStoreOwner,
    HasDefaultViewModelProviderFactory,
    SavedStateRegistryOwner,
    OnBackPressedDispatcherOwner {
    
    // Same key string that init registers with the saved-state registry.
    private val ACTIVITY_RESULT_TAG = "android:support:activity-result"

    // Expected shape of the object the wrapping activity retains.
    // getLastCustomNonConfigurationInstance reads custom from it, and ensureViewModelStore reads
    // viewModelStore.
    class NonConfigurationInstances {
        var custom: Any? = null
        var viewModelStore: ViewModelStore? = null
    }

    // ContextAware
    val mContextAwareHelper = ContextAwareHelper()

    // ViewModelStoreOwner
    private var mViewModelStore: ViewModelStore? = null

    // LifecycleOwner
    private val mLifecycleRegistry = LifecycleRegistry(this)

    // HasDefaultViewModelProviderFactory
    private var mDefaultFactory: ViewModelProvider.Factory? = null

    // OnBackPressedDispatcherOwner
    private val mOnBackPressedDispatcher = OnBackPressedDispatcher {
        // Fallback the dispatcher runs when no enabled callback handles back. It calls the
        // inherited dialog onBackPressed, which cancels a cancelable dialog. It swallows only the
        // IllegalStateException raised after state was saved and rethrows any other.
        try {
            super.onBackPressed()
        } catch (e: IllegalStateException) {
            if (!TextUtils.equals(
                    e.message,
                    "Can not perform this action after onSaveInstanceState"
                )
            ) {
                throw e
            }
        }
    }

    // Controller that onCreate restores and onSaveInstanceState saves; its registry backs the
    // savedStateRegistry override and is also exposed as savedStateRegistry1.
    val mSavedStateRegistryController: SavedStateRegistryController =
        SavedStateRegistryController.create(this)

    private val mNextLocalRequestCode = AtomicInteger()

    init {
        // The window type changes only when it is non-zero.
        if (windowType != 0) {
            window?.setType(windowType)
        }
        check(lifecycle != null) { "getLifecycle() returned null in ComponentActivity's " + "constructor. Please make sure you are lazily constructing your Lifecycle " + "in the first call to getLifecycle() rather than relying on field " + "initialization." }
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and later, ON_STOP cancels input events still queued for the decor view.
            // peekDecorView returns null rather than creating a decor just for this.
            lifecycle.addObserver(LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    val window = window
                    val decor = window?.peekDecorView()
                    if (decor != null) {
                        Api19Impl.cancelPendingInputEvents(decor)
                    }
                }
            })
        }
        // ON_DESTROY is reached from onStop here. The getter throws if the context has no
        // Application.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Clear out the available context
                mContextAwareHelper.clearAvailableContext()
                // And clear the ViewModelStore
                viewModelStore.clear()
            }
        })
        // One-shot observer: the first event dispatched makes sure the ViewModelStore exists, then
        // the observer removes itself.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                ensureViewModelStore()
                lifecycle.removeObserver(this)
            }
        })

        // Registers an empty-Bundle provider under the activity-result key. Registering one key
        // twice on a registry throws, so this can run only once per registry.
        savedStateRegistry.registerSavedStateProvider(
            "android:support:activity-result",
            SavedStateRegistry.SavedStateProvider {
                Bundle()
            })
        addOnContextAvailableListener {

        }
    }

    /**
     * Returns the custom object held by the retained [NonConfigurationInstances] of the
     * activity behind this presentation, or null if there is none.
     *
     * @see onRetainCustomNonConfigurationInstance
     */
    fun getLastCustomNonConfigurationInstance(): Any? {
        // The retained object must be a NonConfigurationInstances or null; any other type makes
        // this cast throw.
        val nc: NonConfigurationInstances? = getLastNonConfigurationInstance() as NonConfigurationInstances?
        return nc?.custom
    }

    /**
     * Returns the non-configuration instance retained by the activity that this
     * presentation's context wraps, or null if the context is not an activity.
     */
    private fun getLastNonConfigurationInstance(): Any? {
        var baseContext: Context
        // Only one ContextWrapper layer is peeled. If the activity sits deeper, the result is
        // null.
        if (context is ContextWrapper) {
            baseContext = (context as ContextWrapper).baseContext
        } else {
            baseContext = context
        }
        val activity: Activity? = if (baseContext is Activity) baseContext else null
        return activity?.lastNonConfigurationInstance
    }

    /**
     * No custom non-configuration state is retained; always returns null.
     *
     * @see getLastCustomNonConfigurationInstance
     */
    fun onRetainCustomNonConfigurationInstance(): Any? {
        return null
    }

    /**
     * Sets this presentation as the lifecycle, view model store and saved-state registry owner of
     * the window's decor view.
     */
    private fun initViewTreeOwners() {
        // Set the view tree owners before setting the content view so that the inflation process
        // and attach listeners will see them already present
        window?.decorView?.apply {
            // Owners are set without checking, replacing any already on the decor view. Reading
            // decorView creates the decor if it does not exist yet.
            this.setViewTreeLifecycleOwner(this@ComposePresentation)
            this.setViewTreeViewModelStoreOwner(this@ComposePresentation)
            this.setViewTreeSavedStateRegistryOwner(this@ComposePresentation)
        }
    }

    /**
     * Sets the content of the Presentation.
     *
     * @see [Activity.setContentView]
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        initViewTreeOwners()
        super.setContentView(layoutResID)
    }

    /**
     * Sets the content of the Presentation.
     *
     * @see [Activity.setContentView]
     */
    override fun setContentView(view: View) {
        initViewTreeOwners()
        super.setContentView(view)
    }

    // Same owner setup as the other overloads, with explicit layout params. The Compose setContent
    // extension enters here when it creates a new ComposeView.
    override fun setContentView(
        view: View,
        params: ViewGroup.LayoutParams?,
    ) {
        initViewTreeOwners()
        super.setContentView(view, params)
    }

    // Adds a view beside the existing content, still setting owners first.
    override fun addContentView(
        view: View,
        params: ViewGroup.LayoutParams?,
    ) {
        initViewTreeOwners()
        super.addContentView(view, params)
    }

    // The context-aware calls delegate to mContextAwareHelper, which onCreate feeds with the
    // context and ON_DESTROY clears.
    override fun addOnContextAvailableListener(listener: OnContextAvailableListener) {
        mContextAwareHelper.addOnContextAvailableListener(listener)
    }

    override fun peekAvailableContext(): Context? {
        return mContextAwareHelper.peekAvailableContext()
    }

    override fun removeOnContextAvailableListener(listener: OnContextAvailableListener) {
        mContextAwareHelper.removeOnContextAvailableListener(listener)
    }

    // Null when the application context is not an Application instance. Both ViewModel getters
    // throw in that case.
    val application: Application?
        get() {
            val appContext = context.applicationContext
            return if (appContext is Application) {
                appContext
            } else {
                null
            }
        }

    // ensureViewModelStore always leaves the field non-null, so the following !! holds.
    override val viewModelStore: ViewModelStore
        get() {
            if (application == null) {
                throw IllegalStateException("Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call.")
            }
            ensureViewModelStore()
            return mViewModelStore!!
        }

    // Only the first call with no store acts. It reuses the retained instance's store when there
    // is one and otherwise makes a new ViewModelStore; later calls return at once.
    fun ensureViewModelStore() {
        if (mViewModelStore == null) {
            val nc: NonConfigurationInstances? = getLastNonConfigurationInstance() as NonConfigurationInstances?
            if (nc != null) {
                // Restore the ViewModelStore from NonConfigurationInstances
                mViewModelStore = nc.viewModelStore
            }
            if (mViewModelStore == null) {
                mViewModelStore = ViewModelStore()
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    // The factory is built once with no default arguments and cached. It takes this object as the
    // SavedStateRegistryOwner, so it uses the savedStateRegistry override.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            if (application == null) {
                throw IllegalStateException("Your activity is not yet attached to the Application instance. You can't request ViewModel before onCreate call.")
            }
            if (mDefaultFactory == null) {
                mDefaultFactory = SavedStateViewModelFactory(application!!, this, null)
            }
            return mDefaultFactory!!
        }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = super.defaultViewModelCreationExtras

    override val onBackPressedDispatcher: OnBackPressedDispatcher
        get() = mOnBackPressedDispatcher

    override val savedStateRegistry: SavedStateRegistry
        get() = mSavedStateRegistryController.savedStateRegistry

    @get:SuppressLint("RestrictedApi")
    val savedStateRegistry1: SavedStateRegistry
        get() = mSavedStateRegistryController.savedStateRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    @MainThread
    override fun onBackPressed() {
        // Routes back presses through the dispatcher, so registered callbacks run before the
        // fallback defined above.
        mOnBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores state and announces the context before super.onCreate. The lifecycle is still
        // INITIALIZED at this point, because onStart has not advanced it yet.
        mSavedStateRegistryController.performRestore(savedInstanceState)
        mContextAwareHelper.dispatchOnContextAvailable(context)
        super.onCreate(savedInstanceState)
        // A non-zero contentLayoutId is inflated through the overridden setContentView, so owners
        // are set first. With 0 the content stays empty, ready for setContent.
        if (contentLayoutId != 0) {
            setContentView(contentLayoutId)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onSaveInstanceState(): Bundle {
        // Dropping to CREATED dispatches ON_STOP before any state is written. performSave then
        // adds the providers of mSavedStateRegistryController to the dialog's bundle.
        if (lifecycle is LifecycleRegistry) {
            (lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        }
        val outState: Bundle? = super.onSaveInstanceState()
        mSavedStateRegistryController.performSave(outState!!)
        return outState
    }

    override fun onStart() {
        super.onStart()
        // From INITIALIZED this dispatches ON_CREATE and then ON_START. The registry is never
        // moved to RESUMED.
        if (lifecycle is LifecycleRegistry) {
            (lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
            (lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        }
    }

    override fun onStop() {
        super.onStop()
        // Moving straight to DESTROYED dispatches both ON_STOP and ON_DESTROY. As a result, the
        // init observers cancel pending input and clear the ViewModelStore and the available
        // context every time the presentation stops.
        if (lifecycle is LifecycleRegistry) {
            (lifecycle as LifecycleRegistry).currentState = Lifecycle.State.DESTROYED
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    object Api19Impl {
        fun cancelPendingInputEvents(view: View) {
            view.cancelPendingInputEvents()
        }
    }
}
