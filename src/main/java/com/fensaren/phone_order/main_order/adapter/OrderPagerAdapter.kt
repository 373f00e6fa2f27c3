/*
 * Pages of the order screen's pager, one per tab the order view model allows: new orders, unpaid
 * orders and the order history, and the history's in-store and online pages. An unknown tab gets an
 * empty fragment.
 */
package com.fensaren.phone_order.main_order.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fensaren.phone_order.main_order.fragment.HistoryInStoreOrderFragment
import com.fensaren.phone_order.main_order.fragment.HistoryOnlineOrderFragment
import com.fensaren.phone_order.main_order.fragment.HistoryOrderFragment
import com.fensaren.phone_order.main_order.fragment.NewOrderFragment
import com.fensaren.phone_order.main_order.fragment.UnpaidOrderFragment

class OrderPagerAdapter(
    fragment: Fragment,
    private val tabs: List<String>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = when (tabs.getOrNull(position)) {
        "new_order" -> NewOrderFragment()
        "unpaid" -> UnpaidOrderFragment()
        "history" -> HistoryOrderFragment()
        "history_in_store_order" -> HistoryInStoreOrderFragment()
        "history_online_synorio" -> HistoryOnlineOrderFragment()
        else -> Fragment()
    }
}
