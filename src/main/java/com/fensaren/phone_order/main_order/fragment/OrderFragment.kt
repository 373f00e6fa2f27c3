/*
 * Hosts the order screen as a Compose view and keeps its view model in step with the music stream
 * volume. onCreateView first gives the view model the stream's maximum and current volume. It then
 * registers a receiver on the activity that pushes each later music-volume change. onDestroyView
 * unregisters that receiver, so it lives only as long as the view. loadData initialises the order
 * view model and refreshes the badge count on the activity-scoped notification view model.
 */
package com.fensaren.phone_order.main_order.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.fensaren.talmero.manage.valririo.view_model.CallServiceNotificationViewModel
import com.fensaren.phone_order.main_order.view_model.OrderViewModel
import com.fensaren.phone_order.main_order.ui.page.OrderPage

class OrderFragment : Hilt_OrderFragment() {
    /**
     * Scoped to this fragment, so the volume receiver updates the same instance, and that instance
     * outlives configuration changes.
     */
    private val orderViewModel: OrderViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; onDestroyView clears it after
     * unregistering.
     */
    private var volumeReceiver: BroadcastReceiver? = null

    override fun loadData() {
        orderViewModel.initialize()
        // 更新通知
        val callServiceNotificationViewModel: CallServiceNotificationViewModel by activityViewModels()
        // The activity-scoped delegate returns the instance shared by the activity's fragments, so
        // other screens see the refreshed badge count.
        callServiceNotificationViewModel.updateBadgeCount()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Follow the music stream volume while the view exists
        val audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The maximum is passed before the current level, so the view model has both values before
        // any broadcast arrives.
        orderViewModel.setScale(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat())
        orderViewModel.updateVolumeLevel(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))

        volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null && intent.action == "android.media.VOLUME_CHANGED_ACTION") {
                    // A missing extra yields -1, which never equals STREAM_MUSIC, so such
                    // broadcasts are ignored.
                    val streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                    if (streamType == AudioManager.STREAM_MUSIC) {
                        // Reads the level again from AudioManager instead of from the intent.
                        orderViewModel.updateVolumeLevel(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                    }
                }
            }
        }
        // The three-argument overload with an export flag exists only from TIRAMISU; older
        // platforms get the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"),
                Context.RECEIVER_EXPORTED)
        } else {
            requireActivity().registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        }

        return ComposeView(requireContext()).apply {
            setContent {
                OrderPage(this@OrderFragment)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver was registered on the activity, so it must be removed from the activity, or
        // it would keep the view model referenced after the view is gone.
        if (volumeReceiver != null)
            requireActivity().unregisterReceiver(volumeReceiver)
        volumeReceiver = null
    }
}
