/*
 * Returns the table's values view wrapped as a synchronized collection that locks on the table
 * itself.
 */
package app.template.mustache;

import j$.util.DesugarCollections;

import java.util.Collection;
import java.util.Hashtable;

public final class HashtableValues {
	public static Collection synchronizedValues(Hashtable<?, ?> table) {
		return DesugarCollections.bridge_synchronizedCollection(table.values(), table);
	}
}
