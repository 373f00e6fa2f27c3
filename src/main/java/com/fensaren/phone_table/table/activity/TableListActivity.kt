/*
 * Shows the table list screen by inflating activity_table_list after the base activity's onCreate;
 * the class keeps no state and no view model of its own.
 */
package com.fensaren.phone_table.table.activity

import android.os.Bundle
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_table.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TableListActivity : Hilt_TableListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_table_list)

    }

}
