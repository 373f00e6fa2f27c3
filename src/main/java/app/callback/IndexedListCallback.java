/*
 * Declares a callback that receives a list of items together with an int value.
 */
package app.callback;

import java.util.List;

public interface IndexedListCallback {
    void onIndexedItems(List<? extends Object> list, int i);
}
