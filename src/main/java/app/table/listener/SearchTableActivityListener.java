/*
 * Callback contract that hands a SearchTableActivity instance to its implementer through one
 * method.
 */
package app.table.listener;

import com.fensaren.phone_table.table.activity.SearchTableActivity;

public interface SearchTableActivityListener {
    void onSearchTableActivity(SearchTableActivity searchTableActivity);
}
