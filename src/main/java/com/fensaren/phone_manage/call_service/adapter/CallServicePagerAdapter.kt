/*
 * Feeds a ViewPager2 one CallServiceFragment per ServiceTabs.statuses() entry, passing each
 * page the status string at its position.
 */
package com.fensaren.phone_manage.call_service.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fensaren.phone_manage.call_service.fragment.CallServiceFragment
import app.tabs.ServiceTabs

class CallServicePagerAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    /**
     * The count here and createFragment each re-read the list, so pages match positions only while
     * the list stays unchanged.
     */
    override fun getItemCount(): Int = ServiceTabs.statuses().size

    override fun createFragment(position: Int): Fragment {
        return CallServiceFragment(
            serviceStatus = ServiceTabs.statuses()[position],
        )
    }

}
