/*
 * Callback contract that hands a TableListActivity instance to its implementer through one method.
 */
package app.table.listener;

import com.fensaren.phone_table.table.activity.TableListActivity;

public interface TableListActivityListener {

    void onTableListActivity(TableListActivity tableActivity);
}
