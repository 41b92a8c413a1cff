/*
 * Shows the list of sticker packs on a settings page and lets the user open, download or cancel
 * each pack. A fetch starts in loadStickers, which runs only while the static needsReload flag is
 * set. The loader returns results through stickerGetter to onStickersLoaded. That method shows the
 * server list when it has more than one item, otherwise the local list with a failure message or a
 * retry layout. The loading view is hidden once both the data and a 1.5 second timer are done, or
 * at once on the server path. Download events from the installed StickCallback find rows through
 * holdersByTitle and set their status widgets, while static fields carry the selection and reload
 * flags between instances, the detail screen and a runtime handler.
 */
package com.soldelio.ui.newsetting;

import com.soldelio.ime.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.soldelio.debug.SLog;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.keyboard.expression.sticker.StickerListLoader;
import com.soldelio.keyboard.expression.sticker.StickerListLoader$StickerListGetter;
import com.soldelio.keyboard.expression.sticker.StickerListUpdater;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.stick.StickContext;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.sticker.StickerUtils;
import com.soldelio.ui.ActivityGetter;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.ui.sticker.StickCallback;
import com.soldelio.ui.sticker.StickerWidgets;
import com.soldelio.ui.themedetail.views.DownloadDrawable;
import com.soldelio.keyboard.expression.sticker.StickerListLoader$StickerDetailListener;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.RateContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StickerFragment extends Fragment implements ActivityGetter, StickerListLoader$StickerDetailListener
{
    final static String TAG = StickerFragment.class.getSimpleName();
    /**
     * Shared by every instance and by the delete handler. loadStickers returns at once while this
     * is false and clears it when a load starts, so a new fetch happens only after onCreateView, a
     * retry or a runtime message sets it again.
     */
    static boolean needsReload = true;

    /**
     * Set when a row is opened. Progress and status events are forwarded to StickerDetailFragment
     * only while this pack's title equals the event key. Cleared in onDestroy.
     */
    static public StickInfoModel selectedSticker;
    static public int selectedPosition;
    /**
     * Keyed by pack title, and a cancel click removes its entry. onDestroy sets the map to null,
     * so readers must check for null first.
     */
    static public Map downloadingStickers = new java.util.HashMap<>();

    /**
     * Loader singleton fetched in setupStickerListLoader; onDestroy clears its callback and the
     * singleton reference.
     */
    StickerListLoader stickerListLoader;
    NewSettingActivity settingActivity;
    Context context;
    MessageFragment messageFragment;
    ListView listView;
    /**
     * Static, so it outlives this instance. onResume posts a load only while it is true, and the
     * delete handler sets it so the next resume loads again.
     */
    static boolean isUserVisible = false;

    RelativeLayout errorLayout;
    TextView retryButton;

    private String loadingText;
    private TextView headerView;
    private LoadingFragment loadingFragment;
    /**
     * One status object reused for every row update. Its state is overwritten just before each
     * updateStatus call, so it never holds a per-row value between calls.
     */
    IWidgets.Status status = new IWidgets.Status();
    private String connectionFailedText = "Connection failed";
    private boolean hasConnectionError = false;  // Track if connection failed
    private final double retryDelay = 1.5;

    /**
     * Rows the adapter shows. It is only ever assigned the output of filterHidden, so hidden packs
     * never appear.
     */
    List stickers = new LinkedList();
    List serverStickers = new LinkedList();
    /**
     * Titles from the last loaded local list, cleared and rebuilt on each getter callback.
     */
    Set stickerIds = new HashSet();
    /**
     * Maps a pack title to the holder that last bound it. Rows are recycled, so an entry can point
     * to a holder now showing another pack, and readers compare the holder's tags before using it.
     */
    Map holdersByTitle = new HashMap();
    private StickerListAdaptor adapter;

    private ArrayList cachedItems = new ArrayList();

    private boolean pendingLoad = false;  // Track if we need to load once the view is created

    /**
     * Receives loader results. Both callbacks restart the request queue that onCreateView stopped,
     * refresh stickerIds, then hand off to the outer onStickersLoaded.
     */
    private StickerListLoader$StickerListGetter stickerGetter = new StickerListLoader$StickerListGetter() {
        @Override
        public final void onStickersMerged(List localList, List serverList)
        {
            // Restarts the cached request queue that was stopped when the view was created.
            com.soldelio.http.toolbox.Volley.getCachedQueue(settingActivity.getApplicationContext()).start();
            serverStickers = serverList;
            StickContext.prepareStickers(context);
            stickerIds.clear();
            // Titles are collected only when the local list has items; a null or empty local list
            // leaves stickerIds empty.
            if (localList != null && localList.size() > 0) {
                Iterator iterator = localList.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    StickInfoModel s = (StickInfoModel)iterator.next();
                    stickerIds.add(s.title);
                } while (true);
                Iterator iterator1 = serverList.iterator();
                do {
                    if (!iterator1.hasNext()) {
                        break;
                    }
                    StickInfoModel s = (StickInfoModel)iterator1.next();
                    stickerIds.contains(s.title);
                } while (true);
            }
            // Both lists are passed on, so onStickersLoaded can prefer the server list when it has
            // more than one item.
            StickerFragment.this.onStickersLoaded(localList, serverList);
        }

        @Override
        public final void onStickersLoaded(List list)
        {
            com.soldelio.http.toolbox.Volley.getCachedQueue(settingActivity.getApplicationContext()).start();
            stickerIds.clear();
            StickInfoModel s;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); stickerIds.add(s.title))
                s = (StickInfoModel)iterator.next();

            // A null server list sends onStickersLoaded down the local-list branch.
            StickerFragment.this.onStickersLoaded(list, null);
        }
    };
    /**
     * Retry from the message panel hides the panel and forces needsReload, so loadStickers does
     * not return early.
     */
    MessageFragment.MessageFragmentOnClickListener messageClickListener = new MessageFragment.MessageFragmentOnClickListener() {
        @Override
        public final void onRetryClick()
        {
            if (messageFragment != null)
                messageFragment.hide();
            StickerFragment.needsReload = true;
            loadStickers();
        }
    };

    /**
     * Both must be true before hideLoadingIfReady removes the loading view. loadTimer sets
     * timerFinished, which is reset at each load start; onStickersLoaded sets dataLoaded.
     */
    boolean timerFinished = false;
    boolean dataLoaded = false;

    /**
     * Registered with the runtime under message 10037 in onCreate and unregistered in onDestroy.
     */
    private deleteStickerHandler deleteHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a NewSettingActivity; any other activity fails this cast.
        settingActivity = (NewSettingActivity) getActivity();
        cachedItems.clear();
        context = getContext();
        adapter = new StickerListAdaptor();

        // Installs the StickCallback and fetches the loader singleton before any view exists, so
        // download events are routed to this fragment from creation on.
        setupStickerListLoader();

        Context applicationContext = settingActivity.getApplicationContext();
        final AppRuntime runtime = AppRuntime.getInstance();

        // The delete handler is registered only when a runtime instance exists; onDestroy checks
        // deleteHandler before unregistering it.
        if (runtime != null)
        {
            deleteHandler = new deleteStickerHandler();
            runtime.registerHandler(10037, deleteHandler);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = View.inflate(getContext(), R.layout.sticker_list, null);

        listView = (ListView)contentView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Stops the shared request queue until stickerGetter receives a list and starts it again.
        com.soldelio.http.toolbox.Volley.getCachedQueue(settingActivity.getApplicationContext()).stop();

        loadingText = getText(R.string.str_loading).toString();

        cachedItems.clear();

        // The message and loading fragments share loading_container. The message panel is hidden
        // before the commit, so the loading view is what shows at first.
        messageFragment = new MessageFragment();
        messageFragment.setOnClickListener(messageClickListener);

        connectionFailedText = getString(R.string.connection_failed);

        // 初始化错误布局和重试按钮
        errorLayout = (RelativeLayout)contentView.findViewById(R.id.errorLayout);
        headerView = (TextView)contentView.findViewById(R.id.errorHeaderText);
        retryButton = (TextView)contentView.findViewById(R.id.retryBtn);

        // 隐藏错误布局
        errorLayout.setVisibility(View.GONE);

        messageFragment.hide();
        android.support.v4.app.FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.loading_container, (Fragment) messageFragment);
        loadingFragment = new LoadingFragment();
        transaction.add(R.id.loading_container, (Fragment)loadingFragment);
        transaction.commit();

        // 标记需要重新加载
        needsReload = true;

        // The fragment became visible before its view existed, so load now that the view is ready
        if (pendingLoad) {
            loadStickers();
            // loadStickers has already cleared pendingLoad. The static flag is set here so
            // onResume also treats the page as visible.
            StickerFragment.isUserVisible = true;
        }

        return contentView;
    }

    /**
     * Installs the StickCallback, which routes each download event to updateStickerState or to a
     * row's progress, then caches the loader singleton. onResume calls this again when the
     * loader's callback has been cleared.
     */
    private void setupStickerListLoader() {
        SLog.info(StickerFragment.TAG, "setupStickerListLoader");
        com.soldelio.keyboard.expression.sticker.StickerListLoader.init(getContext(), new StickCallback() {
            @Override
            public final void onStickerAdded(String stickerTitle) {
                updateStickerState(stickerTitle, 0); //0 is downloadable
                SLog.debug(TAG, "mStickerListLoader onCancel " + stickerTitle);
            }

            @Override
            public final void onStickerRemoved(String stickerTitle)
            {
                SLog.debug(TAG, "mStickerListLoader onSuccess " + stickerTitle);
                updateStickerState(stickerTitle, 4); //4 is deleteable

                // The rate action and messages 10031 and 10036 are posted through the list view
                // 1.2 seconds later, and only when a runtime exists. The stickers-changed flag is
                // set either way.
                final AppRuntime runtime = AppRuntime.getInstance();
                if (runtime != null) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RateContext.getInstance();
                            RateContext.recordAction(5);
                            SLog.info(TAG, "Sticker sendMessage");
                            Bundle data = new Bundle();
                            runtime.sendMessage(10031, data);
                            runtime.sendMessage(10036, null);
                        }
                    }, 1200);
                }

                RunningStatus.getInstance();
                RunningStatus.setStickerChanged(true);
            }

            @Override
            public final void onStickerSelected(String key) {
                SLog.debug(TAG, "mStickerListLoader onStart " + key);
                updateStickerState(key, 1); //1 is start, 2 is fail
            }

            @Override
            public final void onStickerFailed(String key) {
                SLog.debug(TAG, "mStickerListLoader onFail " + key);
                updateStickerState(key, 2); //1 is start, 2 is fail
            }

            @Override
            public final void onStickerProgress(int i, String key, float progress) {
                // No holder means the pack's row has not been bound yet, so the progress is
                // dropped, including for the detail screen.
                ViewHolder holder = (ViewHolder) holdersByTitle.get(key);
                if (holder != null) {
                    String title = ((StickInfoModel) holder.deleteButton.getTag(R.id.sticker_list_item_model)).title;
                    int position = (Integer) holder.deleteButton.getTag(R.id.sticker_list_item_position);
                    // The holder may have been recycled for another pack, so progress applies only
                    // when its tagged title and position still match the event. For example, an
                    // event for index 3 is ignored by a holder now tagged with position 7.
                    if (title.equalsIgnoreCase(key) && position == i) {
                        // While the loader still lists the pack as downloading, the row is
                        // switched to state 1 before its progress is set.
                        if (stickerListLoader.downloadProgress.containsKey(key)) {
                            status.state = 1;
                            holder.widgets.updateStatus(status);
                        }
                        holder.widgets.setProgress(progress);
                    }
                    if (StickerFragment.selectedSticker != null && TextUtils.equals(StickerFragment.selectedSticker.title, key)) {
                        StickerDetailFragment.updateProgress(progress, key);
                    }
                }
            }
        });
        stickerListLoader = StickerListLoader.getInstance(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        SLog.info(TAG, "onResume");
        // onDestroy clears the loader's callback. If it is null here, the listener is installed
        // again before any load.
        boolean hasCallback = (stickerListLoader.callback != null);
        if (!hasCallback) {
            SLog.info(TAG, "mStickerListLoader callback == null");
            setupStickerListLoader();
        }
        // After a failed load with at most one row, the failure panel is shown again instead of
        // reloading. Otherwise a visible page posts a load 200 ms later, and that load still does
        // nothing unless needsReload is set.
        if (hasConnectionError && stickers != null && stickers.size() <= 1 ) {
            if (messageFragment != null) {
                messageFragment.setErrorType(0);
                messageFragment.showMessage(connectionFailedText);
            }
        } else if (StickerFragment.isUserVisible) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadStickers();
                }
            }, 200);
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible page with no view yet defers its load to onCreateView through pendingLoad; a
        // page that has its view loads after 200 ms.
        if (isVisibleToUser) {
            StickerFragment.isUserVisible = true;

            if (getView() == null) {
                // View not ready yet, mark for pending load
                pendingLoad = true;
            } else {
                // View is ready, load after a short delay
                pendingLoad = false;
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStickers();
                    }
                }, 200);
            }
        } else {
            StickerFragment.isUserVisible = false;
        }
    }

    @Override
    public void onPause() {
        // Dismisses any snackbar that is showing or queued, so it does not stay on screen after
        // the page pauses.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
        super.onPause();
    }

    /**
     * Starts a fetch only when needsReload is set and clears that flag first, so repeated calls
     * from resume, visibility or retry don't start another load until something sets it again. It
     * shows the loading view, starts the 1.5 s timer and gives the loader an updater wrapping
     * stickerGetter, which receives the results.
     */
    public final void loadStickers() {
        // Cleared even when no load starts, so onCreateView does not repeat a request that was
        // already handled.
        pendingLoad = false;
        if (!StickerFragment.needsReload) {
            return;
        }
        timerFinished = false;
        if (loadingFragment != null) {
            loadingFragment.setLoading(true);
        }
        StickerFragment.needsReload = false;
        if (loadTimer != null) {
            loadTimer.start();
        }
        StickerListLoader loader = stickerListLoader;
        StickerListLoader$StickerListGetter getter = stickerGetter;
        loader.startLoading(new StickerListUpdater(loader, getter));
    }

    /**
     * Calls onFinish once after 1.5 s; the 1 s tick does nothing. On paths that go through
     * hideLoadingIfReady, this keeps the loading view up until the timer is done.
     */
    CountDownTimer loadTimer = new CountDownTimer(1500, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            timerFinished = true;
            hideLoadingIfReady();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        loadingFragment.hide();

        // Teardown clears the static selection and download map, detaches this fragment from the
        // loader, drops the loader singleton and its queued messages, and unregisters the delete
        // handler. Any exception in these steps is caught, so super.onDestroy still runs.
        try {
            downloadingStickers = null;
            selectedSticker = null;

            StickerListLoader loader = this.stickerListLoader;
            loader.callback = null;
            StickContext.release();
            StickerListLoader.instance = null;

            if (loader.loadHandler != null) {
                loader.loadHandler.removeCallbacksAndMessages(null);
                loader.loadHandler = null;
            }

            if (deleteHandler != null) {
                AppRuntime runtime = AppRuntime.getInstance();
                if (runtime != null) {
                    runtime.unregisterHandler(10037, deleteHandler);
                    deleteHandler = null;
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Chooses which list to show. A server list with more than one item wins and hides the loading
     * view and message at once. Otherwise the local list, or an empty list when it is null, is
     * shown. With at most one local item the failure message appears and hasConnectionError is
     * set; with more, the retry layout appears. For example, one server item and five local items
     * shows the five local packs plus the retry layout.
     */
    public final void onStickersLoaded(final List localStickers, final List serverStickers) {
        if (serverStickers != null && serverStickers.size() > 1) {
            dataLoaded = true;
            loadingFragment.hide();
            stickers = filterHidden(serverStickers);
            adapter.notifyDataSetChanged();
            if (messageFragment != null) {
                messageFragment.hide();
            }
        } else {
            dataLoaded = true;
            // The data is in, but the loading view stays until loadTimer has also finished.
            hideLoadingIfReady();
            stickers = filterHidden(localStickers != null ? localStickers : new LinkedList());
            adapter.notifyDataSetChanged();

            if (messageFragment != null) {
                if (localStickers == null || localStickers.size() <= 1) {
                    messageFragment.setErrorType(0);
                    messageFragment.showMessage(connectionFailedText);
                    hasConnectionError = true;  // Mark that we have a connection error
                } else {
                    messageFragment.hide();

                    // The retry layout and its click handler are set only while the fragment is
                    // attached to an activity; otherwise the local list shows without them.
                    NewSettingActivity settingActivity = (NewSettingActivity) getActivity();
                    if (settingActivity != null) {
                        errorLayout.setVisibility(View.VISIBLE);
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The layout hides at once, and the forced reload runs 500 ms
                                // later.
                                retryButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        StickerFragment.needsReload = true;
                                        loadStickers();
                                    }
                                }, 500);
                                errorLayout.setVisibility(View.GONE);
                            }
                        });

                        dataLoaded = true;
                        loadingFragment.hide();
                    }
                }
            }
        }
    }

    /**
     * Called from both the timer and the data path, so whichever finishes second hides the loading
     * view.
     */
    public final void hideLoadingIfReady() {
        if (timerFinished && dataLoaded) {
            loadingFragment.hide();
        }
    }

    /**
     * Returns a new list of the models whose hidden flag is false, in the same order. The input
     * list is not changed, and an empty input gives an empty list.
     */
    private static List filterHidden(List models) {
        List filtered = new LinkedList();
        for (StickInfoModel m : (List<StickInfoModel>) models) {
            if (!m.hidden) {
                filtered.add(m);
            }
        }
        return filtered;
    }

    private Snackbar snackbar;

    /**
     * Dismisses the snackbar held in its field, which must be set before any click.
     */
    static class SnackbarDismissListener implements View.OnClickListener {
        Snackbar snackbar;

        @Override
        public void onClick(View view) {
            snackbar.dismiss();
        }
    }

    /**
     * Cancel on a row's delete button. It removes the pack from downloadingStickers when present,
     * then asks the loader to cancel that model's download on the cached request queue. The
     * holder, model and position come from the tags set in getView.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //删除或者下载表情包。
            ViewHolder holder = (ViewHolder)view.getTag(R.id.sticker_list_item_holder);
            StickInfoModel model = (StickInfoModel)view.getTag(R.id.sticker_list_item_model);
            int position = (Integer)view.getTag(R.id.sticker_list_item_position);
            if ((StickerFragment.downloadingStickers != null) && (StickerFragment.downloadingStickers.get(model.title) != null)) {
                StickerFragment.downloadingStickers.remove(model.title);
            }
            StickerListLoader loader = stickerListLoader;
            RequestQueue queue = com.soldelio.http.toolbox.Volley.getCachedQueue(settingActivity.getApplicationContext());
            ImageLoader.getInstance();
            ((Integer) holder.downloadButton.getTag(R.id.sticker_list_item_position)).intValue();
            loader.cancelDownload(queue, model);
        }
    };
    /**
     * Download on a row. The position comes from the holder's download-button tag and is passed
     * with the model to startDownload; a button without a model tag starts nothing.
     */
    View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //删除或者下载表情包
            ViewHolder holder = (ViewHolder)view.getTag(R.id.sticker_list_item_holder);
            StickInfoModel model = (StickInfoModel)view.getTag(R.id.sticker_list_item_model);
            int position = (Integer)holder.downloadButton.getTag(R.id.sticker_list_item_position);
            if (model != null) {
                stickerListLoader.startDownload(com.soldelio.http.toolbox.Volley.getCachedQueue(settingActivity.getApplicationContext()), ImageLoader.getInstance(), position, model);
            }
        }
    };

    /**
     * Opening a row stores the pack and its position in the static selection fields, which later
     * route download events to the detail screen. The pack's fields go to StickerDetailActivity
     * both as intent extras and through setStickInfo.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            StickInfoModel selected = (StickInfoModel)view.getTag(R.id.sticker_list_item_model);
            StickerFragment.selectedSticker = selected;
            StickerFragment.selectedPosition = position;
            Intent intent = new Intent(settingActivity, StickerDetailActivity.class);
            intent.putExtra("title", selected.title);
            intent.putExtra("id", selected.getId());
            intent.putExtra("size", selected.size);
            intent.putExtra("copyright", selected.copyright);
            intent.putExtra("description", selected.description);
            intent.putExtra("detail", selected.detail);
            intent.putExtra("iconBig", selected.iconBig);
            intent.putExtra("zip", selected.zip);
            intent.putExtra("fullZip", selected.fullZip);
            intent.putExtra("position", position);
            StickerDetailActivity.setStickInfo(selected);
            startActivity(intent);
        }
    };

    /**
     * Sets one row's status widgets. State 4 applies only when the loader's loadedStickers
     * contains the pack; otherwise the row is reset to 0 and the detail screen is not told. Any
     * other state is applied as given. For example, onStickerRemoved for a pack missing from
     * loadedStickers leaves its row at 0. A pack whose row was never bound has no holder and is
     * skipped.
     */
    public final void updateStickerState(String stickerId, int status) {
        ViewHolder viewHolder = (ViewHolder) holdersByTitle.get(stickerId);
        if (viewHolder != null) {
            if (status == 4) {
                if (stickerListLoader.loadedStickers.containsKey(stickerId)) {
                    this.status.state = status;
                    viewHolder.widgets.updateStatus(this.status);
                    int position = (Integer) viewHolder.deleteButton.getTag(R.id.sticker_list_item_position);
                    if (StickerFragment.selectedSticker != null && TextUtils.equals(StickerFragment.selectedSticker.title, stickerId)) {
                        StickerDetailFragment.updateStatus(status, stickerId);
                    }
                } else {
                    this.status.state = 0;
                    viewHolder.widgets.updateStatus(this.status);
                }
            } else {
                this.status.state = status;
                viewHolder.widgets.updateStatus(this.status);
                int position = (Integer) viewHolder.deleteButton.getTag(R.id.sticker_list_item_position);
                if (StickerFragment.selectedSticker != null && TextUtils.equals(StickerFragment.selectedSticker.title, stickerId)) {
                    StickerDetailFragment.updateStatus(status, stickerId);
                }
            }
        }
    }

    // Loading, empty and failure images share one drawable; loaded images are scaled to 60 units square
    private DisplayImageOptions buildDisplayOptions(final Context context) {
        DisplayImageOptions options;
        // With a context, the extra object for the downloader is a BaseImageDownloader built with
        // 2000 and 8000, and the target size is 60 times the density. At density 2.0, a 200×100
        // bitmap is scaled by 0.6 and 1.2 to 120×120, so the aspect ratio is not kept.
        if (context != null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(2130837920).showImageOnFail(2130837920).showImageOnLoading(2130837920);
            builder.extraForDownloader(new BaseImageDownloader(context.getApplicationContext(), 2000, 8000));
            builder.cacheOnDisk(true).cacheInMemory(true);
            DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            configured.displayer(new BitmapDisplayer() {
                @Override
                public final void display(Bitmap bm, ImageAware imageAware, LoadedFrom lf) {
                    float dimension = context.getResources().getDisplayMetrics().density * 60.0f;
                    Matrix matrix = new Matrix();
                    matrix.setScale(dimension / bm.getWidth(), dimension / bm.getHeight());
                    imageAware.setImageBitmap(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true));
                }
            });
            options = configured.build();
        } else {
            // Without a context, no downloader extra is set and 60 is used as raw pixels.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(2130837920).showImageOnFail(2130837920).showImageOnLoading(2130837920);
            builder.cacheOnDisk(true).cacheInMemory(true);
            DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            configured.displayer(new BitmapDisplayer() {
                @Override
                public final void display(Bitmap bm, ImageAware imageAware, LoadedFrom lf) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(60.0f / bm.getWidth(), 60.0f / bm.getHeight());
                    imageAware.setImageBitmap(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true));
                }
            });
            options = configured.build();
        }
        return options;
    }

    /**
     * Binds the rows of stickers and keeps holdersByTitle current. getItem returns null, so the
     * listeners read each row's model from view tags instead.
     */
    class StickerListAdaptor extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferQualityOverSpeed = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = false;
            StickInfoModel model = (StickInfoModel) stickers.get(position);

            // Recycled rows reuse the holder stored under sticker_list_item_holder; new rows are
            // inflated and given a new holder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag(R.id.sticker_list_item_holder);
            } else {
                convertView = View.inflate(getContext(), R.layout.sticker_list_item, null);

                // At density 2.0, the height below works out to (int)(160 + 0.5) = 160 px.
                holder = new ViewHolder(convertView);

                // Row height of 80dp
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                    /*width=*/ ViewGroup.LayoutParams.MATCH_PARENT,
                    /*height=*/ (int)(getContext().getResources().getDisplayMetrics().density * 80.0f + 0.5f)));
            }

            // itemClickListener reads this model tag when it opens the detail screen.
            convertView.setTag(R.id.sticker_list_item_holder, holder);
            convertView.setTag(R.id.sticker_list_item_model, model);

            if (model != null) {
                // 处理图标URL
                String iconUrl = model.iconUrl;
                if (iconUrl != null) {
                    // 确保URL格式正确
                    if (!iconUrl.startsWith("http") && !iconUrl.startsWith("file")) {
                        iconUrl = "file://" + iconUrl;
                    }

                    if (iconUrl.startsWith("http") || iconUrl.startsWith("file")) {
                        ImageLoader.getInstance().displayImage(iconUrl, holder.previewImage, buildDisplayOptions(context));
                    }
                }

                // 处理封面图URL
                String b2Url = model.iconBig;
                // Only names ending in .png, .jpg, .jpeg, .bmp or .gif load as a cover, and the
                // match is case-sensitive. Anything else, including null, gets the placeholder
                // drawable.
                if (b2Url != null && (b2Url.endsWith(".png") || b2Url.endsWith(".jpg") || b2Url.endsWith(".jpeg") || b2Url.endsWith(".bmp")
                        || b2Url.endsWith(".gif"))) {
                    if (b2Url != null && !b2Url.startsWith("http") && !b2Url.startsWith("file")) {
                        b2Url = "file://" + b2Url;
                    }

                    ImageView targetImageView = holder.coverImage;
                    ImageLoader.getInstance().displayImage(b2Url, targetImageView, buildDisplayOptions(context));
                } else {
                    holder.coverImage.setImageDrawable(getResources().getDrawable(2130837920));
                }

                holder.titleView.setText(model.title);
                holder.descriptionView.setText(model.description);

                // Both buttons carry holder, model and position tags, which the click listeners
                // and onStickerProgress read back.
                holder.downloadButton.setOnClickListener(downloadClickListener);
                holder.downloadButton.setTag(R.id.sticker_list_item_holder, holder);
                holder.downloadButton.setTag(R.id.sticker_list_item_model, model);
                holder.downloadButton.setTag(R.id.sticker_list_item_position, Integer.valueOf(position));

                holder.deleteButton.setOnClickListener(deleteClickListener);
                holder.deleteButton.setTag(R.id.sticker_list_item_holder, holder);
                holder.deleteButton.setTag(R.id.sticker_list_item_model, model);
                holder.deleteButton.setTag(R.id.sticker_list_item_position, Integer.valueOf(position));

                SLog.debug(StickerFragment.TAG, "holder title " + holder.titleView.getText() + " " + model.title);
                // The title was just set, so this maps it to this holder unless the title is null.
                // A recycled holder keeps its older mapping as well.
                if (holder.titleView.getText().toString().equalsIgnoreCase(model.title)) {
                    holdersByTitle.put(model.title, holder);
                }

                StickerFragment outer = StickerFragment.this;
                ViewHolder viewHolder = (ViewHolder) outer.holdersByTitle.get(model.title);
                // The row's status comes from the loader's maps: 1 while downloading, 4 when
                // loaded, otherwise 0. It is applied only when the mapped holder is tagged with
                // this position and title.
                if (outer.stickers != null && outer.stickers.size() >= position && outer.stickers.get(position) != null) {
                    StickInfoModel viewModel = (StickInfoModel) viewHolder.downloadButton.getTag(R.id.sticker_list_item_model);
                    int viewPosition = (Integer) viewHolder.downloadButton.getTag(R.id.sticker_list_item_position);
                    if (position == viewPosition && viewModel.title.equals(model.title)) {
                        outer.status.state = 0;
                        if (viewHolder.titleView.getText().toString().equalsIgnoreCase(model.title)) {
                            if (outer.stickerListLoader.downloadProgress.containsKey(model.title)) {
                                outer.status.state = 1;
                            } else if (outer.stickerListLoader.loadedStickers.containsKey(model.title)) {
                                outer.status.state = 4;
                            } else {
                                outer.status.state = 0;
                            }
                            StickerWidgets widgets = viewHolder.widgets;
                            IWidgets.Status status = outer.status;
                            widgets.updateStatus(status);
                        }
                    }
                }
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }
    }

    /**
     * Holds one row's views and wires them into the StickerWidgets instance that updateStatus and
     * setProgress act on.
     */
    class ViewHolder {

        StickerWidgets widgets;
        ImageView coverImage;
        ImageView previewImage;
        TextView titleView;
        TextView descriptionView;
        TextView priceView;
        LinearLayout downloadButton;
        ImageView downloadIcon;
        LinearLayout deleteButton;
        ImageView deleteIcon;
        TextView badgeView;

        public ViewHolder(View view) {
            this.widgets = new StickerWidgets(getContext());
            this.coverImage = (ImageView)view.findViewById(R.id.cover_small_image);
            this.previewImage = (ImageView)view.findViewById(R.id.sticker_image);
            this.titleView = (TextView)view.findViewById(R.id.sticker_title);
            this.descriptionView = (TextView)view.findViewById(R.id.little_description_of_sticker);
            this.priceView = (TextView)view.findViewById(R.id.price_text);
            this.downloadButton = (LinearLayout)view.findViewById(R.id.download_layout);
            this.downloadIcon = (ImageView)view.findViewById(R.id.download_icon);
            this.deleteButton = (LinearLayout)view.findViewById(R.id.delete_layout);
            this.deleteIcon = (ImageView)view.findViewById(R.id.delete_icon);
            this.badgeView = (TextView)view.findViewById(R.id.badge_text_view);
            // Download button for states 0 and 2; the delete (cancel) button with its progress
            // icon while downloading.
            this.widgets.downloadContainer = this.downloadButton;
            this.widgets.retryIcon = this.downloadIcon;
            this.widgets.progressContainer = this.deleteButton;
            this.widgets.cancelIcon = this.deleteIcon;
            StickerWidgets mWidgets = this.widgets;
            TextView mBadgeView = this.badgeView;
            // The badge size is chosen from the text the layout inflates with: 11 characters gives
            // 11sp. Later text changes don't resize it.
            CharSequence badgeText = mBadgeView.getText();
            // Long badge texts get a smaller font
            if (badgeText != null && badgeText.length() > 10) {
                mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
            } else {
                mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }

            // The drawable takes the badge's text size in pixels and its typeface, so it follows
            // the size chosen above. It is stored as the widgets' progressDrawable and set as the
            // delete icon's background.
            DownloadDrawable mDownloadDrawable = new DownloadDrawable(getContext(), (int) mBadgeView.getTextSize(), "", mBadgeView.getTypeface());
            this.widgets.progressDrawable = mDownloadDrawable;
            CompatibilityUtils.setBackground(this.deleteIcon, mDownloadDrawable);
        }
    }

    /**
     * Runtime handler for message 10037. It marks the page visible and requests a reload, so the
     * next onResume posts a fresh load, and it returns true for every message.
     */
    private static class deleteStickerHandler implements IMessageHandler {
        @Override
        public final boolean handleMessage(Message message) {
            StickerFragment.isUserVisible = true;
            StickerFragment.needsReload = true;
            return true;
        }
    }
}
