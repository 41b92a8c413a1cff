/*
 * Shows the online skin categories as a vertical list of image cards and opens a category's skin
 * page when a card is tapped. Once the activity exists, onActivityCreated attaches child loading
 * and message fragments, sets up the shared image loader if needed, shows the loading view and
 * asks SkinContext for the categories, passing the handler and a request tag. The handler treats
 * message 4 as success, replacing items and redrawing the list; any other code shows the error
 * text in the message view, whose retry click repeats the same request. The adapter reads items
 * straight from the fragment, and onDestroy cancels pending requests by the shared tag.
 */
package com.soldelio.ui.skinui;

import com.soldelio.ime.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.ThemeCategoryModel;
import com.soldelio.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {
    /**
     * Null until the first successful load, which getItemCount treats as empty; each load replaces
     * the whole list rather than editing it.
     */
    List items;
    RecyclerView recyclerView;
    LoadingFragment loadingFragment;
    MessageFragment messageFragment;
    /**
     * Replaced by a string resource in onCreateView; the handler shows it for every failed load.
     */
    String errorMessage = "Connection failed";

    /**
     * Built in an instance initializer, so the options exist before any card is bound; cards are
     * decoded as full ARGB_8888 color.
     */
    final DisplayImageOptions imageOptions;
    {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Category cards are kept on disk, not in memory; the default card shows while loading
        // and when loading fails.
        builder.cacheOnDisk(true);
        builder.cacheInMemory(false);
        builder.showImageOnFail(R.drawable.defaul_card);
        builder.showImageOnLoading(R.drawable.defaul_card);
        imageOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * The same tag goes to loadThemeCategories and to cancelAll in onDestroy, so both must use
     * this field.
     */
    private final String requestTag = "CATEGORY_FRAGMENT_REQUESTTAG";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ViewGroup rootView = (ViewGroup)View.inflate(getContext(), R.layout.content_on_line_skin_category_fragment,null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_recyclerview);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new CategoryAdpater(this));

        // Child fragments are looked up by tag first so that ones restored by the child manager
        // are reused; onActivityCreated adds only those not yet added.
        loadingFragment = (LoadingFragment) getChildFragmentManager().findFragmentByTag("loading");
        if (loadingFragment == null) loadingFragment = new LoadingFragment();
        messageFragment = (MessageFragment) getChildFragmentManager().findFragmentByTag("message");
        if (messageFragment == null) messageFragment = new MessageFragment();
        messageFragment.setOnClickListener(new MessageFragment.MessageFragmentOnClickListener() {
            @Override
            public final void onRetryClick() {
                // Shows the loading view and hides the message again before the request is
                // repeated.
                refresh();
                // try to load the contents again!
                SkinContext.getInstance().loadThemeCategories(requestTag, handler);
            }
        });
        // getString needs the fragment attached, which holds while onCreateView runs.
        errorMessage = getString(R.string.unknown_network_error);
        CommonUtils.prepareActivity(getActivity());

        // When scrolling stops, waits 618 ms and then shows the hosting SkinSettingActivity3's
        // floating button if it is hidden; the activity is checked when the delay ends because the
        // fragment may have been detached by then.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity() != null && getActivity() instanceof  SkinSettingActivity3) {
                                    FloatingActionButton floatingActionButton = ((SkinSettingActivity3) getActivity()).getFloatingActionButton();
                                    if(floatingActionButton != null) {
                                        if (floatingActionButton.getVisibility() != View.VISIBLE) {
                                            floatingActionButton.show();
                                        }
                                    }
                                }
                            }
                        }, 618);
                        break;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // The "loading" and "message" tags must match the lookups in onCreateView.
        if (!loadingFragment.isAdded()) ft.add(R.id.fragment_container, loadingFragment, "loading");
        if (!messageFragment.isAdded()) ft.add(R.id.fragment_container, messageFragment, "message");
        ft.commit();

        // ImageLoader is a process-wide singleton, so it is set up once with the default
        // configuration for this activity.
        if (!ImageLoader.getInstance().isInited()) {
            final ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration.createDefault(getActivity());
            ImageLoader.getInstance().init(imageLoaderConfiguration);
        }
        // start loading
        {
            // The loading view is shown before the request so a fast reply is not hidden behind
            // it.
            refresh();
            SkinContext.getInstance().loadThemeCategories(requestTag, handler);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Requests are cancelled by tag; any exception is printed so that super.onDestroy
            // still runs.
            Volley.getCachedQueue(getContext()).cancelAll(requestTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a list of ThemeCategoryModel, as onBindViewHolder casts each
                // item; it is copied into a new ArrayList so later changes to the sender's list do
                // not reach the adapter.
                case 4:
                    loadingFragment.hide();
                    messageFragment.hide();
                    // invalidate the list
                    List categoryList = (List) msg.obj;
                    items = new ArrayList(categoryList);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                // Every code other than 4 counts as a failure.
                default:
                    loadingFragment.hide();
                    messageFragment.showMessage(errorMessage);
                    break;
            }
        }
    };

    final void refresh() {
        loadingFragment.show(true);
        messageFragment.hide();
    }
    /**
     * imageView is filled in by onCreateViewHolder right after construction.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        final CategoryFragment fragment;
        ImageView imageView;

        public CategoryViewHolder(CategoryFragment fragment, View itemView) {
            super(itemView);
            this.fragment = fragment;
        }
    }

    class CategoryAdpater extends RecyclerView.Adapter {
        final CategoryFragment fragment;
        CategoryAdpater(CategoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // Cards are reused, so the image is set on every bind; while it loads or if it fails,
            // the default card from imageOptions is shown.
            ImageLoader.getInstance().displayImage(
                    ((ThemeCategoryModel)fragment.items.get(position)).downloadUrl,
                    categoryViewHolder.imageView,
                    fragment.imageOptions
            );
            // The model is stored on the card so itemClickListener can read it on click.
            categoryViewHolder.itemView.setTag(fragment.items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(fragment.getActivity(), R.layout.layout_on_line_skin_item, null);
            CategoryViewHolder categoryViewHolder = new CategoryViewHolder(fragment, view);
            categoryViewHolder.imageView = (ImageView)view.findViewById(R.id.category_image_view);

            float density = fragment.getResources().getDisplayMetrics().density;
            // Card height is 120 dp and each margin 6 dp in pixels with rounding, e.g. density 3.0
            // gives 360.5 and 18.5, truncated to 360 and 18 px.
            int height = (int) (120.0f * density + 0.5f);
            final RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            int margin = (int) (6.0f * density + 0.5f);
            params.bottomMargin = margin;
            params.rightMargin = margin;
            params.leftMargin = margin;
            params.topMargin = margin;

            view.setLayoutParams(params);
            // All cards share one listener, which finds its category through the view tag.
            view.setOnClickListener(itemClickListener);
            return categoryViewHolder;
        }

        @Override
        public int getItemCount() {
            return fragment.items == null ? 0 : fragment.items.size();
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Activity activity = getActivity();
            final Intent intent = new Intent(activity, OnLineSkinActivity.class);
            // Tag set by onBindViewHolder for this card.
            ThemeCategoryModel model = (ThemeCategoryModel) view.getTag();

            // The intent carries the category name under "id" and its thumbnailUrl under "title".
            intent.putExtra("id", model.name);
            intent.putExtra("title", model.thumbnailUrl);
            // record which category was opened
            EngineStaticsManager.recordThemeCategory(model.thumbnailUrl);
            // Started from the activity, so the result with request code 100 goes to the
            // activity's onActivityResult, not this fragment's.
            getActivity().startActivityForResult(intent, 100);
        }
    };


}
