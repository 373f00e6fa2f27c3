/*
 * Copies collections, enumerations, iterators or arrays into a list of row entries and walks that
 * list with a forward-only cursor. Every factory returns null, not an empty cursor, for null or
 * empty input. Each element is wrapped in a new RowValue, or passed through RowValue.convert when
 * raw is set, and nextRow casts each entry to Map.
 */
package app.template.mustache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rows.RowIterator;
import rows.RowValue;

public class RowCursor implements RowIterator {
	public List rows;

	/**
	 * Starts at -1 so the first nextRow call moves to element 0; reset sets it back to -1.
	 */
	public int index = -1;

	public RowCursor(List rs) {
		rows = rs;
	}

	public static RowIterator fromCollection(Collection rs) {
		return fromCollectionWith(rs, false);
	}

	public static RowIterator fromCollectionWith(Collection rs, boolean raw) {
		if (rs == null || rs.size() < 1) {
			return null;
		}
		return fromIteratorWith(rs.iterator(), raw);
	}

	public static RowIterator fromEnumeration(Enumeration rs) {
		if (rs == null || !rs.hasMoreElements()) {
			return null;
		}
		List list = new ArrayList();
		while (rs.hasMoreElements()) {
			// Enumerations are always wrapped in a new RowValue; this factory has no raw option.
			list.add(new RowValue(rs.nextElement()));
		}
		return new RowCursor(list);
	}

	public static RowIterator fromIterator(Iterator rs) {
		return fromIteratorWith(rs, false);
	}

	public static RowIterator fromIteratorWith(Iterator rs, boolean raw) {
		if (rs == null || !rs.hasNext()) {
			return null;
		}
		List list = new ArrayList();
		while (rs.hasNext()) {
			Object value = rs.next();
			if (raw) {
				list.add(RowValue.convert(value));
			} else {
				list.add(new RowValue(value));
			}
		}
		return new RowCursor(list);
	}

	public static RowIterator fromArray(Object[] rs, boolean raw) {
		if (rs == null || rs.length < 1) {
			return null;
		}
		List list = new ArrayList();
		for (int index = 0; index < rs.length; ++index) {
			Object value = rs[index];
			if (raw) {
				list.add(RowValue.convert(value));
			} else {
				list.add(new RowValue(value));
			}
		}
		return new RowCursor(list);
	}

	@Override
	public String[] getColumnNames() {
		return null;
	}

	@Override
	public Map nextRow() {
		index += 1;
		// Past the last row the index keeps growing and null is returned; hasNext stays false
		// until reset.
		if (rows == null || index >= rows.size()) {
			return null;
		}
		return (Map)rows.get(index);
	}

	@Override
	public String[] getRow() {
		return null;
	}

	@Override
	public boolean hasNext() {
		return rows != null && rows.size() > index + 1;
	}

	@Override
	public void reset() {
		index = -1;
	}
}
