// Stand-in for the PLA (pinterest-like adapter view) library, which no registry serves: a small working two-column list written from its callers.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.huewu.pla.lib.internal.PLA_AdapterView;

/**
 * Shows every adapter item, item i in column i % 2, inside a ScrollView. All item views are
 * rebuilt (no recycling) when the data set changes and on invalidateViews().
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	private static final int COLUMNS = 2;

	private final LinearLayout[] columns = new LinearLayout[COLUMNS];
	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public MultiColumnListView(Context context) {
		super(context);
		init(context);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// this > ScrollView > horizontal row > COLUMNS vertical columns of equal width.
	private void init(Context context) {
		setOrientation(VERTICAL);
		ScrollView scroll = new ScrollView(context);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		for (int c = 0; c < COLUMNS; c++) {
			columns[c] = new LinearLayout(context);
			columns[c].setOrientation(VERTICAL);
			row.addView(columns[c], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		scroll.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	/** Rebuilds every item view from the adapter. */
	public void invalidateViews() {
		rebuild();
	}

	private void rebuild() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			LinearLayout column = columns[i % COLUMNS];
			View item = adapter.getView(i, null, column);
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Adapter and listener are read at tap time.
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			column.addView(item);
		}
	}
}
