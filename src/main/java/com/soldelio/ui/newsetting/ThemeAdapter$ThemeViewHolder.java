/*
 * Holds the views of one ThemeAdapter row, looked up according to the view type from
 * getItemViewType: 0 is a text header with an action label, 1 a skin tile, 2 a category preview
 * card. Fields that belong to other types stay null, so binding code must only touch those of the
 * row's own type. Types 3 and 4, the footer and the ad divider, look up nothing.
 */
package com.soldelio.ui.newsetting;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.ui.skinui.BorderState;
import com.soldelio.ui.skinui.SkinStatusImageView;

public class ThemeAdapter$ThemeViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public ImageView previewView;
        public TextView actionView;
        public TextView nameView;
        public SkinStatusImageView statusView;
        public BorderState borderView;
        public ImageView selectedBadgeView;
        public ImageView newBadgeView;
        public ImageView cornerView;
        public TextView titleView;
        public View shadowView;
        public CardView itemCard;
        public CardView previewCard;
     final ThemeAdapter adapter;

        public ThemeAdapter$ThemeViewHolder(ThemeAdapter adapter, View itemView, int viewType) {
            super(itemView);
            this.adapter = adapter;
            if(viewType == 0) {
                // Header titles and skin names share one view id and are kept in separate fields
                // by type.
                this.titleView = (TextView)itemView.findViewById(2131820925);
                this.actionView = (TextView)itemView.findViewById(2131821118);
            } else if(viewType == 1) {
                this.thumbView = (ImageView)itemView.findViewById(2131821095);
                this.statusView = (SkinStatusImageView)itemView.findViewById(2131821097);
                this.nameView = (TextView)itemView.findViewById(2131820925);
                this.selectedBadgeView = (ImageView)itemView.findViewById(2131821117);
                this.cornerView = (ImageView)itemView.findViewById(2131821115);
                this.newBadgeView = (ImageView)itemView.findViewById(2131821114);
                this.shadowView = itemView.findViewById(2131821113);
                this.itemCard = (CardView)itemView.findViewById(2131820846);
                this.borderView = (BorderState)itemView.findViewById(2131820735);
            } else if(viewType == 2) {
                // The preview card is found under the same id as itemCard for skin tiles.
                this.previewCard = (CardView)itemView.findViewById(2131820846);
                this.previewView = (ImageView)itemView.findViewById(2131821031);
            }

        }
    }
