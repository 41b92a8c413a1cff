/*
 * Presents a cursor in a user-chosen order without touching the cursor: positionMap translates
 * list positions to cursor positions, a missing key meaning the identity, and removedIds counts
 * hidden rows so getCount shrinks. drop and remove rewrite the map, discard identity entries and
 * notify the list; every position-based getter translates before delegating, and swapping or
 * changing the cursor clears both structures.
 */
package com.soldelio.utilities.drag;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Cursor adapter that maps list positions to cursor positions so that a
 * DragSortListView can reorder and remove items.
 */
public abstract class DragSortCursorAdapter extends CursorAdapter implements
		DragSortListView.DragSortListener {

	private SparseIntArray positionMap = new SparseIntArray();

	private ArrayList<Integer> removedIds = new ArrayList<Integer>();

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		Cursor res = super.swapCursor(newCursor);
		clearMappings();
		return res;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		clearMappings();
	}

	private void clearMappings() {
		positionMap.clear();
		removedIds.clear();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(positionMap.get(position, position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(positionMap.get(position, position));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(positionMap.get(position, position),
				convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(positionMap.get(position, position), convertView,
				parent);
	}

	@Override
	public final void drop(int from, int to) {
		// Shifts the rows between from and to by one and puts the dragged row at to; from 1 to 3
		// on an empty map stores 1→2, 2→3, 3→1, so rows show as 0,2,3,1.
		if (from != to) {
			int origFrom = positionMap.get(from, from);
			if (from > to) {
				for (int i = from; i > to; --i) {
					positionMap.put(i, positionMap.get(i - 1, i - 1));
				}
			} else {
				for (int i = from; i < to; ++i) {
					positionMap.put(i, positionMap.get(i + 1, i + 1));
				}
			}
			positionMap.put(to, origFrom);
			compactMappings();
			notifyDataSetChanged();
		}
	}

	@Override
	public final void remove(int which) {
		// The removed cursor position is recorded first, so last is already the reduced count:
		// with 4 rows, removing 1 gives last 3, maps 1→2 and 2→3, and shows rows 0,2,3.
		int id = positionMap.get(which, which);
		if (!removedIds.contains(id)) {
			removedIds.add(id);
		}
		final int last = getCount();
		for (int i = which; i < last; ++i) {
			positionMap.put(i, positionMap.get(i + 1, i + 1));
		}
		positionMap.delete(last);
		compactMappings();
		notifyDataSetChanged();
	}

	// drops identity mappings
	private void compactMappings() {
		// Keys are gathered before deleting so the index-based scan isn't disturbed by removals.
		ArrayList<Integer> toRemove = new ArrayList<Integer>();
		int sz = positionMap.size();
		for (int i = 0; i < sz; ++i) {
			if (positionMap.keyAt(i) == positionMap.valueAt(i))
				toRemove.add(positionMap.keyAt(i));
		}
		sz = toRemove.size();
		for (int i = 0; i < sz; ++i) {
			positionMap.delete(toRemove.get(i));
		}
	}

	@Override
	public int getCount() {
		return super.getCount() - removedIds.size();
	}

	protected DragSortCursorAdapter() {
		// No context or cursor here; rows appear once swapCursor or changeCursor supplies one.
		super(null, null);
	}

}
