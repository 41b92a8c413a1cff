package com.soldelio.sticker;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.ads.AdProvider;
import com.soldelio.ads.AdViewOwner;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.ViewPagerViewModel;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sticker tab. It merges the online sticker list with the downloaded map into StickerListAdaptor,
 * shows a loading view or a retry message, and drives the adapter's ad header.
 */
public class StickerListPage extends Fragment implements AdViewOwner {
    private static final String TAG = StickerListPage.class.getSimpleName();

    private RecyclerView recyclerView;

    private LoadingFragment loadingFragment;
    private MessageFragment messageFragment;
    private LinearLayoutManager layoutManager;
    private StickerListAdaptor adaptor;
    private AdProvider adProvider;

    private boolean hasBeenVisible = false;
    private String errorMessage = "Connection failed";
    private RelativeLayout errorLayout;
    private TextView errorTypeView;
    private TextView errorRetryView;

    private List<StickInfoModel> onlineList;
    private LinkedHashMap<String, StickInfoModel> downloadedMap;

    /**
     * Both flags must be true before anything is rendered. They are never cleared, so after the
     * first pair arrives, every single update re-renders using the other source's last value.
     */
    private boolean downloadedLoaded = false;
    private boolean onlineLoaded = false;

    private long visibleStartTime = 0 ;
    private int visitCount = 0 ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_stickerlist, null);
        recyclerView = view.findViewById(R.id.list);
        loadingFragment = new LoadingFragment();
        errorMessage = getString(R.string.loading_failed_check_network);
        errorLayout = view.findViewById(R.id.dict_error_layout);
        errorTypeView = view.findViewById(R.id.dict_error_type);
        errorRetryView = view.findViewById(R.id.dict_error_retry);
        errorLayout.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter outlives the view, so a recreated view keeps the current list and ad state.
        if (adaptor == null) {
            adaptor = new StickerListAdaptor(getContext(), (NewSettingActivity) getActivity(), adProvider);
        }
        recyclerView.setAdapter(adaptor);

        recyclerView.addOnScrollListener(scrollListener);
        FragmentManager manager = getChildFragmentManager();
        Fragment existingLoading = manager.findFragmentById(R.id.fl_container_1);
        Fragment existingMessage = manager.findFragmentById(R.id.fl_container_2);
        if (existingLoading instanceof LoadingFragment && existingMessage instanceof MessageFragment) {
            loadingFragment = (LoadingFragment) existingLoading;
            messageFragment = (MessageFragment) existingMessage;
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            loadingFragment = new LoadingFragment();
            transaction.add(R.id.fl_container_1, loadingFragment);
            messageFragment = new MessageFragment();
            transaction.add(R.id.fl_container_2, messageFragment);
            messageFragment.hideMessage();
            transaction.commit();
        }
        // a restored message fragment has lost its listener; duplicates are ignored
        messageFragment.addOnClickListener(retryListener);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof NewSettingActivity) {
            ViewPagerViewModel viewModel = ViewModelProviders.of(getActivity()).get(ViewPagerViewModel.class);
            viewModel.page.observe(StickerListPage.this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer height) {
                    if (loadingFragment != null  ) {
                        // Example: a height of 400 sets a bottom margin of 200 on both child
                        // fragments.
                        loadingFragment.setContentBottomMargin(height/ 2);
                    }
                    if (messageFragment != null) {
                        messageFragment.setContentBottomMargin(height/ 2);
                    }
                }
            });
        }
    }

    MessageFragment.MessageFragmentOnClickListener retryListener = new MessageFragment.MessageFragmentOnClickListener() {
        @Override
        public final void onRetryClick() {
            if (messageFragment != null) {
                messageFragment.hideMessage();
            }

            showLoading(true);
            // The retry path waits 200 ms before observing again.
            observeStickers(true);
        }
    };

    final void showLoading(boolean show) {
        if (show) {
            loadingFragment.showLoading(false);
            return;
        }
        if (!show) {
            loadingFragment.hideLoading();
        }
    }

    private void loadStickers() {
        showLoading(true);
        observeStickers(false);
    }

    final void observeStickers(boolean validateModel) {
        if (validateModel) {
            // Posted on recyclerView, so the callback runs on the UI thread after the delay.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    observeStickerModel();
                }
            }, 200);
        } else {
            observeStickerModel();
        }
    }

    /**
     * Each source has its own observer, and whichever one arrives second renders the list. Both
     * observers run the same body and must be kept identical.
     */
    private void observeStickerModel() {
        // getOnlineStickerList sends a new request on each call, so it is called once here
        LiveData<List<StickInfoModel>> online = StickerModel.getOnlineStickerList();
        StickerModel.getDownloadedMaps().removeObservers(StickerListPage.this);
        online.removeObservers(StickerListPage.this);
        StickerModel
                .getDownloadedMaps()
                .observe(StickerListPage.this, new Observer<LinkedHashMap<String, StickInfoModel>>() {
                    @Override
                    public void onChanged(@Nullable LinkedHashMap<String, StickInfoModel> map) {

                        if (SLog.isEnabled())
                            SLog.trace(TAG, "getDownloadedMap onChanged" + map);

                        downloadedLoaded = true;
                        downloadedMap = map;
                        if (downloadedLoaded && onlineLoaded) {

                            // If either source is null or the online list is empty, the network
                            // error with a retry button is shown instead of the list.
                            if (downloadedMap == null || onlineList == null || onlineList.isEmpty()) {
                                showLoading(false);
                                recyclerView.setVisibility(View.INVISIBLE);
                                messageFragment.showMessage(errorMessage);
                                messageFragment.setRetryButtonVisibility(View.VISIBLE);
                                messageFragment.setErrorType(1);
                            } else {
                                showLoading(false);
                                if (messageFragment != null) {
                                    messageFragment.hideMessage();
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                // mark downloaded stickers and refill the adapter's list and lookup map
                                for (StickInfoModel model : onlineList) {
                                    // This flag follows the downloaded map on every render.
                                    model.downloaded = downloadedMap.containsKey(model.name);
                                }
                                adaptor.stickerList.clear();
                                adaptor.stickerList.addAll(onlineList);
                                adaptor.stickerMap.clear();
                                for (StickInfoModel model : adaptor.stickerList) {
                                    adaptor.stickerMap.put(model.name, model);
                                }
                                // Downloaded entries replace online entries with the same name. A
                                // list row still shows the online model, but its state comes from
                                // the downloaded one.
                                adaptor.stickerMap.putAll(downloadedMap);
                                // The whole list was replaced, so a full rebind is needed.
                                adaptor.notifyDataSetChanged();
                            }
                        }
                    }
                });

        online
                .observe(StickerListPage.this, new Observer<List<StickInfoModel>>() {
                    @Override
                    public void onChanged(@Nullable List<StickInfoModel> sticks) {

                        if (SLog.isEnabled())
                            SLog.trace(TAG, "getOnlineStickerList onChanged" + sticks);

                        onlineLoaded = true;
                        onlineList = sticks;
                        if (downloadedLoaded && onlineLoaded) {

                            // Follows the same rules as the downloaded-map observer above.
                            if (downloadedMap == null || onlineList == null || onlineList.isEmpty()) {
                                showLoading(false);
                                recyclerView.setVisibility(View.INVISIBLE);
                                messageFragment.showMessage(errorMessage);
                                messageFragment.setRetryButtonVisibility(View.VISIBLE);
                                messageFragment.setErrorType(1);
                            } else {
                                showLoading(false);
                                if (messageFragment != null) {
                                    messageFragment.hideMessage();
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                // mark downloaded stickers and refill the adapter's list and lookup map
                                for (StickInfoModel model : onlineList) {
                                    model.downloaded = downloadedMap.containsKey(model.name);
                                }
                                adaptor.stickerList.clear();
                                adaptor.stickerList.addAll(onlineList);
                                adaptor.stickerMap.clear();
                                for (StickInfoModel model : adaptor.stickerList) {
                                    adaptor.stickerMap.put(model.name, model);
                                }
                                adaptor.stickerMap.putAll(downloadedMap);
                                adaptor.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfEmpty();
    }

    /**
     * Loads only after the page has been visible once, and only while the adapter has no rows.
     * With an empty list getItemCount is 0, so the header alone never blocks a reload.
     */
    private void reloadIfEmpty() {
        if (!hasBeenVisible) return;
        if (recyclerView == null) return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        if (adapter.getItemCount() <= 0) {
            loadStickers();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first time the page becomes visible triggers the initial load.
            if (!hasBeenVisible) {
                hasBeenVisible = true;
                reloadIfEmpty();
            }
            visibleStartTime = System.currentTimeMillis() ;
        } else {
            // Reports the time since the page last became visible, and visitCount counts how often
            // it was left. If the page was never visible, the start time is still 0.
            EngineStaticsManager.addFragmentLeftTime(visibleStartTime, "STICKER", visitCount);
            visitCount ++ ;
        }
    }

    @Override
    public final void attachAdProvider(AdProvider adProvider) {
        // Stored so that an adapter created later in onCreateView receives it.
        this.adProvider = adProvider;
        if (adaptor != null) {
            adaptor.attachAdProvider(adProvider);
        }
    }

    /**
     * Loads an ad into the header only when the ad view is visible at the list's current height.
     */
    @Override
    public final void showAds() {
        if (adaptor != null) {
            NewSettingActivity activity = (NewSettingActivity) getActivity();
            int height = recyclerView.getHeight();
            // Refreshes the activity the adapter uses as lifecycle owner for ad requests.
            adaptor.activity = activity;
            if (adaptor.adsViewMgr == null) {
                adaptor.initAdsViewMgr();
            }
            if (adaptor.adsViewMgr != null && adaptor.adsViewMgr.isWithinHeight(height)) {
                adaptor.adsViewMgr.showProgress();
                adaptor.loadAds();
            }
        }
    }

    @Override
    public final void hide() {
        if (adaptor != null) {
            adaptor.hide();
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int position = layoutManager.findFirstVisibleItemPosition();
            // Position 1 is the first sticker, so this fires once both the header and the first
            // sticker have scrolled out. It re-arms the adapter's ad load and calls showAds on every
            // such scroll event.
            if (position > 1) {
                adaptor.adsPending = true;
                showAds();
            }
        }
    };
}
