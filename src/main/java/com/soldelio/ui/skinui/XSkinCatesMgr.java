/*
 * Holds the pieces shared by one row of skin-collection circles: a Glide request configuration, an
 * inflated row view with its LinearLayout container, two sizes read from dimension resources, and
 * a click listener that records statistics. Callers build it through create, which fills every
 * field except clickListener. clickListener has to be assigned before any item in the row is
 * clicked, because itemClickListener forwards each click to it first and only then logs the click
 * from the tags stored on the clicked view.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinViewCollectionItem;
import com.soldelio.skin2.model.SkinViewEntity;

public class XSkinCatesMgr {
    public RequestOptions requestOptions;
    public LinearLayout circlesContainer;
    public View skinView;
    public Context context;
    public final int circleRadius;
    public View.OnClickListener clickListener;
    public final int itemMargin;

    private XSkinCatesMgr(Context context) {
        this.context = context;
        // getDimensionPixelOffset truncates the dimension to whole pixels, while itemMargin below
        // is rounded, so a value of 7.6px gives 7 here but 8 for the margin.
        circleRadius = context.getResources().getDimensionPixelOffset(R.dimen.skin_collection_circle_radius);
        itemMargin = Math.round(this.context.getResources().getDimension(R.dimen.theme_item_margin));
    }

    private boolean isCollection;
    /**
     * The constructor is private, so this factory is the only way to get an instance; it sets
     * every field except clickListener.
     */
    public static XSkinCatesMgr create(Context context, boolean isCollection) {
        XSkinCatesMgr xBagMgrApi = new XSkinCatesMgr(context);
        // Images are cached on disk only as the transformed resource and never kept in Glide's
        // memory cache; the same placeholder drawable is shown while loading and on error.
        xBagMgrApi.requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .error(R.drawable.collection_placeholder)
                .placeholder(R.drawable.collection_placeholder);
        // The row is inflated without a parent, so the caller must attach skinView to a container
        // itself.
        xBagMgrApi.skinView = View.inflate(xBagMgrApi.context, R.layout.item_circles, null);
        xBagMgrApi.circlesContainer = (LinearLayout) xBagMgrApi.skinView
                .findViewById(R.id.ll_circles);
        xBagMgrApi.isCollection = isCollection;
        return xBagMgrApi;
    }

	/**
	 * Each clicked view must carry a SkinViewEntity under view_tag0, and a String collection id
	 * under view_tag1 unless the entity is the blank item.
	 */
	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			clickListener.onClick(v);
			// The blank collection item is logged with type 0 and the fixed id "more"; any other
			// item is logged with its own id, using type 1 when this row is not a collection and 0
			// when it is.
			if (SkinViewCollectionItem.isBlankCollectionItem((SkinViewEntity) v.getTag(R.id.view_tag0))) {
				EngineStaticsManager.addCollectionClick(0, "more");
			} else {
				String collectionId = (String) v.getTag(R.id.view_tag1);
				EngineStaticsManager.addCollectionClick(!isCollection ? 1 : 0, collectionId);
			}
		}
	};
}
