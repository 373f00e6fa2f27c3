/*
 * Shows one service-status page as Compose content backed by CallServiceViewModel. When
 * observeState runs, the fragment first pushes its status into the view model and then routes the
 * model's event stream to ToastCollector, so events turn into toasts.
 */
package com.fensaren.phone_manage.call_service.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.phone_manage.call_service.ui.page.CallServicePage
import com.fensaren.phone_manage.call_service.view_model.CallServiceViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CallServiceFragment() : Hilt_CallServiceFragment() {

    // The status is kept in the arguments, so a page the system recreates from saved state (by the
    // no-argument constructor) shows the same status.
    constructor(serviceStatus: String) : this() {
        arguments = bundleOf("serviceStatus" to serviceStatus)
    }

    private val serviceStatus: String get() = requireArguments().getString("serviceStatus", "")

    private val viewModel: CallServiceViewModel by viewModels()

    override fun loadData() {
        viewModel.updateServiceStatus(serviceStatus)
        // Shows toast events emitted by the view model
        lifecycleScope.launchWhenResumed {
            viewModel.events.collect(ToastCollector)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CallServicePage()
            }
        }
    }

}
