/*
 * Lists downloadable dictionaries in a settings screen and drives their downloads. getView binds
 * each model to a row holder, stores the holder and model as view tags, and records the holder in
 * a static cache keyed by title. The click listeners read those tags back and start or cancel a
 * download through DictDownloader. Download events return through DictCallback, which finds the
 * row by title and toggles its progress bar, cancel icon and status text through setRowState.
 * Completion goes through UpdateHandler, which registers the dictionary, clears its downloaded
 * flag and shows a toast; rows can only start downloads after setOnlineList has registered their
 * models.
 */
package com.soldelio.ui.dic;

import com.soldelio.ime.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.http.Request;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.skinssfloader.DictToken;
import com.soldelio.skin.skinssfloader.DownloadInfo;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.ui.newsetting.NewSettingActivity;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DictOnlineAdaptor2 extends BaseAdapter {
    private static final String logTag = DictOnlineAdaptor2.class.getSimpleName();
    /**
     * Static and keyed by model id, so it is shared by every adapter instance; a true value makes
     * updateDownloadState show the progress row, and UpdateHandler removes the entry when that
     * dictionary finishes.
     */
    public static Map downloadedFlags = new HashMap();
    NewSettingActivity settingActivity;
    /**
     * Replaced as a whole by setOnlineList; getCount, getItem, getItemId and getView all index
     * into it.
     */
    private List dictList = new LinkedList();
    private RequestQueue requestQueue;
    IWidgets.Status widgetStatus = new IWidgets.Status();
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * adapter, so completion work runs there.
     */
    UpdateHandler updateHandler = new UpdateHandler(this);
    private static Map modelCache = new HashMap();
    /**
     * Weak keys keep an entry only while its title string is strongly reachable elsewhere, for
     * example from the model that owns it.
     */
    private static Map holderCache = new WeakHashMap();
    DictDownloader downloader;

    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getTag(2131820550);
            // The model was stored under this second tag key by getView, on both the row and its
            // icon.
            DownloadDictModel model = (DownloadDictModel) v.getTag(2131820551);
            DictDownloader dictDownloader = downloader;
            String title = model.title;
            // cancel the running download of this dictionary
            if (dictDownloader.models.containsKey(title) && dictDownloader.models.get(title).getId().equalsIgnoreCase(model.getId())) {
                String cancelledTitle = model.title;
                // Only a download marked active can be cancelled; the marker is removed, the row
                // is hidden through onDownloadStarted, and cancelAll matches requests whose tag is
                // the registered model.
                if (dictDownloader.activeDownloads.get(model.getId()) != null) {
                    dictDownloader.activeDownloads.remove(model.getId());
                    dictDownloader.callback.onDownloadStarted(cancelledTitle);
                    dictDownloader.requestQueue.cancelAll(dictDownloader.models.get(model.title));
                }
            }
            // Afterwards the row is redrawn from downloadedFlags, so it keeps the progress bar
            // only if that flag is still true.
            widgetStatus.state = 0;
            updateDownloadState(model.title, model);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getTag(2131820550);
            DownloadDictModel model = (DownloadDictModel) v.getTag(2131820551);
            DictDownloader dictDownloader = downloader;
            String title = model.title;
            // With three or more retries the download is refused with an error toast; with one or
            // two the paused toast is shown before queuing again, for example at retryCount 2.
            int retryCount = dictDownloader.getRetryCount(model);
            if (retryCount >= 3) {
                dictDownloader.callback.onDownloadError(title);
            } else {
                if (retryCount > 0) {
                    dictDownloader.callback.onDownloadPaused(title);
                }
                // Shows the progress bar at 0 if the cached row still displays this title.
                dictDownloader.callback.onDownloadQueued(title);
                // The download starts only for a model registered by setOnlineList under this
                // title with the same id, compared without case.
                if (dictDownloader.models.containsKey(title) && dictDownloader.models.get(title).getId().equalsIgnoreCase(model.getId())) {
                    DownloadDictModel queued = dictDownloader.models.get(title);
                    // Gathers the url, token, version, language and target directory that the
                    // request listeners receive.
                    DownloadInfo info = new DownloadInfo();
                    info.url = queued.url;
                    info.token = DictToken.create(queued.getId());
                    info.version = queued.version;
                    info.language = queued.language;
                    info.directory = DictDownloader.dictDirectory;
                    // mkdir creates only the last directory level, so its parent must already
                    // exist.
                    if (!info.directory.exists()) {
                        info.directory.mkdir();
                    }
                    if (info.url != null) {
                        // download into a ".part" file named after the language and the url's last segment
                        String fileName = info.language + info.url.substring(info.url.lastIndexOf("/") + 1);
                        // For language "en" and a url ending in "/dict_v2.bin", the final name is
                        // "endict_v2.bin" and the download writes "endict_v2.bin.part".
                        String partName = fileName + ".part";
                        File file = new File(info.directory, partName);
                        Request request = new DownloadRequest(queued.url, file.getAbsolutePath(),
                                new DictDownloader$1(dictDownloader, queued, info, fileName, file),
                                new DictDownloader$2(dictDownloader, queued, file, info, fileName, title), DictDownloader.downloadConfig);
                        request.progressListener = new DictDownloader$3(dictDownloader, title, queued);
                        // Replacing any earlier marker leaves exactly one true entry per id, which
                        // iconClickListener checks before cancelling.
                        if (dictDownloader.activeDownloads.get(queued.getId()) != null) {
                            dictDownloader.activeDownloads.remove(queued.getId());
                        }
                        dictDownloader.activeDownloads.put(queued.getId(), true);
                        if (dictDownloader.models.get(title).title.equalsIgnoreCase(queued.title.toString())) {
                            dictDownloader.callback.onDownloadQueued(title);
                        }
                        // The request tag is what cancelAll matches in iconClickListener; a
                        // failure while setting it is ignored and the request is still queued.
                        try {
                            request.tag = dictDownloader.models.get(queued.title);
                        } catch (Exception e) {
                        }
                        // Uses the downloader's own queue, not the adapter's queue, which
                        // setOnlineList stops.
                        dictDownloader.requestQueue.add(request);
                    }
                }
            }
            if (downloadedFlags.get(model.getId()) != null && (boolean) downloadedFlags.get(model.getId())) {
            }
        }
    };

    private DictCallback dictCallback = new DictCallback() {
        @Override
        public final void onDownloadStarted(String title) {
            getHolderCache().get(title);
            hideProgress(title);
        }

        @Override
        public final void onDownloadComplete(DownloadDictModel model) {
            // The dictionary is registered here, while the row and toast updates are posted to
            // updateHandler so they run on its thread.
            DictContext.init();
            DictContext.addDictionary(model.language, model.version);
            Message msg = new Message();
            Bundle data = new Bundle();
            // handleMessage reads the language back under this same key.
            data.putString("Language", model.language);
            msg.setData(data);
            msg.obj = model;

            updateHandler.sendMessage(msg);
        }

        @Override
        public final void onDownloadQueued(String title) {
            setProgress(title, 0);
        }

        @Override
        public final void onDownloadFailed(String title) {
            // The failure toast needs the activity as its context, so it is skipped when there is
            // none.
            hideProgress(title);
            if (settingActivity != null) {

                Toast msg = Toast.makeText(settingActivity, settingActivity.getString(R.string.download_fail), Toast.LENGTH_SHORT);
                msg.show();
            }

        }

        @Override
        public final void onDownloadProgress(String title, int value) {
            getHolderCache().get(title);
            setProgress(title, value);
        }

        @Override
        public final void onDownloadError(String title) {
            hideProgress(title);
            String msgStr = String.format(settingActivity.getString(R.string.update_error), title);
            if (settingActivity != null) {
                Toast msg = Toast.makeText(settingActivity, msgStr, Toast.LENGTH_SHORT);
                msg.show();
            }
        }

        @Override
        public final void onDownloadPaused(String title) {
            // A pause shows the same update_error text as an error but leaves the progress bar as
            // it is.
            String msgStr = String.format(settingActivity.getString(R.string.update_error), title);
            if (settingActivity != null) {
                Toast msg = Toast.makeText(settingActivity, msgStr, Toast.LENGTH_SHORT);
                msg.show();
            }
        }
    };

    /**
     * Static, so each new adapter overwrites the text loaded by the previous one.
     */
    private static String noDictMessage;

    public DictOnlineAdaptor2(NewSettingActivity c) {
        settingActivity = c;
        // This queue is started here and stopped in setOnlineList; the downloads themselves go
        // through the downloader's queue.
        requestQueue = Volley.newRequestQueue(settingActivity.getApplicationContext());
        requestQueue.start();
        noDictMessage = settingActivity.getText(R.string.dic_no_dictionary).toString();
        // The downloader reports every event through dictCallback, which maps titles back to rows.
        downloader = new DictDownloader(settingActivity, dictCallback);
    }

    public final void setOnlineList(List list) {
        dictList = list;
        // Stops the adapter's own queue; requests already handed to the downloader's queue are not
        // affected.
        requestQueue.stop();
        // register the models that the downloader does not know yet, keyed by title
        if (dictList != null && dictList.size() != 0) {
            for (DownloadDictModel model : (List<DownloadDictModel>) dictList) {
                // An existing title keeps its model unless the refreshed list brings a new id for it.
                if (!downloader.models.containsKey(model.title) || !downloader.models.get(model.title).getId().equalsIgnoreCase(model.getId())) {
                    downloader.models.put(model.title, model);
                }
            }
        }
        SLog.debug(logTag, "onlineList " + dictList.size());
        // Triggers getView for the new list, which rebinds rows and refreshes the holder cache.
        notifyDataSetChanged();
    }

    /**
     * A null cache is replaced with a plain HashMap, whose keys are held strongly, unlike the
     * initial WeakHashMap.
     */
    public static Map getHolderCache() {
        if (holderCache != null)
            return holderCache;
        else {
            holderCache = new HashMap();
            return holderCache;
        }
    }

    @Override
    public int getCount() {
        return dictList.size();
    }

    @Override
    public Object getItem(int position) {
        return dictList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids must be numeric strings; any other id makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(((DownloadDictModel) dictList.get(position)).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadDictModel model = (DownloadDictModel) dictList.get(position);
        ViewHolder holder;
        // A recycled row keeps its holder under the first tag key, so views are not looked up
        // again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag(2131820550);
        } else {
            convertView = View.inflate(settingActivity, R.layout.dic_row, null);
            holder = new ViewHolder(convertView);

            // Row height is 80dp converted to pixels with rounding, e.g. density 1.5 gives
            // (int)(120 + 0.5) = 120 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, (int)(80 * settingActivity.getResources().getDisplayMetrics().density + 0.5f)));
        }

        // Both tags are set on every bind because a recycled view still carries the previous
        // dictionary's model.
        convertView.setTag(2131820550, holder);
        convertView.setTag(2131820551, model);

        convertView.setOnClickListener(itemClickListener);

        // Unsupported rows lose focus and clickability and get the hidden-language background.
        if (!model.supported) {
            holder.statusView.setText(settingActivity.getText(R.string.dic_no_support));
            convertView.setClickable(false);
            convertView.setFocusable(false);
            convertView.setBackgroundColor(settingActivity.getResources().getColor(R.color.dic_language_hidden));
        } else {
            // A recycled row may still carry the unsupported state of the dictionary it showed.
            holder.statusView.setText("");
            convertView.setFocusable(true);
            convertView.setBackgroundResource(0);
        }

        // An empty title falls back to the keyboard title of the language with a matching code;
        // the last match wins, and with no match the view keeps its previous text.
        if (model.title == null || model.title.toString().length() == 0) {
            Multilingual multilingual = Multilingual.getInstance();
            for (Iterator iterator = Collections.unmodifiableMap(multilingual.languages).values().iterator(); iterator.hasNext(); ) {
                LanguageInfo languageInfo = (LanguageInfo) iterator.next();
                if (model.language.equalsIgnoreCase(languageInfo.language))
                    holder.titleView.setText(languageInfo.keyboardInfo.title);
            }
        } else {
            holder.titleView.setText(model.title);
            if (!model.supported) {
                SLog.warn(logTag, " unsupported language " + holder.titleView.getText());
            }
        }

        // The icon and progress bar carry the same holder and model, so the icon listener can find
        // the dictionary it belongs to.
        holder.iconView.setTag(2131820550, holder);
        holder.iconView.setTag(2131820551, model);
        holder.progressBar.setTag(2131820550, holder);
        holder.progressBar.setTag(2131820551, model);
        holder.iconView.setOnClickListener(iconClickListener);

        String title = model.title;

        // A recycled holder may still be mapped under the title it showed before; removing that
        // entry stops events for the old dictionary from drawing into this row.
        getHolderCache().values().remove(holder);
        if (getHolderCache().containsKey(title)) {
            getHolderCache().remove(title);
            getHolderCache().put(title, holder);
        } else
            getHolderCache().put(title, holder);

        // Sets the row's visibility from downloadedFlags.
        updateDownloadState(model.title, model);

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView statusView;

        ProgressBar progressBar;
        ImageView iconView;

        public ViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.dic_title);
            statusView = (TextView) v.findViewById(R.id.dic_download_status);
            progressBar = (ProgressBar) v.findViewById(R.id.dic_download_progress);
            // A maximum of 100 lets onDownloadProgress pass percentages directly.
            progressBar.setMax(100);
            iconView = (ImageView)v.findViewById(R.id.dic_cancel_icon);
        }
    }

    /**
     * The holder may be missing from the cache; setRowState ignores a null holder.
     */
    public static void updateDownloadState(String title, DownloadDictModel model) {
        ViewHolder holder = (ViewHolder) getHolderCache().get(title);
        DictToken.create(model.getId());
        if (downloadedFlags.get(model.getId()) != null && (boolean) downloadedFlags.get(model.getId())) {
            setRowState(holder, 1);
        } else {
            setRowState(holder,0);
        }
    }

    public static void hideProgress(String title) {
        ViewHolder holder = (ViewHolder) getHolderCache().get(title);
        setRowState(holder, 0);
    }

    public static void setProgress(String tag, int p) {
        ViewHolder holder = (ViewHolder) getHolderCache().get(tag);
        // Updates only when the cached holder still displays this title, so a row recycled to
        // another dictionary is left alone.
        if (holder != null && holder.titleView != null && tag.equals(holder.titleView.getText())) {
            setRowState(holder, 1);
            holder.progressBar.setProgress(p);
        }
    }
    /**
     * State 1 shows the progress bar and cancel icon and hides the status text, state 0 does the
     * reverse, and any other value changes nothing.
     */
    private static void setRowState(ViewHolder holder, int state) {
        switch(state) {
            case 1 :
                if (holder != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);
                }
                break;
            case 0 :
                if (holder != null) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Every event is addressed by dictionary title except completion, which carries the whole
     * model.
     */
    public interface DictCallback {
        void onDownloadStarted(String title);
        void onDownloadComplete(DownloadDictModel downloadDictModel);
        void onDownloadQueued(String title);
        void onDownloadProgress(String title, int percentage);
        void onDownloadFailed(String title);
        void onDownloadError(String title);
        void onDownloadPaused(String title);
    }

    /**
     * Holds a strong reference to the adapter for as long as the handler or its queued messages
     * live.
     */
    static class UpdateHandler extends Handler {
        final DictOnlineAdaptor2 adaptor;

        public UpdateHandler(DictOnlineAdaptor2 view) {
            adaptor = view;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String lan = data.getString("Language");
            DownloadDictModel model = (DownloadDictModel) msg.obj;
            if (adaptor.settingActivity != null) {
                DictContext dictContext = adaptor.settingActivity.dictionaryPresenter.getDictContext();
                // Tells the presenter's dictionary context which id has arrived.
                dictContext.onDictionaryDownloaded(model.getId());
                // Clearing the flag makes updateDownloadState below return the row to its status
                // text.
                if (downloadedFlags.get(model.getId()) != null)
                    downloadedFlags.remove(model.getId());

                // notify the runtime of the new language while only few languages are enabled
                if ((downloadedFlags.size() == 0 && Multilingual.getInstance().getEnabledRecords().size() <= 5)
                        || Multilingual.getInstance().getEnabledRecords().size() == 4) {
                    RunningStatus.refresh();
                    // The runtime is messaged only if, after the refresh, RunningStatus reports
                    // not running and the language is among the enabled records.
                    if (!RunningStatus.isRunning() && Multilingual.getInstance().getEnabledRecords().containsKey(lan)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("language.token", lan);
                        AppRuntime runtime = AppRuntime.getInstance();
                        if (runtime != null) {
                            runtime.sendMessage(10030, bundle);
                            runtime.sendMessage(10024, bundle);
                        }
                    }
                }
                // This lookup is keyed by title, like the holder cache.
                updateDownloadState(model.title, model);
                // Confirms completion with a toast shown on the settings activity.
                if (adaptor.settingActivity != null) {
                    Toast msgTest = Toast.makeText(adaptor.settingActivity, adaptor.settingActivity.getString(R.string.download_completed), Toast.LENGTH_SHORT);
                    msgTest.show();
                }
            }
        }
    }

}
