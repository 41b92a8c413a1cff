/*
 * Holds the four views of one dictionary row so that getView and the static refresh methods reach
 * them without repeated lookups. The bar's range is fixed at 0 to 100 to match the percentages
 * passed to updateProgress.
 */
package com.soldelio.ui.dic;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.ime.R;

class DictRecommendAdaptor$ViewHolder {

    public DictRecommendAdaptor$ViewHolder(View convertView) {
        nameView = (TextView) convertView.findViewById(R.id.dlang_name);
        statusView = (TextView) convertView.findViewById(R.id.download_status_text);
        progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
        progressBar.setMax(100);
        actionView = (ImageView) convertView.findViewById(R.id.delete_action);
    }

    TextView nameView;
    TextView statusView;
    ImageView actionView;
    ProgressBar progressBar;
}
