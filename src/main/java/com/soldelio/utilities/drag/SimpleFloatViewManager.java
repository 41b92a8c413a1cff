/*
 * Builds the view DragSortListView drags by snapshotting the on-screen list item into a bitmap and
 * showing it in one reused ImageView with a fixed background and padding, sized like the item.
 * onCreateFloatView and onDestroyFloatView pair up: the second clears the image and drops the
 * bitmap reference.
 */
package com.soldelio.utilities.drag;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;

/**
 * Creates the float view as an image of the dragged list item.
 */
public class SimpleFloatViewManager implements DragSortListView.FloatViewManager {
	int backgroundColor = Color.BLACK;
	private ListView listView;
	private Bitmap dragBitmap;
	private ImageView floatView;

	public SimpleFloatViewManager(ListView lv) {
		listView = lv;
	}

	@Override
	public final View onCreateFloatView(int position) {
		ListView listView = this.listView;
		int firstPosition = listView.getFirstVisiblePosition();
		// Converts an adapter position to a child index: position 5 with 1 header and first
		// visible 3 gives child 3; an item scrolled off screen has no child and yields null.
		int itemPosition = position + listView.getHeaderViewsCount() - firstPosition;
		View itemView = listView.getChildAt(itemPosition);
		if (itemView == null) {
			return null;
		}
		// Unpressing before the capture keeps the pressed highlight out of the snapshot, and the
		// bitmap is taken before the drawing cache is turned off.
		itemView.setPressed(false);
		itemView.setDrawingCacheEnabled(true);
		dragBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
		itemView.setDrawingCacheEnabled(false);

		if (floatView == null) {
			floatView = new ImageView(listView.getContext());
		}
		floatView.destroyDrawingCache();
		floatView.setDrawingCacheEnabled(true);

		Context context = IMEApplication.getAppContext();
		Resources resources = context.getResources();
		Drawable background = resources.getDrawable(R.drawable.bg_sticker_dragger);
		floatView.setBackground(background);
		floatView.setPadding(5, 2, 5, 2);
		floatView.setImageBitmap(dragBitmap);
		floatView.setLayoutParams(new ViewGroup.LayoutParams(itemView.getWidth(), itemView.getHeight()));
		return floatView;
	}

	@Override
	public void onDragFloatView(Point touch) {

	}

	@Override
	public final void onDestroyFloatView(View view) {
		ImageView iv = (ImageView) view;
		iv.setImageDrawable(null);
		dragBitmap = null;
	}
}
