/*
 * Shows keyword-suggestion ad entries as a vertical RecyclerView whose height is capped by a
 * dimension resource. The inner adapter serves a header row at position 0, followed by one row per
 * DuInputData in its ads list, which the popup manager assigns and refreshes from outside. Binding
 * an entry row records a display statistic for its title. Clicking an entry row hands it to
 * DuInput, records a click statistic and notifies the optional InputHelperListener.
 */
package com.soldelio.ui.ads.kbd;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.input.DuInput;
import com.duapps.ad.input.DuInputData;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;

import java.util.List;

public class GPPopAdsView extends RecyclerView {

    /**
     * The caller assigns the adapter's ads and keyword fields, then calls notifyDataSetChanged.
     */
    ListAdsAdaptor adsAdapter;

    /**
     * Optional callback run after an entry is clicked; when it is null, no one is notified.
     */
    KeyboardPopAdsMgr.InputHelperListener inputListener;

    private Context context;

    public GPPopAdsView(Context context) {
        super(context);

        // Keeps the application context, so the layout manager, the adapter and the header
        // inflation below are all built on it.
        this.context = context.getApplicationContext();

        setLayoutManager(new LinearLayoutManager(this.context,
                LinearLayoutManager.VERTICAL, false));

        adsAdapter = new ListAdsAdaptor(this.context);
        // A non-null headerView makes getItemViewType report position 0 as header type 0; the
        // header row that is displayed is inflated again in onCreateViewHolder.
        adsAdapter.headerView = LayoutInflater.from(this.context).inflate(R.layout.list_ads_header, this, false);
        adsAdapter.notifyItemInserted(0);
        setAdapter(adsAdapter);
    }

    public void setInputListener(KeyboardPopAdsMgr.InputHelperListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height acts as an AT_MOST cap, so the list may be shorter than gp_suggest_height but
        // not taller; a zero or negative value leaves the parent's spec untouched.
        int height = getResources().getDimensionPixelSize(R.dimen.gp_suggest_height);
        if (height > 0)
            heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    class ListAdsAdaptor extends RecyclerView.Adapter {

        /**
         * Entries for rows 1 to n; while this is null, getItemCount returns 0 and not even the
         * header row shows.
         */
        List<DuInputData> ads;
        String keyword;
        View headerView;
        private Context context;

        public ListAdsAdaptor(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A type 0 header row has nothing to bind; other positions map to index i - 1, so
            // position 3 shows ads.get(2).
            int itemType = getItemViewType(i);
            if (itemType == 0) {
                return;
            }
            // Exceptions from binding or from the statistics calls are printed rather than thrown.
            try {
                final DuInputData data = ads.get(i - 1);
                viewHolder.titleView.setText(data.getTitle());
                // The flags 0, 1, 0 mark a display; the click handler uses 0, 0, 1, and the
                // manager uses 1, 0, 0 when entries are loaded.
                EngineStaticsManager.addGPHotWords(data.getTitle(), 0, 1, 0);
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DuInput.getInstance(IMEApplication.getAppContext()).onClick(data);
                        EngineStaticsManager.addGPHotWords(data.getTitle(), 0, 0, 1);
                        if (inputListener != null) {
                            inputListener.onAdClicked();
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Without a header, every position is an entry row of type 1.
            if (headerView == null) {
                return 1;
            }
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            if (ads == null) {
                return 0;
            }
            // One extra row for the header; for example, 5 ads give 6 rows.
            return ads.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // View type 0 from getItemViewType selects the header layout; any other value selects
            // the entry layout.
            if (i == 0) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ads_header, viewGroup, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ads_item, viewGroup, false);
                return new ViewHolder(view);
            }
        }

        /**
         * Both layouts share this holder; findViewById returns null for ids a layout lacks, and
         * onBindViewHolder returns for header rows before touching these fields.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ImageView iconView;
            private ImageView logoView;
            private ViewGroup iconContainer;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.ads_title);
                iconView = (ImageView) itemView.findViewById(R.id.ads_icon);
                logoView = (ImageView) itemView.findViewById(R.id.ads_logo);
                iconContainer = (ViewGroup) itemView.findViewById(R.id.ads_icon_container);
            }
        }
    }
}
