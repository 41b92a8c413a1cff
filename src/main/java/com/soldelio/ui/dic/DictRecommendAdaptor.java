/*
 * List adapter that shows recommended dictionaries and drives their downloads. getView binds each
 * row, attaches the download and cancel listeners, and records the row's holder in a static map
 * keyed by dictionary name. The static refreshItemState and updateProgress find rows there and
 * pick their layout from the static downloadingStatus map, which the listeners set and clear by
 * dictionary id. Downloads go through the adaptor's request queue; unzipAndInstall then verifies,
 * unpacks and registers the file and reports to updateHandler. countMissingGlyphs decides
 * beforehand whether the font can render the language.
 */
package com.soldelio.ui.dic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.R;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.skin.skinssfloader.DictToken;
import com.soldelio.skin.skinssfloader.DownloadInfo;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DictRecommendAdaptor extends BaseAdapter {

    static final String TAG = DictRecommendAdaptor.class.getSimpleName();
    private List DictList = new LinkedList();
    /**
     * The listeners set its state to 1 when a download starts and to 0 on cancel.
     */
    IWidgets.Status widgetStatus = new IWidgets.Status();
    /**
     * Maps a dictionary id to true while its download is active; a missing key means idle. The map
     * is static, so all adaptors share it and it outlives a rebuilt list.
     */
    public static Map downloadingStatus = new HashMap();
    /**
     * Maps a name to the holder of the row now showing that dictionary. As a WeakHashMap, an entry
     * can vanish once its name string is no longer referenced elsewhere; lookups then return null,
     * which applyViewState ignores.
     */
    private static Map viewHolderCache = new WeakHashMap();
    private static String tibetanLabel = "Tibetan";
    private static String glyphSample = "\u0f53";// Tibetan letter Na
    RequestQueue requestQueue;
    /**
     * Resource text passed to each DownloadRequest built in the listeners; it is static, so the
     * most recently constructed adaptor's value is used.
     */
    static String requestTag;
    DictRecommendAdaptor$UpdateHandler updateHandler = new DictRecommendAdaptor$UpdateHandler(this);

    private final int missingGlyphLimit = 3;// if the
                                            // number of
                                            // missing
                                            // letter
                                            // in this
                                            // language
                                            // more than
                                            // this limit,
                                            // block its
                                            // installation
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener downloadClickListener;

    NewSettingActivity activity;

    /**
     * The listeners are built once and shared by all rows, which tell them apart by the view tags
     * set in getView.
     */
    public DictRecommendAdaptor(NewSettingActivity activity) {
        cancelClickListener = new DictRecommendAdaptor$1(this);
        downloadClickListener = new DictRecommendAdaptor$2(this);
        this.activity = activity;
        requestQueue =
                Volley.newRequestQueue(this.activity.getApplicationContext());
        requestQueue.start();
        requestTag = this.activity.getText(R.string.tag_for_request).toString();
    }

    public final void setRecommendList(List list) {
        DictList = list;
        requestQueue.start();
        SLog.i(TAG, "recommendList " + DictList.size());
        this.notifyDataSetChanged();
    }

    /**
     * Falls back to a plain HashMap only when the static field is null.
     */
    private static Map getViewHolderCache() {
        if (null != viewHolderCache) {
            return viewHolderCache;
        }
        viewHolderCache = new HashMap();
        return viewHolderCache;
    }

    @Override
    public int getCount() {
        return DictList.size();
    }

    @Override
    public Object getItem(int position) {
        return DictList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids must be numeric strings, or Long.parseLong throws NumberFormatException.
        return Long.parseLong(((DownloadDictModel) (DictList.get(position))).getId());
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        final DownloadDictModel model = (DownloadDictModel) (DictList.get(position));

        final DictRecommendAdaptor$ViewHolder holder;
        View retValue;
        // A recycled view carries its holder in the R.id.holder tag. New rows are inflated with a
        // fixed 80 dp height; for example, density 2.0 gives (int)(80*2.0+0.5) = 160 px.
        if (convertView != null) {
            holder = (DictRecommendAdaptor$ViewHolder) convertView.getTag(R.id.holder);
            retValue = convertView;
        } else {
            retValue = View.inflate(activity, R.layout.ds_download_entry, null);
            holder = new DictRecommendAdaptor$ViewHolder(retValue);
            final float scale = activity.getResources().getDisplayMetrics().density;
            int pixels_width = AbsListView.LayoutParams.MATCH_PARENT;
            int pixels_height = (int) (80 * scale + 0.5f);
            AbsListView.LayoutParams entyLayout = new AbsListView.LayoutParams(pixels_width, pixels_height);
            retValue.setLayoutParams(entyLayout);
        }
        // Tags are set on every bind so the click listeners read the current item's holder and
        // model, not those of the item the recycled view showed before.
        retValue.setTag(R.id.holder, holder);
        retValue.setTag(R.id.widgetToken, model);
        // setOnClickListener also makes the view clickable again, which undoes setClickable(false)
        // left by an earlier unsupported item.
        retValue.setOnClickListener(downloadClickListener);

        if (!model.supported) {
            holder.statusView.setText(activity.getText(R.string.dlang_following));
            retValue.setClickable(false);
            retValue.setFocusable(false);
            retValue.setBackgroundColor(activity.getResources().getColor(R.color.paper_corlor));
        } else {
            // A recycled row may still carry the unsupported state of the dictionary it showed.
            holder.statusView.setText("");
            retValue.setFocusable(true);
            retValue.setBackgroundResource(0);
        }

        // With no name, the title comes from the language record whose code matches model.language
        // ignoring case. The loop keeps the last match; with no match, a recycled view keeps its
        // previous text.
        if (null == model.name || model.name.toString().length() == 0) {
            Map languages = Multilingual.getInstance().languages;
            languages = Collections.unmodifiableMap(languages);
            for (Object o : languages.values()) {
                LanguageInfo languageInfo = (LanguageInfo) o;
                if (model.language.equalsIgnoreCase(languageInfo.language)) {
                    holder.nameView.setText(languageInfo.keyboardInfo.title);
                }
            }
        } else {
            holder.nameView.setText(model.name);
            if (!model.supported) {
                SLog.d(TAG, " unsupported language " + holder.nameView.getText());
            }
        }
        holder.actionView.setTag(R.id.holder, holder);
        holder.actionView.setTag(R.id.widgetToken, model);
        holder.progressBar.setTag(R.id.holder, holder);
        holder.progressBar.setTag(R.id.widgetToken, model);
        holder.actionView.setOnClickListener(cancelClickListener);
        String languageCode = model.name;
        // Removing and then putting gives the same result as a plain put: the latest bind's holder
        // replaces the earlier one, and two items with the same name share one entry.
        if (getViewHolderCache().containsKey(languageCode)) {
            getViewHolderCache().remove(languageCode);
            getViewHolderCache().put(languageCode, holder);
        } else {
            getViewHolderCache().put(languageCode, holder);
        }
        // Refreshing here makes a recycled row show this dictionary's state rather than the
        // previous one's.
        refreshItemState(model.name, model);
        return retValue;
    }

    /**
     * Looks up the holder by name and shows the bar and cancel icon when the id's flag is true,
     * and the status text otherwise. A null holder leaves the views unchanged. Every shown caller
     * passes model.name as languageCode.
     */
    public static void refreshItemState(String languageCode, DownloadDictModel model) {
        final DictRecommendAdaptor$ViewHolder holder = (DictRecommendAdaptor$ViewHolder) getViewHolderCache().get(languageCode);
        DictToken.create(model.getId());
        if (null != downloadingStatus.get(model.getId()) && (boolean) downloadingStatus.get(model.getId())) {
            applyViewState(holder, VST_DOWNLOADING);
        } else {
            applyViewState(holder, VST_COMPLETE);
        }
    }

    /**
     * Acts only while the holder's name view shows this name, so a row recycled for another
     * dictionary is left alone. value is a percentage on the 0 to 100 bar.
     */
    public static void updateProgress(String languageCode, int value) {
        final DictRecommendAdaptor$ViewHolder holder = (DictRecommendAdaptor$ViewHolder) getViewHolderCache().get(languageCode);
        if (languageCode.equals(holder.nameView.getText())) {
            applyViewState(holder, VST_DOWNLOADING);
            holder.progressBar.setProgress(value);
        }
    }

    private static final int VST_COMPLETE = 0;
    private static final int VST_DOWNLOADING = 1;

    private static void applyViewState(DictRecommendAdaptor$ViewHolder holder, int value) {

        switch (value) {
            case VST_DOWNLOADING:
                if (holder != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.actionView.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);
                }
                break;
            case VST_COMPLETE:
                if (holder != null) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the background threads started by the success listeners. It renames the partial file
     * to fileName inside info.directory and compares its MD5 with info.md5. On a match it unzips
     * into that directory and deletes the archive. A mismatch deletes the file, while a failed
     * unzip keeps it. Only on success does it count the install, register the dictionary with
     * DictContext and message updateHandler.
     */
    public final void unzipAndInstall(DownloadInfo info, String fileName, File file, DownloadDictModel newEntry) {
        File newFile = new File(info.directory, fileName);
        file.renameTo(newFile);

        SLog.i(TAG, "doUnzipFile file : " + fileName + " old : " + file.toString()
                + " info " + info.token.id);

        String unZipTargetPath = info.directory.getAbsolutePath();
        String sourceFile = newFile.getAbsolutePath();
        SLog.d(TAG, "unzip >> " + unZipTargetPath);
        SLog.d(TAG, "unzip >> " + sourceFile);

        // The unzip target gets a trailing separator, so for example "dictionary" becomes
        // "dictionary/".
        if (unZipTargetPath.charAt(unZipTargetPath.length() - 1) != File.separatorChar) {
            unZipTargetPath += File.separatorChar;
        }

        String realMd5 = FileUtils.getMd5(sourceFile);
        boolean success = true;
        // info.md5 must be non-null, since equals is called on it.
        if (!info.md5.equals(realMd5)) {
            SLog.e(TAG, "md5 not match with expected, download fail.");
            FileUtils.delete(new File(sourceFile));
            success = false;
        } else {
            boolean unzipRet = ZipUtils.unzip(sourceFile, unZipTargetPath, false, null);
            if (unzipRet) {
                FileUtils.delete(new File(sourceFile));
            } else {
                SLog.e(TAG, "unzip file failed.");
                success = false;
            }
        }

        if (success) {
            // statsFlag decides which of the two static install counters is incremented.
            if (newEntry.statsFlag) {
                EngineStaticsManager.flaggedDictInstallCount++;
            } else {
                EngineStaticsManager.otherDictInstallCount++;
            }

            DictContext.getInstance();
            DictContext.addDict(info.language, info.md5);
            // The message carries the model as obj and the language under "Language", which is
            // what the handler reads.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Language", info.language);
            message.setData(bundle);
            message.obj = newEntry;
            updateHandler.sendMessage(message);
            // The flag is also cleared here, so the redraw posted below finds no flag and shows
            // the status text.
            if (null != DictRecommendAdaptor.downloadingStatus.get(newEntry.getId())) {
                DictRecommendAdaptor.downloadingStatus.remove(newEntry.getId());
            }
            // Rows are keyed by name and may only be changed on the handler's thread.
            updateHandler.post(() -> refreshItemState(newEntry.name, newEntry));
        }
    }

    /**
     * Draws each letter alone onto a copy of a blank 200 by 80 bitmap; a copy still identical to
     * the blank means the font drew nothing. A blank letter in the name returns 3 at once, which
     * the click listener treats as blocking. Otherwise it returns how many of the language's
     * characters draw blank.
     */
    public final int countMissingGlyphs(DownloadDictModel model) {

        int letterDifference = 0;
        final float dentisy = activity.getResources().getDisplayMetrics().density;
        final int bmpWidth = 200;
        final int bmpHeight = 80;
        final Bitmap.Config config = Bitmap.Config.ARGB_8888;
        final Bitmap bmp = Bitmap.createBitmap(bmpWidth, bmpHeight, config);

        // Spaces are removed because a space draws nothing and would count as missing.
        String itemList = model.name.replace(" ", "");
        String languageChars = itemList;
        // On any exception from the lookup, the name's letters stay as the character set; they
        // were all drawn above, so the count then ends at 0.
        try {
            languageChars = Multilingual.getInstance().getLanguage(model.language).characters.replace(" ", "");
        } catch (Exception e) {
        }

        // a letter of the name that draws nothing blocks the installation at once
        for (int i = 0; i < itemList.length(); i++) {
            // substring takes one UTF-16 unit, so a letter outside the Basic Multilingual Plane is
            // tested as two separate halves.
            String item = itemList.substring(i, i + 1);
            SLog.d(TAG, "item = " + item);

            Bitmap tempBmp = bmp.copy(config, true);
            Canvas canvas = new Canvas(tempBmp);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.rgb(0, 0, 0));
            // Text size is 5 dp in pixels; for example, density 2.0 gives 10 px.
            p.setTextSize((int) (5 * dentisy));

            Rect rect = new Rect();
            p.getTextBounds(item, 0, 1, rect);
            // The letter is centred from its bounds; for example, a width of 40 gives x =
            // (200-40)/2 = 80.
            canvas.drawText(item, (bmpWidth - rect.width()) / 2, (bmpHeight + rect.height()) / 2, p);
            if (tempBmp.sameAs(bmp)) {
                tempBmp.recycle();
                return 3;
            }
            tempBmp.recycle();
        }

        // count the letters of the language that draw nothing
        for (int i = 0; i < languageChars.length(); i++) {
            String item = languageChars.substring(i, i + 1);
            SLog.d(TAG, "item = " + item);

            Bitmap tempBmp = bmp.copy(config, true);
            Canvas canvas = new Canvas(tempBmp);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.rgb(0, 0, 0));
            p.setTextSize((int) (5 * dentisy));

            Rect rect = new Rect();
            p.getTextBounds(item, 0, 1, rect);
            canvas.drawText(item, (bmpWidth - rect.width()) / 2, (bmpHeight + rect.height()) / 2, p);
            // sameAs compares configuration, size and pixels, so any drawn pixel makes the copy
            // differ from the blank.
            if (tempBmp.sameAs(bmp)) {
                letterDifference++;
            }
            tempBmp.recycle();
        }
        // The blank source is recycled only after both loops have finished copying from it.
        bmp.recycle();
        return letterDifference;
    }
}
