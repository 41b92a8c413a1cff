/*
 * Handles the confirm button of a delete dialog: it asks SoundStorage to delete the sound at path
 * and, only if that succeeds, removes delItem from the adapter's items list and notifies the
 * RecyclerView; a failed delete only logs a warning. The index of the clicked button is not
 * checked.
 */
package com.soldelio.sound.adapter;

import android.app.Activity;
import android.content.DialogInterface;

import com.soldelio.debug.SLog;
import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.service.SoundStorage;

public class SoundAdapter$1 implements DialogInterface.OnClickListener {
   final SoundAdapter adapter;
   final Activity activity;
   final SoundBoundItem delItem;
   final String path;

   public SoundAdapter$1(SoundAdapter adapter, Activity activity, String path, SoundBoundItem delItem) {
      this.adapter = adapter;
      this.activity = activity;
      this.path = path;
      this.delItem = delItem;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (SoundStorage.getInstance().deleteSound(this.activity, this.path)) {
         // An item that is already gone from the list is skipped, so no position is notified for
         // it.
         if (this.adapter.items.contains(this.delItem)) {
            int index = this.adapter.items.indexOf(this.delItem);
            this.adapter.items.remove(index);
            this.adapter.notifyItemRemoved(index);
         }
      } else if (SLog.isLogEnabled()) {
         SLog.warn(SoundAdapter.TAG, "showDeleteAlert, exception to delete " + this.path);
      }

   }
}
