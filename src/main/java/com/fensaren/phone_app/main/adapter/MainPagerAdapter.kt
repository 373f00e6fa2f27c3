/*
 * Feeds ViewPager2 one page per tab string, keeping the page count equal to the list size. Only
 * "order" maps to a real screen. Every other value gives an empty Fragment.
 */
package com.fensaren.phone_app.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import order.OrderRouter

class MainPagerAdapter(
    activity: FragmentActivity,
    private val navigationTabList: List<String>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return navigationTabList.size
    }

    override fun createFragment(position: Int): Fragment {
        // An out-of-range position yields an empty Fragment instead of throwing.
        val pageType = navigationTabList.getOrNull(position) ?: return Fragment()
        return when (pageType) {
            "order" -> OrderRouter.newOrderFragment()
            else -> Fragment()
        }
    }
}
