/*
 * Shows debugging details as a list of label/value rows inside a popup whose contentView must
 * contain a popup_body container before a ShowTask runs. ShowTask refills the shared details list,
 * either with fixed build values plus the current language's dictionary version, or with a word's
 * properties taken from a six-entry array. It then calls showDetailList, which wraps details in a
 * ListAdaptor, sizes a new ListView and appends it to popup_body. A run that finds a ListView
 * already in popup_body does nothing, so the popup holds at most one list.
 */
package com.soldelio.utilities.debugmode;

import com.soldelio.ime.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldelio.dictionary.DictionaryType;
import com.soldelio.dictionary.DictionaryUtils;
import com.soldelio.shell.CoreUtil;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.settings.RunningStatus;

import java.io.File;
import java.util.ArrayList;

public class DebugPopup extends PopupWindow {
    public Context context;
    public View contentView;
    public View bodyView;
    public TextView titleView;
    public Button leftButton;
    public Button rightButton;
    /** The views KeyboardMgr binds when it builds the popup from its own layout. */
    public View closeView;
    public TextView infoText;
    public Button positiveButton;
    public Button negativeButton;
    private ListView listView;
    /**
     * The same list object is handed to each ListAdaptor, so ShowTask's clear and add calls decide
     * what the rows show.
     */
    ArrayList details = new ArrayList();
    /**
     * Both the left and right buttons only dismiss the popup.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.left_button:
                    dismiss();
                    break;
                case R.id.right_button:
                    dismiss();
                    break;
            }
        }
    };

    public DebugPopup(Context context) {
        this.context = context;
    }

    /**
     * Dismisses the popup from whatever view it is attached to.
     */
    class CloseListener implements android.view.View.OnClickListener {

        public void onClick(View v) {
            dismiss();
        }

        CloseListener() {
        }
    }

    // The dismiss listener, the content click listener and the refresh task are the piece files
    // DebugPopup$DismissListener, DebugPopup$ContentClickListener and DebugPopup$RefreshTask, which
    // KeyboardMgr creates when it builds this popup.

    class ListAdaptor extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList items;
        private String placeholder;

        class ViewHolder {

            TextView label;
            int position;
            TextView value;

            private ViewHolder() {
            }

        }


        /**
         * Rows are reached only by position in getView, since getItem returns null and getItemId
         * returns 0.
         */
        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0L;
        }

        /**
         * A row view is inflated and its two TextViews looked up only when no recycled view is
         * given. Otherwise the ViewHolder stored in the view's tag is reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null)
            {
                convertView = inflater.inflate(R.layout.debug_popup_listitem, parent, false);
                holder = new ViewHolder();
                holder.label = (TextView)convertView.findViewById(R.id.debug_popup_label);
                holder.value = (TextView)convertView.findViewById(R.id.debug_popup_value);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.label.setText(((ItemDetail)items.get(position)).label);
            holder.value.setText(((ItemDetail)items.get(position)).value);
            holder.position = position;
            return convertView;
        }

        public ListAdaptor(Context context, ArrayList items) {
            super();
            placeholder = "";
            inflater = LayoutInflater.from(context);
            this.items = items;
        }
    }


    class ItemDetail
    {
        String label;
        String value;

        public ItemDetail(String label, String value) {
            super();
            this.label = label;
            this.value = value;
        }
    }

    class ShowTask implements Runnable {
        /**
         * When version is false, entries 0 to 5 must exist and be Strings: word, type bitmask as a
         * decimal string, frequency, engine id, flag and language, in that order.
         */
        final CharSequence baseInfo[];
        final boolean version;

        public void run() {
            // Looks for a ListView already inside popup_body. If one is found, the run ends
            // without changing details or adding a second list.
            boolean found = false;
            ViewGroup parent = (ViewGroup)contentView.findViewById(R.id.popup_body);
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (!(parent.getChildAt(i) instanceof ListView))
                    continue;
                found = true;
                break;
            }

            if (!found) {
                if (version) {
                    details.clear();
                    details.add(new ItemDetail("buildCode", "131972"));
                    details.add(new ItemDetail("buildTime", "2017-05-17 10:28"));
                    details.add(new ItemDetail("versionName", "2.3.3"));
                    String language = Multilingual.getInstance().getCurrentLanguageInfo().tag;
                    // The dictionary directory under the app's files directory is created if it is
                    // missing, before the correction file is looked up in it.
                    File dictDir = new File(context.getApplicationContext().getFilesDir(), "dictionary");
                    if(!dictDir.exists())
                        dictDir.mkdirs();
                    String correNetFileName = language + "_correction.png";
                    File correctionNet = new File(dictDir, correNetFileName);
                    // This local String hides the boolean field inside this block. It is "0" when
                    // the language's correction file is absent, and in that case no dictversion
                    // row is added.
                    String version = String.valueOf(correctionNet.exists() ? CoreUtil.getDictionaryVersion(correctionNet.getAbsolutePath()) : 0);
                    if (!version.equals("0")) {
                        details.add(new ItemDetail("dictversion", version));
                    }
                    showDetailList();
                } else {
                    // Falls back to infoText when titleView is not bound. If both are null, the
                    // title is left as it is.
                    TextView title = titleView != null ? titleView : infoText;
                    if (title != null) {
                        title.setText("Word Info");
                    }
                    details.clear();
                    details.add(new ItemDetail("word", (String) baseInfo[0]));
                    // Integer.valueOf throws on non-decimal text. Each set bit from 0x1 to 0x800
                    // appends its fixed label in bit order, with no separator. For example, 5 (0x1
                    // | 0x4) gives the first label followed by the third, and 0 gives an empty
                    // type.
                    int wordtype = Integer.valueOf((String) baseInfo[1]);
                    StringBuffer sb = new StringBuffer();
                    if ((wordtype & 1) == 1)
                        sb.append("系统词");
                    if ((wordtype & 2) == 2)
                        sb.append("用户词");
                    if ((wordtype & 4) == 4)
                        sb.append("词组");
                    if ((wordtype & 8) == 8)
                        sb.append("词组联想的结果");
                    if ((wordtype & 0x10) == 16)
                        sb.append("超级简拼候选");
                    if ((wordtype & 0x20) == 32)
                        sb.append("纠错候选");
                    if ((wordtype & 0x40) == 64)
                        sb.append("二元联想结果");
                    if ((wordtype & 0x80) == 128)
                        sb.append("三元联想结果");
                    if ((wordtype & 0x100) == 256)
                        sb.append("多位置纠错");
                    if ((wordtype & 0x200) == 512)
                        sb.append("位置纠错");
                    if ((wordtype & 0x400) == 1024)
                        sb.append("用户二元联想");
                    if ((wordtype & 0x800) == 2048)
                        sb.append("用户三元联想");
                    String type = sb.toString();
                    details.add(new ItemDetail("type", type));
                    details.add(new ItemDetail("freq", (String) baseInfo[2]));
                    details.add(new ItemDetail("engineId", (String) baseInfo[3]));
                    details.add(new ItemDetail("flag", (String) baseInfo[4]));
                    details.add(new ItemDetail("language", (String) baseInfo[5]));
                    showDetailList();
                }
            }
        }

        ShowTask(boolean version, CharSequence baseInfo[]) {
            super();
            this.version = version;
            this.baseInfo = baseInfo;
        }
    }

    /**
     * Builds a new ListView on each call and stores it in listView. Its height is wrap content
     * (-2) when details fit within maxCount rows, and otherwise maxCount times the item minimum
     * height. maxCount is 3, or 6 in portrait (orientation 1). For example, 8 rows in portrait
     * give 6 item heights and the list scrolls. Index -1 appends the list after the existing
     * children.
     */
    final void showDetailList() {
        listView = (ListView)View.inflate(context, R.layout.debug_popup_listview, null);
        ListAdaptor adaptor = new ListAdaptor(context, details);
        listView.setAdapter(adaptor);
        listView.setDivider(null);
        listView.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_item_min_height));
        int maxCount = 3;
        if(context.getResources().getConfiguration().orientation == 1)
            maxCount = 6;
        int height = details.size() <= maxCount ? -2 : maxCount * context.getResources().getDimensionPixelOffset(R.dimen.popup_menu_item_min_height);
        ViewGroup parent = (ViewGroup)contentView.findViewById(R.id.popup_body);
        parent.addView(listView, -1, height);
    }
}
