/*
 * Shows one sticker pack's detail page: title, summary, size, icon, a four-column grid of its
 * stickers, a download/cancel control and a banner ad. onCreateView fills the page from stickInfo,
 * which must be set beforehand. An already used pack lists its local files; otherwise the sticker
 * list is fetched from the server as XML, with one delayed retry. Download state reaches the
 * shared widgetStatus from two sides, the download manager's LiveData and the static
 * updateProgress/updateStatus pushes routed through the shown page, and both end in
 * updateWidgetStatus. Banner ads are requested with the view lifecycle, and their status drives
 * the ad container and the ad counters.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.banner.BannerAdStub;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.download.StickerDldManager;
import com.soldelio.keyboard.expression.sticker.download.model.StickerDLStateResource;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.sticker.StickDetailModel;
import com.soldelio.ui.sticker.StickerDetailWidgets;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;

import java.math.BigDecimal;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StickerDetailFragment extends Fragment implements LifecycleOwner
{
    StickInfoModel stickInfo;

    /**
     * Used both as the log tag and as the tag on each sticker-list request.
     */
    final String tag = StickerDetailFragment.class.getSimpleName();

    Context context;

    StickerRecycleAdapter gridAdapter;

    RecyclerView gridView;
    /**
     * Added as a child in onCreate, before onCreateView, so the loading calls there and in the
     * response handlers find it set.
     */
    LoadingFragment loadingFragment;
    private LinearLayout adsContainer;
    private BannerAdStub bannerAdStub;

    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    private TextView sizeView;

    private LinearLayout usedContainer;
    private TextView downloadButton;
    private ImageView downloadIconView;
    private StickerDetailWidgets detailWidgets;
    /**
     * Shared download state written by onCreateView, updateStatus and downloadStateObserver, and
     * pushed to detailWidgets by updateWidgetStatus; the code here uses 0, 1 and 4.
     */
    private IWidgets.Status widgetStatus = new IWidgets.Status();

    private static int sPendingIndex = -1;

    private RelativeLayout messageLayout;
    private String failMessage;

    /**
     * Shows the default sticker icon while the pack icon loads and keeps no disk copy of it.
     */
    private final RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.stick_icon)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    /**
     * Time of the last banner request that returned ad data; the LOADED branch subtracts it from
     * the current time, so a banner loaded 1500 ms after the request records 1500.
     */
    private long adRequestTime = 0;

    public StickerDetailFragment()
    {
    }

    /** The detail page on screen, so the legacy list screen can push its pack's download state. */
    private static StickerDetailFragment shown;

    /** Download progress (0 to 1) of the pack titled title, pushed by StickerFragment. */
    static void updateProgress(float progress, String title)
    {
        // Read into a local so the check and the update work on the same page reference.
        StickerDetailFragment page = shown;
        // Progress is a 0-to-1 fraction set straight on the drawable, while downloadStateObserver
        // divides a 0-to-100 value by 100.
        if (page != null && page.isShowing(title) && page.detailWidgets.progressDrawable != null)
        {
            page.detailWidgets.progressDrawable.progress = progress;
            page.detailWidgets.progressDrawable.invalidateSelf();
        }
    }

    /** Download state (0 idle, 1 downloading, 2 failed, 4 done) of the pack titled title. */
    static void updateStatus(int state, String title)
    {
        StickerDetailFragment page = shown;
        // Only the page whose pack title matches takes the state, which is then pushed to the
        // widgets.
        if (page != null && page.isShowing(title))
        {
            page.widgetStatus.state = state;
            page.updateWidgetStatus();
        }
    }

    private boolean isShowing(String title)
    {
        // Matches by title ignoring case, while downloadStateObserver matches by sticker id; false
        // before onCreateView builds detailWidgets and after onDestroy clears them.
        return detailWidgets != null && stickInfo != null && title != null && title.equalsIgnoreCase(stickInfo.title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers this page for the static pushes; onDestroy clears it only if no newer page has
        // replaced it.
        shown = this;
        context = getContext();
        // Fetched once and shown by showFailMessage whenever the sticker list cannot be loaded.
        failMessage = getString(R.string.stick_detail_fail);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        loadingFragment = new LoadingFragment();

        transaction.add(R.id.fl_container, loadingFragment);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so the root's XML layout params are not applied against the
        // container.
        View view =  View.inflate(context, R.layout.fragment_sticker_detail, null);
        messageLayout = (RelativeLayout) view.findViewById(R.id.rl_message);

        iconView = view.findViewById(R.id.iv_stick_detail_icon);
        titleView = view.findViewById(R.id.tv_stick_detail_title);
        summaryView = view.findViewById(R.id.tv_stick_detail_summary);

        downloadButton = view.findViewById(R.id.btn_stick_detail_down);
        usedContainer = view.findViewById(R.id.iv_sticker_detail_used);
        downloadIconView = view.findViewById(R.id.iv_stick_detail_down);
        sizeView = view.findViewById(R.id.tv_stick_detail_size);
        adsContainer = view.findViewById(R.id.banner_ads_container);

        // The failure message stays hidden until showFailMessage reveals it.
        messageLayout.setVisibility(View.GONE);

        // detailWidgets renders widgetStatus onto the button, progress container and retry icon;
        // onDestroy nulls all of these references.
        detailWidgets = new StickerDetailWidgets(IMEApplication.getAppContext());
        detailWidgets.statusText = downloadButton;
        detailWidgets.progressContainer = usedContainer;
        detailWidgets.retryIcon = downloadIconView;

        DownloadDrawable downloadDrawable = new DownloadDrawable(context, CommonUtils.dpToPx(context, 12), "", downloadButton.getTypeface());
        downloadDrawable.text = context.getText(R.string.dialog_cancel).toString();
        downloadDrawable.cornerRadius = CommonUtils.dpToPx(context, 4);
        downloadDrawable.innerRadius = CommonUtils.dpToPx(context, 4);
        // One pixel more than 1dp rounded to whole pixels: 3px at density 2.0, 2px at 0.75.
        downloadDrawable.strokeWidth = 1 + CommonUtils.dpToPx(context, 1);
        // The same drawable is both the progress display updated by updateProgress and
        // downloadStateObserver and the background of the icon whose click cancels the download.
        detailWidgets.progressDrawable = downloadDrawable;

        CompatibilityUtils.setBackground(downloadIconView, downloadDrawable);

        // The text button starts a download; the icon drawn over the progress drawable cancels it.
        downloadButton.setOnClickListener(downloadClickListener);
        downloadIconView.setOnClickListener(cancelClickListener);

        gridView = view.findViewById(R.id.gv_stick_detail);
        gridView.setFocusable(false);
        gridView.setClickable(false);

        // Starts idle; the used branch below raises it to 4 before updateWidgetStatus runs at the
        // end.
        widgetStatus.state = 0;

        gridAdapter = new StickerRecycleAdapter(context);
        // Four columns with vertical scrolling turned off, so the grid itself never scrolls.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(gridAdapter);
        gridView.requestDisallowInterceptTouchEvent(true);

        // Without stickInfo the page shows no title, grid or download state, and no ad is
        // requested.
        if (stickInfo != null)
        {
            titleView.setText(stickInfo.name);
            summaryView.setText(stickInfo.summary);

            loadBannerAds();

            int deResId;
            // A null size counts as zero; otherwise the text is parsed as a whole number of bytes,
            // and non-numeric text throws from parseInt.
            if (stickInfo.size == null) {
                deResId = 0;
            } else {
                deResId = Integer.parseInt(stickInfo.size);
            }
            // Kilobytes rounded half up to one decimal: 1500 gives 1.46..., shown as 1.5k; 2048
            // gives 2.0k; a null size gives 0.0k.
            double deSize = new BigDecimal(deResId/1024.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            sizeView.setText(deSize+"k");

            BitmapFactory.Options options  = new BitmapFactory.Options();
            options.inPreferQualityOverSpeed = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = false;

            String i_url = stickInfo.getIconUrl();

            Glide.with(this)
                    .load(i_url)
                    .apply(requestOptions)
                    .into(iconView);

            boolean has_used = false;
            if (null != stickInfo)
            {
                has_used = stickInfo.used;
            }
            // A used pack is already local: state 4, the grid shown at once and filled from the
            // pack's files rather than from the server.
            if (has_used)
            {
                widgetStatus.state = 4;
                gridView.setVisibility(View.VISIBLE);
                loadingFragment.hideLoading();
                // show used stickers
                if (null != stickInfo)
                {
                    // Observed with the fragment as owner, so the adapter keeps receiving file
                    // lists until the fragment is destroyed.
                    StickerModel.getStickerDetailFiles(stickInfo).observe(this, new ItemsObserver(gridAdapter));
                }
            }
            else
            {
                // The grid stays hidden behind the loader until the server's sticker list arrives.
                gridView.setVisibility(View.GONE); // hide grid view when loading
                loadingFragment.setLoading(false);
                // Read before the request so the delayed retry can swap the host for this address.
                String cdnIp = StringUtils.getCdnIp(getActivity());
                final String baseUrl = getText(R.string.stick_detail_url).toString();
                // The URL is the server root, the detail path, then ?stickid=<id>& followed by the
                // common device parameters.
                String urlParam = "?stickid=" + stickInfo.getStickId() + "&" + new BasicInfo(context).buildCommonParams();
                final String url = GlobalConfiguration.getServerUrl() + baseUrl + urlParam;
                if (SLog.isDebugEnabled())
                {
                    SLog.debug(tag, "request url: " + url);
                }

                // Taken before queuing so the response can record the request's round trip under
                // baseUrl.
                final Long begin = System.currentTimeMillis();

                XmlRequest request = new XmlRequest(url,
                        new Response.Listener<XmlPullParser>() {

                        @Override
                        public void onResponse(XmlPullParser parser)
                        {
                            // calc time duration
                            Long end = System.currentTimeMillis();
                            long duration = end - begin;

                            // Only positive durations are recorded; a clock moving backwards
                            // records nothing.
                            if (duration > 0)
                            {
                                EngineStaticsManager.addUriTimes(baseUrl, duration);
                            }

                            // Each "image" element becomes one StickDetailModel through
                            // parseStickDetail; a null or empty list is treated as failure.
                            List<StickDetailModel> models = FileUtils.parseXmlList(parser1 -> parseStickDetail(parser1), parser, "image");
                            if (null != models && models.size() > 0)
                            {
                                if (SLog.isVerboseEnabled())
                                {
                                    SLog.verbose(tag, "showStickerGridView models  " + models);
                                }
                                gridView.setVisibility(View.VISIBLE);
                                loadingFragment.hideLoading();
                                // The adapter's local file list is cleared and its detail models
                                // replaced before a full rebind.
                                gridAdapter.fileModels = null;
                                gridAdapter.isRecent = false;
                                gridAdapter.detailModels = models;
                                gridAdapter.notifyDataSetChanged();
                                // The touch listener is attached only once a server list has been
                                // shown.
                                gridView.setOnTouchListener(gridTouchListener);
                            }
                            else
                            {
                                showFailMessage();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // The retry waits a second on the main looper instead of blocking it.
                            gridView.postDelayed(() -> {
                                // A fresh start time, so the recorded duration covers only the
                                // retry, not the first attempt or the delay.
                                final Long begin = System.currentTimeMillis();

                                String request_url = url;
                                // With a CDN address the fixed host name in the URL is replaced by
                                // it; otherwise the same URL is requested again.
                                if (!TextUtils.isEmpty(cdnIp))
                                {
                                    request_url = url.replace("www.imekeyboard.example", cdnIp);
                                }
                                if (SLog.isDebugEnabled())
                                    SLog.debug(tag, "First Request failed, retry using ip address." + request_url);
                                XmlRequest request = new XmlRequest(request_url,
                                        new Response.Listener<XmlPullParser>() {

                                            @Override
                                            public void onResponse(XmlPullParser parser)
                                            {
                                                // calc time duration
                                                Long end = System.currentTimeMillis();
                                                long duration = end - begin;

                                                if (duration > 0)
                                                {
                                                    EngineStaticsManager.addUriTimes(baseUrl, duration);
                                                }

                                                List<StickDetailModel> models = FileUtils.parseXmlList(parser1 -> parseStickDetail(parser1), parser, "image");
                                                if (null != models && models.size() > 0)
                                                {
                                                    if (SLog.isVerboseEnabled())
                                                    {
                                                        SLog.verbose(tag, "showStickerGridView models  " + models);
                                                    }
                                                    gridView.setVisibility(View.VISIBLE);
                                                    loadingFragment.hideLoading();
                                                    gridAdapter.fileModels = null;
                                                    gridAdapter.isRecent = false;
                                                    gridAdapter.detailModels = models;
                                                    gridAdapter.notifyDataSetChanged();
                                                    gridView.setOnTouchListener(gridTouchListener);
                                                }
                                                else
                                                {
                                                    showFailMessage();
                                                }

                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error)
                                            {
                                                showFailMessage();
                                            }
                                        });
                                // Tagged like the first request and sent through the same cached
                                // queue.
                                request.tag = tag;
                                Volley.getCachedQueue(context).add(request);
                            }, 1000);
                        }
                    });

                request.tag = tag;
                Volley.getCachedQueue(context).add(request);
            }
        }

        if (null != stickInfo)
        {
            updateWidgetStatus();
            observeDownloadState(stickInfo);
        }

        return view;
    }

    View.OnTouchListener gridTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Lifting a finger rebinds every cell and consumes the up event; other events pass on
            // to the grid.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                gridAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            if (null == stickInfo)
            {
                return;
            }
            // The widgets are not changed here; they change only when the next state arrives
            // through downloadStateObserver or updateStatus.
            StickerDldManager.getInstance().cancelTask(stickInfo);
        }
    };

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            if (null == stickInfo)
            {
                return;
            }
            StickerDldManager.getInstance().startDownload(stickInfo);
            // observeDownloadState skips a null task LiveData, so it is called again after
            // startDownload to pick up the new task's; re-adding the same observer with the same
            // owner is ignored by LiveData.
            observeDownloadState(stickInfo);
        }
    };

    /**
     * Raw Observer whose argument is cast to StickerDLStateResource; it maps the manager's state
     * onto widgetStatus and, for this pack only, refreshes the widgets and the progress.
     */
    Observer<StickerDLStateResource> downloadStateObserver = new Observer() {

        @Override
        public void onChanged(@Nullable Object o)
        {
            StickerDLStateResource pushResource = (StickerDLStateResource)o;

            SLog.verbose(tag, "New Dld " + pushResource.progress + "\n " + pushResource.state + "\n " + pushResource.stickerId);

            int progress = -1;
            // Manager states map as: 1 keeps its 0-100 progress, 2 shows as 1 at 100, 4 stays 4,
            // and anything else becomes 0 with progress left at -1.
            if (pushResource.state == 1)
            {
                widgetStatus.state = 1;
                progress = pushResource.progress;
            }
            else if (pushResource.state == 2)
            {
                widgetStatus.state = 1;
                progress = 100;
            }
            else if (pushResource.state == 4)
            {
                widgetStatus.state = 4;
            }
            else
            {
                widgetStatus.state = 0;
            }

            // widgetStatus.state is set above for any sticker id, but the widgets are refreshed
            // only when the id matches this pack, ignoring case.
            if (null != stickInfo && pushResource.stickerId.equalsIgnoreCase(stickInfo.id))
            {
                updateWidgetStatus();
                if (widgetStatus.state == 1)
                {
                    if (null != detailWidgets)
                    {
                        // Percent to fraction: a progress of 45 becomes 0.45 on the drawable.
                        detailWidgets.progressDrawable.progress = progress / 100f;
                        detailWidgets.progressDrawable.invalidateSelf();
                    }
                }
            }
        }
    };

    void observeDownloadState(StickInfoModel model)
    {
        // With no task for the pack in the manager yet, nothing is observed; otherwise the
        // fragment is the owner, so observation ends at onDestroy.
        if (null != StickerDldManager.getInstance().getTaskLiveData(model))
        {
            StickerDldManager.getInstance().getTaskLiveData(model).observe(this, downloadStateObserver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the static reference only if it still points here, so destroying an older page
        // cannot unregister a newer one.
        if (shown == this)
        {
            shown = null;
        }

        // With the references gone, updateWidgetStatus, isShowing and the progress step in
        // downloadStateObserver do nothing for this page.
        if (null != detailWidgets)
        {
            detailWidgets.statusText = null;
            detailWidgets.progressContainer = null;
            detailWidgets.progressDrawable = null;
            detailWidgets.retryIcon = null;
            detailWidgets = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Pushes widgetStatus to the widgets; a no-op before onCreateView and after onDestroy.
     */
    private void updateWidgetStatus()
    {
        if (null != detailWidgets)
        {
            detailWidgets.updateStatus(widgetStatus);
        }
    }

    /**
     * requestAds returns null when no banner strategy exists. Otherwise the request time is stored
     * for the LOADED duration, and count code 5 is recorded. The request, the ad LiveData and each
     * stub's status are observed with the fragment's view as owner.
     */
    private void loadBannerAds()
    {
        AdsMainEntry entry = AdsMainEntry.getInstance();
        LiveData<AdStub> adData = entry.requestAds(context, context,
                AdsContants.ADS_TYPE.BANNER, AdsContants.ADS_POSITION.STICKER_DETAIL, getViewLifecycleOwner());
        if (null != adData)
        {
            adRequestTime = System.currentTimeMillis();
            EngineStaticsManager.addAdsCount(AdsContants.ADS_POSITION.STICKER_DETAIL.name(), "", 5);
            // Each new BannerAdStub becomes bannerAdStub and its status is observed; when it
            // replaces one with a different ID, show() is called on the earlier stub first.
            adData.observe(getViewLifecycleOwner(), new Observer<AdStub>() {
                @Override
                public void onChanged(@Nullable AdStub adStub) {
                    if (adStub != null && adStub instanceof BannerAdStub) {
                        SLog.debug(tag, "get returned native ads." + adStub.getAdId());
                        if(bannerAdStub != null
                                && !bannerAdStub.adId.equals(adStub.getAdId())){
                            bannerAdStub.show();
                        }
                        bannerAdStub = (BannerAdStub) adStub;
                        bannerAdStub.getStatus().observe(getViewLifecycleOwner(), bannerStatusObserver);
                    }
                }
            });
        } else if (SLog.isDebugEnabled()) {
            SLog.debug(tag, "not found banner ads strategy, skip");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Context is read again here, once the activity has been created.
        context = getContext();
    }

    private Observer<BannerAdStub.BannerStatus> bannerStatusObserver = new Observer<BannerAdStub.BannerStatus>()
    {
        @Override
        public void onChanged(@Nullable BannerAdStub.BannerStatus status)
        {
            // LOADED swaps in the banner view and records the load time and count 0; CLICKED
            // requests a new banner and records 2; DISMISSED records 3; FAILED changes nothing.
            if (null != status)
            {
                if (SLog.isDebugEnabled())
                {
                    SLog.debug(tag, bannerAdStub.adId + " ads load status " + status.name());
                }
                switch (status)
                {
                    case LOADED:
                        // Earlier ad views are removed first, so the container holds only the
                        // newest banner.
                        adsContainer.removeAllViews();
                        adsContainer.addView(bannerAdStub.view);
                        adsContainer.setVisibility(View.VISIBLE);
                        EngineStaticsManager.addAdsDuration(AdsContants.ADS_POSITION.STICKER_DETAIL.name().toLowerCase(),
                                bannerAdStub.adId, System.currentTimeMillis() - adRequestTime);
                        EngineStaticsManager.addAdsCount(AdsContants.ADS_POSITION.STICKER_DETAIL.name(),
                                bannerAdStub.adId, 0);
                        break;
                    case FAILED:
                        break;
                    case CLICKED:
                        // When ad data comes back, the new request resets adRequestTime, so the
                        // next LOADED duration is measured from this click.
                        loadBannerAds();
                        EngineStaticsManager.addAdsCount(AdsContants.ADS_POSITION.STICKER_DETAIL.name(), bannerAdStub.adId,
                                2);
                        break;
                    case DISMISSED:
                        if (null != bannerAdStub)
                        {
                            EngineStaticsManager.addAdsCount(AdsContants.ADS_POSITION.STICKER_DETAIL.name(), bannerAdStub.adId,
                                    3);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    final void showFailMessage()
    {
        // Hides the grid and loader and shows failMessage in the message layout; reached on an
        // empty list and when both requests fail.
        gridView.setVisibility(View.GONE);
        loadingFragment.hideLoading();

        String message = failMessage;
        View main_view = messageLayout;
        TextView textView =  main_view.findViewById(R.id.tv_message);
        textView.setText(message);
        messageLayout.setVisibility(View.VISIBLE);
    }

    static StickDetailModel parseStickDetail(XmlPullParser parser)
    {
        StickDetailModel model = new StickDetailModel();
        try
        {
            // Reads attributes of the current image element; a missing attribute leaves its field
            // null.
            String baseResUrl = parser.getAttributeValue(null,  "baseResUrl");
            String backupResUrl = parser.getAttributeValue(null,  "bakResUrl");
            model.baseResUrl = baseResUrl;
            model.bakResUrl = backupResUrl;
            model.title = parser.getAttributeValue(null, "title");
            String weight = parser.getAttributeValue(null, "weight");
            // weight is parsed only when present; a non-numeric weight is caught below and leaves
            // image unset, since image is read afterwards.
            if (!TextUtils.isEmpty(weight))
            {
                model.weight = Integer.parseInt(weight);
            }
            model.image = parser.getAttributeValue(null, "image");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The model is returned even after an exception, filled only up to the failing attribute.
        return model;
    }

}
