/*
 * Collects values as strings in insertion order, with pairs stored as key=value;
 * append(1).appendPair("a", 2) prints [1, a=2].
 */
package stats;

import java.util.ArrayList;

public final class KeyValueList {
    public final ArrayList<String> list = new ArrayList<>();

    public KeyValueList append(Object value) {
        list.add(String.valueOf(value));
        return this;
    }

    public KeyValueList appendPair(String key, Object value) {
        list.add(key + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
