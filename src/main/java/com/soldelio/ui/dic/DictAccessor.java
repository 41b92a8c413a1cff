/*
 * Process-wide holder of dictionary list state, fed by three message handlers. requestDictList
 * fetches the selected dictionaries, and UpdateHandler then requests the remote list, which
 * ListHandler splits into pending and available lists. loadLocalDictInfo runs a background load
 * whose result LocalListHandler stores in the local map. The handlers write straight into the
 * package-visible fields and report integer states through the action listener.
 */
package com.soldelio.ui.dic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.dictionary.DictContext;
import com.soldelio.dictionary.DictContext$4;
import com.soldelio.dictionary.DictContext$8;
import com.soldelio.dictionary.DictContext$9;
import com.soldelio.dictionary.DownloadDictModel;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.http.toolbox.XmlRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.multilingual.Multilingual;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DictAccessor {

    /**
     * Set by the first getInstance call and kept afterwards.
     */
    private static DictAccessor instance;

    Context context;

    private static String languageName = "Tibetan";
    private static String languageGlyph = "\u0f53";

    DictAccessor$ActionListener actionListener;

    /**
     * The last state code written by a handler: 0 or 1 from the local load, 2 from a remote list,
     * and 3 or 4 from a failed remote request with or without a network.
     */
    int state;
    boolean remoteLoaded = false;
    boolean localLoaded = false;

    List remoteDicts;
    List localDicts;

    // dict name -> dict info
    HashMap remoteDictMap = new HashMap();
    /**
     * Sorted by name and holds installed dictionaries; the list handler uses it to keep them out
     * of the pending and available lists.
     */
    TreeMap localDictMap = new TreeMap();

    // dict name -> recommended dict info
    HashMap recommendedDictMap = new HashMap();

    /**
     * Set by a successful reply in either remote handler and never reset in this class, so later
     * failures still rebuild the lists.
     */
    boolean ready = false;

    private boolean started = false;

    // for handler
    Handler listHandler = new DictAccessor$ListHandler(this);

    // dict name -> selected dict info
    HashMap selectedDictMap = new HashMap();

    /**
     * Get the selected dictionary list
     */
    private Handler updateHandler = new DictAccessor$UpdateHandler(this);

    /**
     * The callback for filling the local dictionaries
     */
    private Handler localListHandler = new DictAccessor$LocalListHandler(this);

    /**
     * Remote dictionaries that are neither recommended nor installed. The list handler rebuilds
     * this list, and the getter creates it lazily.
     */
    private List pendingDicts;

    private List availableDicts;

    /**
     * Filled only by the available pass. It holds unrenderable dicts whose language is missing
     * from the multilingual records, so that the pending pass can append them.
     */
    private List skippedDicts = new ArrayList();

    final DictAccessor$LanguageDescriptionUpdateHandler languageDescriptionUpdateHandler =
            new DictAccessor$LanguageDescriptionUpdateHandler(this);


    public final List getPendingDicts() {
        if (pendingDicts == null) {
            pendingDicts = new ArrayList();
        }
        return pendingDicts;
    }

    public final List getAvailableDicts() {
        if (availableDicts == null) {
            availableDicts = new ArrayList();
        }
        return availableDicts;
    }

    private DictAccessor(Context context) {
        this.context = context;
    }

    /**
     * The context of the first call is kept; contexts passed to later calls are ignored.
     */
    public static DictAccessor getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new DictAccessor(context);
        return instance;
    }

    /**
     * Sends the selected-dictionary request at high priority. Both callbacks post to
     * updateHandler, which issues the remote list request, so this call starts the whole remote
     * refresh.
     */
    public final void requestDictList() {
        final DictContext dictContext = DictContext.getInstance();
        final Handler handler = updateHandler;
        final String path = dictContext.appContext.getText(2131296657).toString();
        final String query = path + "?" + new BasicInfo(dictContext.appContext).getQueryString();
        final String url = GlobalConfiguration.getServerUrl() + query;
        final Map languageMap = Collections.unmodifiableMap(Multilingual.getInstance().getAllRecords());
        SLog.d(DictContext.TAG, "request url: " + url);
        final Long requestTime = System.currentTimeMillis();
        final XmlRequest request = new XmlRequest(url,
                new DictContext$8(dictContext, requestTime, path, languageMap, handler),
                new DictContext$9(dictContext, query, path, languageMap, handler));
        request.priority = Request.Priority.HIGH;
        request.tag = DictContext.TAG;
        Volley.getRequestQueue(dictContext.appContext).add(request);
    }

    /**
     * Starts the background load unless one is already alive. The lock on DictContext.class stops
     * two callers from both seeing no live thread and starting two loads. The result arrives on
     * localListHandler.
     */
    public final void loadLocalDictInfo() {
        final DictContext dictContext = DictContext.getInstance();
        final Handler handler = localListHandler;
        synchronized (DictContext.class) {
            // start a new loading thread only when none is running
            if (DictContext.loadThread == null || !DictContext.loadThread.isAlive()) {
                DictContext.loadThread = new DictContext$4(dictContext, handler);
                DictContext.loadThread.setName("load_local_dict_Info");
                DictContext.loadThread.start();
            }
        }
    }

    final List getRemoteDicts() {
        if (remoteDicts == null) {
            remoteDicts = new LinkedList();
        }
        return remoteDicts;
    }

    /**
     * With nothing to filter, returns the field itself, which may be null or empty. Otherwise the
     * list is filtered in place and that same object is returned.
     */
    public final List getDisplayPendingDicts() {
        if (pendingDicts != null && pendingDicts.size() > 0) {
            return filterRenderableDicts(context, pendingDicts, false);
        }
        return pendingDicts;
    }

    public final List getDisplayAvailableDicts() {
        if (availableDicts != null && availableDicts.size() > 0) {
            return filterRenderableDicts(context, availableDicts, true);
        }
        return availableDicts;
    }

    /**
     * Looks the name up in the remote map, then in the recommended map, which wins if both have
     * it. A found model is added to localDicts, so a local load must have set that list first.
     */
    public final void moveDictToLocal(String itemName) {
        SLog.i("DictAccessor", "moveDictFromOnlineToLocal " + itemName);
        DownloadDictModel dictModel = null;
        if (remoteDictMap.containsKey(itemName)) {
            dictModel = (DownloadDictModel) remoteDictMap.get(itemName);
        }
        if (recommendedDictMap.containsKey(itemName)) {
            dictModel = (DownloadDictModel) recommendedDictMap.get(itemName);
        }
        if (dictModel != null) {
            localDictMap.put(itemName, dictModel);
            localDicts.add(dictModel);
        }
        // The listener sees 5 before the name is removed from the pending and available lists, and
        // 6 after.
        if (actionListener != null) {
            actionListener.onStateChanged(5);// Enter processing state
        }
        removeDictByName(getPendingDicts(), itemName);
        removeDictByName(getAvailableDicts(), itemName);
        if (actionListener != null) {
            actionListener.onStateChanged(6);// Exit processing state
        }
    }

    /**
     * Removes every entry with the name. Stepping i and size back after a removal re-checks slot
     * i, which now holds the next element: for [A, B, B] and B, i returns to 1 and finds the
     * second B.
     */
    private static void removeDictByName(final List list, final String name) {
        list.iterator();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (name.equals(((DownloadDictModel) list.get(i)).getName())) {
                list.remove(i);
                i--;
                size--;
            }
        }
    }

    /**
     * Checks each character of the dict names against a blank bitmap and two box glyphs;
     * a character drawn like one of them is not supported by the device fonts.
     */
    private List filterRenderableDicts(final Context context,
                                       final List list, final boolean availableList) {
        final float density = context.getResources().getDisplayMetrics().density;
        final Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Five density-independent pixels; the cast truncates, so density 1.5 gives 7 px.
        final int fontSize = (int) (5.0F * density);
        // for base
        final Bitmap baseBitmap = Bitmap.createBitmap(200, 80, config);

        // for the empty box
        final Bitmap boxBitmap = baseBitmap.copy(config, true);
        // The glyph is centred: x is half the leftover width, for example (200 - 8) / 2 = 96, and
        // the baseline sits half the glyph height below the middle.
        final Canvas boxCanvas = new Canvas(boxBitmap);
        final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(Color.rgb(0, 0, 0));
        boxPaint.setTextSize(fontSize);
        final Rect boxRect = new Rect();
        boxPaint.getTextBounds("\u2610", 0, 1, boxRect);
        boxCanvas.drawText("\u2610", (baseBitmap.getWidth() - boxRect.width()) / 2,
                (baseBitmap.getHeight() + boxRect.height()) / 2, boxPaint);

        // for the crossed box
        final Bitmap crossedBoxBitmap = baseBitmap.copy(config, true);
        final Canvas crossedBoxCanvas = new Canvas(crossedBoxBitmap);
        final Paint crossedBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossedBoxPaint.setColor(Color.rgb(0, 0, 0));
        crossedBoxPaint.setTextSize(fontSize);
        final Rect crossedBoxRect = new Rect();
        crossedBoxPaint.getTextBounds("\u22a0", 0, 1, crossedBoxRect);
        crossedBoxCanvas.drawText("\u22a0", (baseBitmap.getWidth() - crossedBoxRect.width()) / 2,
                (baseBitmap.getHeight() + crossedBoxRect.height()) / 2, crossedBoxPaint);

        // ready to filter
        if (availableList) {
            // Only the available pass clears the skipped list, so the pending pass reuses what the
            // last available pass collected.
            skippedDicts.clear();
        }
        // parse
        final List relectList = new LinkedList();
        for (final Object o : list) {
            final DownloadDictModel model = (DownloadDictModel) o;
            // Only the text after the first slash is checked, with spaces removed. A name without
            // a slash is checked whole, because indexOf returns -1 and substring starts at 0.
            String item = model.displayName;
            int index = item.indexOf("/");
            item = item.substring(index + 1);
            // 去除空格
            item = item.replace(" ", "");

            for (int i = 0; i < item.length(); i++) {
                final String character = item.substring(i, i + 1);
                SLog.d("DictAccessor", "item = " + character);

                final Bitmap userBitmap = baseBitmap.copy(config, true);
                final Canvas userCanvas = new Canvas(userBitmap);

                final Paint userPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                userPaint.setColor(Color.rgb(0, 0, 0));
                userPaint.setTextSize(fontSize);

                final Rect userRect = new Rect();
                userPaint.getTextBounds(character, 0, 1, userRect);
                userCanvas.drawText(character, (baseBitmap.getWidth() - userRect.width()) / 2,
                        (baseBitmap.getHeight() + userRect.height()) / 2, userPaint);
                // compare
                final boolean differsFromBase = !userBitmap.sameAs(baseBitmap);
                final boolean differsFromBox = !userBitmap.sameAs(boxBitmap);
                final boolean differsFromCrossedBox = !userBitmap.sameAs(crossedBoxBitmap);

                // One failing char marks the model and queues it once. Later chars can set
                // renderable back to true, so the loop below resets it.
                if (differsFromBase && differsFromBox && differsFromCrossedBox) {
                    model.renderable = true;
                } else {
                    model.renderable = false;
                    if (!relectList.contains(model)) {
                        relectList.add(model);
                    }
                }

                userBitmap.recycle();
            }

        }

        // If the records are null, every unrenderable dict is treated as having an unknown
        // language.
        Map map = Multilingual.getInstance().getAllRecords();

        // Each unrenderable dict leaves the list. If its language is unknown, the available pass
        // moves it to skippedDicts and the pending pass re-adds it at the end; a dict with a known
        // language is dropped.
        for (final Object o : relectList) {
            ((DownloadDictModel) o).renderable = false;
            list.remove(o);
            if (null != map) {
                if (!map.containsKey(((DownloadDictModel) o).language)) {
                    if (availableList) {
                        skippedDicts.add(o);
                    } else {
                        list.add(o);
                    }
                }
            } else {
                if (availableList) {
                    skippedDicts.add(o);
                } else {
                    list.add(o);
                }
            }
        }

        // The pending pass appends any skipped dicts it does not already hold, so they appear
        // among the pending ones.
        if (!availableList && null != skippedDicts && skippedDicts.size() > 0) {
            for (final Object skippedObject : skippedDicts) {
                if (!list.contains(skippedObject)) {
                    list.add(skippedObject);
                }
            }
        }
        baseBitmap.recycle();
        boxBitmap.recycle();
        crossedBoxBitmap.recycle();
        return list;
    }

}
