/*
 * Hosts the call-service screen: a Compose header at the top, a ViewPager2 below with swiping
 * disabled, and a Compose top layer. The selected tab lives in currentTab. The header reports taps
 * through setCurrentTab, and a collector pages the ViewPager2 to match, so tab changes flow only
 * through that state.
 */
package com.fensaren.phone_manage.call_service.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callservice.CallServiceHeader
import app.callservice.ComposableSingletons
import app.tabs.ServiceTabs
import com.fensaren.phone_manage.call_service.adapter.CallServicePagerAdapter
import com.fensaren.phone_manage.databinding.ActivityCallServiceBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow

@AndroidEntryPoint
class CallServiceActivity : Hilt_CallServiceActivity() {

    val binding by lazy { ActivityCallServiceBinding.inflate(layoutInflater) }

    private var currentTab = MutableStateFlow(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        viewInit(currentTab)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The saved state is deliberately discarded.
        super.onRestoreInstanceState(Bundle())
    }

    fun setCurrentTab(i: Int) {
        currentTab.value = i
    }

    fun viewInit(currTab: MutableStateFlow<Int>) {
        binding.composeCallServiceTop.setContent {
            CallServiceHeader(currTab) { setCurrentTab(it) }
        }

        binding.viewPagerCallService.adapter = CallServicePagerAdapter(this)
        binding.viewPagerCallService.isUserInputEnabled = false
        // Keeping every tab's page alive means switching tabs does not recreate them.
        binding.viewPagerCallService.offscreenPageLimit = ServiceTabs.statuses().size
        // Collection is suspended while the activity is not resumed. Because a MutableStateFlow
        // replays its latest value, the pager jumps to the current tab without animation as soon
        // as collection starts.
        lifecycleScope.launchWhenResumed {
            currTab.collect {
                binding.viewPagerCallService.setCurrentItem(it, false)
            }
        }
        binding.layerTop.setContent(ComposableSingletons.boxLambda)
    }

}
