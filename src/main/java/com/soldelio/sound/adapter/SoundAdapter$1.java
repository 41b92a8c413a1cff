package com.soldelio.sound.adapter;

import android.app.Activity;
import android.content.DialogInterface;

import com.soldelio.debug.SLog;
import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.service.SoundStorage;

/**
 * Dialog button listener for deleting a sound. The row is removed only after storage reports the
 * delete succeeded; a failed delete is only logged.
 */
public class SoundAdapter$1 implements DialogInterface.OnClickListener {
   final SoundAdapter this$0;
   final Activity val$activity;
   final SoundBoundItem val$delItem;
   final String val$path;

   public SoundAdapter$1(SoundAdapter adapter, Activity activity, String path, SoundBoundItem delItem) {
      this.this$0 = adapter;
      this.val$activity = activity;
      this.val$path = path;
      this.val$delItem = delItem;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (SoundStorage.getInstance().deleteSound(this.val$activity, this.val$path)) {
         // The same index is used for both removal and notifyItemRemoved so only that row
         // animates. A list that no longer holds the item is left untouched.
         if (this.this$0.items.contains(this.val$delItem)) {
            int index = this.this$0.items.indexOf(this.val$delItem);
            this.this$0.items.remove(index);
            this.this$0.notifyItemRemoved(index);
         }
      } else if (SLog.isLogEnabled()) {
         SLog.warn(SoundAdapter.TAG, "showDeleteAlert, exception to delete " + this.val$path);
      }

   }
}
