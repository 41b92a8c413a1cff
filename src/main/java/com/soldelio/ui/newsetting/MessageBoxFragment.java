/*
 * Shows a list of entries fetched from a server, with a loading overlay and an error panel with
 * retry held as child fragments above the list. onCreateView builds the list, adapter and child
 * fragments, then calls loadData. loadData sends a GET to the main host and, if that fails, to the
 * backup host; either success goes to parseMessages, which rebuilds the shared messages list
 * newest first and refreshes MsgAdapter. MsgAdapter binds each MessageModel to a row from
 * ViewHolder and tags the row with its model, so the click listeners can read the model back and
 * pass it to openMessage, which starts a view intent.
 */
package com.soldelio.ui.newsetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.JsonObjectRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.ui.ActivityGetter;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.utilities.glide.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBoxFragment extends Fragment implements ActivityGetter<MessageBoxActivity> {

    private static final String logTag = MessageBoxFragment.class.getSimpleName();
    /**
     * Default text for the error panel; onCreateView replaces it with the localized loading-failed
     * string before the first load.
     */
    private String errorMessage = "Connection failed";
    private MessageFragment messageFragment;
    private LoadingFragment loadingFragment;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Screen metrics captured in onCreateView; getView uses the width and density to size each
     * row's image.
     */
    int screenHeight;
    int screenWidth;
    float screenDensity;
    /**
     * Filled by parseMessages. The adapter's items field is set to this same list object, so
     * clearing it also changes what the adapter reports.
     */
    private List<MessageModel> messages = new ArrayList<>();
    /**
     * Retry from the error panel hides the panel, then runs loadData again, which shows the
     * loading overlay.
     */
    MessageFragment.MessageFragmentOnClickListener retryListener = new MessageFragment.MessageFragmentOnClickListener() {
        @Override
        public final void onRetryClick() {
            if (null != messageFragment) {
                messageFragment.hideMessage();
            }
            sIsReady = true;
            loadData();
        }
    };
    /**
     * Set on each row view in getView. It reads the MessageModel stored under message_box_model,
     * records a click by its uid, then opens it; views without that tag are ignored.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                MessageModel messageModel = (MessageModel) v.getTag(R.id.message_box_model);
                if (null != messageModel) {
                    EngineStaticsManager.addTopPicksClick(String.valueOf(messageModel.uid));
                    openMessage(messageModel);
                }
            }
        }
    };
    /**
     * Does the same as itemClickListener but is registered on the ListView, and it opens the entry
     * before recording the click.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                MessageModel messageModel = (MessageModel) view.getTag(R.id.message_box_model);
                if (null != messageModel) {
                    openMessage(messageModel);
                    EngineStaticsManager.addTopPicksClick(String.valueOf(messageModel.uid));
                }
            }
        }
    };


    private ListView listView;
    private MsgAdapter adapter;
    /**
     * Set to true before every load; it is static, so every instance of the fragment shares it.
     */
    private static boolean sIsReady = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SLog.isEnabled()) {
            SLog.trace(logTag);
        }
        // Cached for getView, which passes it to Glide and CircleTransform when loading row
        // images.
        context = getContext();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (SLog.isEnabled()) {
            SLog.trace(logTag);
        }
        View root = View.inflate(getContext(), R.layout.fragment_message_box, null);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenDensity = getResources().getDisplayMetrics().density;
        this.inflater = inflater;
        // Child fragments left from an earlier view are removed in the same transaction that adds
        // the new ones, so fl_container never holds two loading or message panels.
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        for (Fragment old : getChildFragmentManager().getFragments()) {
            if (old instanceof LoadingFragment || old instanceof MessageFragment) {
                tx.remove(old);
            }
        }
        loadingFragment = new LoadingFragment();
        messageFragment = new MessageFragment();
        listView = root.findViewById(R.id.lv);
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listItemClickListener);
        // The error panel starts hidden; showError reveals it.
        messageFragment.hideMessage();
        tx.add(R.id.fl_container, messageFragment);
        // Added after the message fragment, so the loading panel is stacked above it in
        // fl_container.
        tx.add(R.id.fl_container, loadingFragment);
        tx.commit();
        errorMessage = getString(R.string.loading_failed_check_network);
        sIsReady = true;
        loadData();
        return root;
    }

    private void loadData() {
        if (SLog.isEnabled()) {
            SLog.trace(logTag);
        }
        // Returns while detached, because the resources, BasicInfo and request queue all need a
        // context.
        if (getContext() == null) {
            return;
        }
        showLoading();
        BasicInfo basicInfo = new BasicInfo(getContext());
        final String topPicksUri = getResources().getString(R.string.toppicks_uri);
        // Spaces are stripped from the common parameters so the query string has none; the same
        // path and query are sent to both hosts.
        String uri = topPicksUri + "?" + basicInfo.buildCommonParams().replace(" ", "");
        getContext();
        final String url = GlobalConfiguration.getServerHost() + uri;
        getContext();
        final String backUrl = GlobalConfiguration.getBackupServerHost() + uri;
        if (SLog.isEnabled()) {
            SLog.info(logTag, "getDataInfo : url = " + url);
        }
        Long startTime;
        // Start of the main-host timing. The elapsed time is recorded under topPicksUri only when
        // it is positive.
        startTime = System.currentTimeMillis();
        // On failure of the main host, the same request is retried once on the backup host.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, response -> {
            Long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 0) {
                EngineStaticsManager.addRequestTime(topPicksUri, elapsed);
            }
            if (SLog.isEnabled()) {
                SLog.debug(logTag, "JsonRequest " + response);
            }
            parseMessages(response);
        }, error -> {
            // The backup attempt is timed from its own start, so the recorded time leaves out the
            // failed main request.
            Long backStartTime = System.currentTimeMillis();
            JsonObjectRequest jsObjRequest1 = new JsonObjectRequest(Request.Method.GET,
                    backUrl, response -> {
                Long elapsed = System.currentTimeMillis() - backStartTime;
                if (elapsed > 0) {
                    EngineStaticsManager.addRequestTime(topPicksUri, elapsed);
                }
                if (SLog.isEnabled()) {
                    SLog.debug(logTag, "JsonRequest " + response);
                }
                parseMessages(response);
            }, error1 -> {
                if (SLog.isEnabled()) {
                    SLog.debug(logTag, "onErrorResponse");
                }
                // Reached only when both hosts fail: the error panel is shown and the loading
                // overlay removed.
                showError();
                hideLoading();
            });
            Volley.getAppQueue(MessageBoxFragment.this.getContext()).add(jsObjRequest1);
        });
        Volley.getAppQueue(this.getContext()).add(jsObjRequest);
    }

    /**
     * Hides the list and shows the error panel with a retry button; the error type and retry
     * listener are applied on every call.
     */
    private void showError() {
        listView.setVisibility(View.GONE);
        messageFragment.showMessage(errorMessage);
        messageFragment.setRetryButtonVisibility(View.VISIBLE);
        messageFragment.setErrorType(1);
        messageFragment.addOnClickListener(retryListener);
    }

    public final void hideLoading() {
        if (SLog.isEnabled()) {
            SLog.trace(logTag);
        }
        if (loadingFragment != null) {
            loadingFragment.hide();
        }
    }

    private void showLoading() {
        if (SLog.isEnabled()) {
            SLog.trace(logTag);
        }
        if (loadingFragment != null) {
            loadingFragment.show(true);
        }
    }

    /**
     * Only a code of 200 with a non-empty result array replaces the list. Any other code, or an
     * empty array, leaves the current rows as they are and only hides the loading overlay. A
     * missing code, baseResUrl or result key throws into the outer catch, which shows the error
     * panel.
     */
    private void parseMessages(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                String baseUrl = response.getString("baseResUrl");
                JSONArray array = response.getJSONArray("result");
                if (array != null && array.length() > 0) {
                    // Cleared only once the array is known to be non-empty, so a response with no
                    // entries keeps the previous list.
                    messages.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // An entry that is missing a field or has a field of the wrong type is
                        // skipped on its own; the other entries still load.
                        try {
                            JSONObject object = array.getJSONObject(i);
                            String name = object.getString("name");
                            String desc = object.getString("desc");
                            int hotNumber = object.getInt("hotNumber");
                            String url = object.getString("url");
                            String thumb = object.getString("thumb");
                            long createDate = object.getLong("createDate");
                            long uid = object.getLong("uid");
                            // The thumb path is appended to baseResUrl with no separator added, so
                            // the base must end where the path starts.
                            String realUrl = baseUrl + thumb;
                            try {
                                MessageModel messageModel = new MessageModel(name, url, realUrl, desc, createDate, hotNumber, uid);
                                messages.add(messageModel);
                            } catch (Exception ex) {
                            }
                        } catch (Exception ex) {
                        }
                    }
                    try {
                        // Sorts newest first by createDate, so time 200 comes before time 100.
                        // Equal times compare as 0 and keep their order, because Collections.sort
                        // is stable.
                        Collections.sort(messages, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                MessageModel model1 = (MessageModel) o1;
                                MessageModel model2 = (MessageModel) o2;
                                if (model1.time > model2.time) {
                                    return -1;
                                }
                                return model1.time < model2.time ? 1 : 0;
                            }
                        });
                    } catch (Exception ex) {
                        showError();
                        if (SLog.isEnabled()) {
                            SLog.debug(logTag, "Collections.sort error " + ex);
                        }
                    }
                    // Counted once per non-empty result array, even if every entry was skipped.
                    EngineStaticsManager.topPicksShow++;
                    listView.setVisibility(View.VISIBLE);
                    adapter.items = messages;
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            showError();
        }

        // Runs after every parse, whether it succeeded or failed.
        hideLoading();
    }


    /**
     * One list row. description is the text shown in the row, time is createDate in epoch
     * milliseconds, and imageUrl is the full thumbnail address.
     */
    class MessageModel {
        String title;
        String url;
        String imageUrl;
        String description;
        long time;
        int hotNumber;
        long uid;

        public MessageModel(String title, String url, String imageUrl, String description, long time, int hotNumber, long uid) {
            this.title = title;
            this.url = url;
            this.imageUrl = imageUrl;
            this.description = description;
            this.time = time;
            this.hotNumber = hotNumber;
            this.uid = uid;
        }
    }

    /**
     * Under a minute gives Now, for example 30 s. Under an hour gives whole minutes, so 125000 ms
     * is 2 minutes ago. Under 24 hours gives Today and under 48 hours Yesterday, counted as
     * elapsed time rather than calendar days. Older entries show yyyy-MM-dd in the default time
     * zone, and a future time gives a negative difference and so also Now.
     */
    static String getMessageTime(MessageModel messageModel) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date currentTime = new Date();
        String dateString = format.format(messageModel.time);
        long diff = System.currentTimeMillis() - messageModel.time;
        if (SLog.isEnabled()) {
            SLog.debug(logTag, "getMessageTime modelTime " + messageModel.time);
        }
        if (diff < 60 * 1000L) {
            return "Now";
        } else if (diff < 60 * 1000L * 60L) {
            dateString = diff / (60 * 1000L) + " minutes ago";
        } else if (diff < 60 * 1000L * 60L * 24L) {
            dateString = "Today";
        } else if (diff < 60 * 1000L * 60L * 24L * 2) {
            dateString = "Yesterday";
        }
        return dateString;
    }

    /**
     * Inflates one row layout without a parent and keeps its child views; it needs the inflater
     * stored in onCreateView.
     */
    class ViewHolder {
        View itemView;
        ImageView image;
        TextView title;
        TextView hotText;
        TextView timeText;
        ImageView hotIcon;

        public ViewHolder() {
            itemView = inflater.inflate(R.layout.item_top_picks_layout, null);
            image = itemView.findViewById(R.id.iv_picks_item_image);
            title = itemView.findViewById(R.id.tv_picks_item_title);
            hotText = itemView.findViewById(R.id.tv_picks_item_hot);
            timeText = itemView.findViewById(R.id.tv_picks_item_time);
            hotIcon = itemView.findViewById(R.id.iv_picks_item_hot);
        }
    }

    class MsgAdapter extends BaseAdapter {
        /**
         * Replaced by parseMessages with the fragment's messages list.
         */
        List<MessageModel> items = new ArrayList<>();

        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageModel messageModel = items.get(position);
            ViewHolder holder;
            View retView;
            // A reused row carries its holder under message_box_holder, which is set at the end of
            // this method.
            if (null != convertView) {
                holder = (ViewHolder) convertView.getTag(R.id.message_box_holder);
            } else {
                holder = new ViewHolder();
            }
            retView = holder.itemView;
            // The image height keeps a 1032:360 ratio to the screen width minus 16 dp. For
            // example, a 1080 px screen at density 3 gives width 1032 and height 360.
            int width = (int) (screenWidth - 16 * screenDensity);
            int height = (360 * width) / 1032;
            if (SLog.isEnabled()) {
                SLog.debug(logTag, "get width " + width + " height " + height);
            }
            holder.title.setText(messageModel.description);
            holder.timeText.setText(getMessageTime(messageModel));
            holder.hotText.setText(String.valueOf(messageModel.hotNumber));
            holder.image.setMinimumHeight(height);
            holder.image.setMaxHeight(height);
            // Images are requested only while the fragment is visible. Glide shows a translucent
            // black placeholder and applies CircleTransform to the loaded bitmap.
            if (MessageBoxFragment.this.isVisible()) {
                RequestOptions options = new RequestOptions()
                        .placeholder(new ColorDrawable(Color.parseColor("#41000000")))
                        .transform(new CircleTransform(context));
                Glide.with(context)
                        .asBitmap()
                        .load(messageModel.imageUrl)
                        .apply(options)
                        .into(holder.image);
            }
            holder.itemView.setTag(R.id.message_box_model, messageModel);
            holder.itemView.setOnClickListener(itemClickListener);
            // The medium sans-serif family is requested by name only from Lollipop on; earlier
            // versions use plain sans-serif.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.hotText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                holder.timeText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            } else {
                holder.title.setTypeface(Typeface.SANS_SERIF);
                holder.hotText.setTypeface(Typeface.SANS_SERIF);
                holder.timeText.setTypeface(Typeface.SANS_SERIF);
            }

            // A hot number of 0 hides the icon and count with INVISIBLE, so they keep their space
            // and the row layout does not shift.
            if (messageModel.hotNumber == 0) {
                holder.hotIcon.setVisibility(View.INVISIBLE);
                holder.hotText.setVisibility(View.INVISIBLE);
            } else {
                holder.hotIcon.setVisibility(View.VISIBLE);
                holder.hotText.setVisibility(View.VISIBLE);
            }
            // Both tags are written on every bind, so a reused row always points at its current
            // model.
            retView.setTag(R.id.message_box_holder, holder);
            retView.setTag(R.id.message_box_model, messageModel);
            return retView;
        }
    }

    /**
     * For a null or empty url, this tries a fixed Facebook page app link first and falls back to a
     * browser view intent. Otherwise it opens the url itself. Each failed start shows the
     * no-browser toast.
     */
    private void openMessage(MessageModel messageModel) {
        if (messageModel.url == null || messageModel.url.length() == 0) {
            String uid = messageModel.url;
            String fbStr = getString(R.string.facebook_url);
            try {
                Uri uri = Uri.parse("fb://page/0000000000000000");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Starts the viewer in its own task, separate from this screen.
                likeIng.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(likeIng);
            } catch (Exception e) {
                if (uid != null && uid.length() != 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uid));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), getString(R.string.no_brower_notice), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbStr));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(getActivity(), getString(R.string.no_brower_notice), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return;
        }
        String url = messageModel.url;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(getActivity(), getString(R.string.no_brower_notice), Toast.LENGTH_SHORT).show();
        }
    }
}
