/*
 * Caches one row's title and icon views and the list position it last showed.
 */
package com.soldelio.utilities;

import android.widget.ImageView;
import android.widget.TextView;

class ChangeDialog$ListAdaptor$ViewHolder {
    TextView title;
    ImageView icon;
    int position;
}
