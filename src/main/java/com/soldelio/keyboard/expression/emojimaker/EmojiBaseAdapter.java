/*
 * Backs a grid of user-made sticker image files, sorted by name in descending order. In normal
 * mode a tap sends the sticker; in edit mode a tap toggles the item's checkbox. Selection lives in
 * selectedFiles, keyed by list position and changed only by the checkbox listener, which also
 * reports the new count through callBack. deleteSelectedFiles then removes those files and their
 * white-background copies. Images load through Universal Image Loader with the shared
 * displayOptions, and the pressed highlight color comes from the skin and is refreshed on reload.
 */
package com.soldelio.keyboard.expression.emojimaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.emoji.EmojiContext;
import com.soldelio.keyboard.expression.ExpressSkinReloadListener;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.emojigroup.StickerStateListDrawable;
import com.soldelio.keyboard.interaction.draw.SkinAccessor;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Emoji;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.sticker.StickerSender;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * base adapter for emoji expression
 */
public class EmojiBaseAdapter extends BaseAdapter implements ExpressSkinReloadListener {
  private Context context;

  /**
   * Sorted copy of the constructor's array; getView indexes it by position.
   */
  ArrayList<File> files;

  /**
   * Maps an Integer list position to its File; positions, not files, identify a selection.
   */
  Map selectedFiles = new HashMap();

  ExpressionAccessor.CallBack callBack;

  boolean editMode = false;

  boolean selectEnabled = false;

  private int emojiColor;

  private boolean loading;

  /**
   * Fallback cell width in pixels, used until an image view has been measured wider than 10 px;
   * after that it holds the last measured width.
   */
  private int itemWidth = 117;

  /**
   * Fallback cell height, replaced the same way as itemWidth.
   */
  private int itemHeight = 111;

  EmojiContext emojiContext;

  private final DisplayImageOptions displayOptions;

  public EmojiBaseAdapter(@NonNull final Context context, EmojiContext emojiContext, File[] files, boolean editMode, final ExpressionAccessor.CallBack callBack) {
    DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
    // Memory caching plus one placeholder for empty, failed and in-progress loads, so a recycled
    // cell never shows the previous image while the new one loads.
    displayOptionsBuilder.cacheInMemory(true);
    displayOptionsBuilder.showImageForEmptyUri(R.drawable.hybrid_default);
    displayOptionsBuilder.showImageOnFail(R.drawable.hybrid_default);
    displayOptionsBuilder.showImageOnLoading(R.drawable.hybrid_default);
    displayOptions = displayOptionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
    this.callBack = callBack;
    loading = false;
    this.editMode = editMode;
    this.context = context;
    this.emojiContext = emojiContext;
    // files must not be null here, since Arrays.asList rejects a null array.
    ArrayList fileList = new ArrayList(Arrays.asList(files));
    try {
      // Sets a process-wide system property that selects the legacy merge sort in Java runtimes
      // that read it; the setting stays for the rest of the process.
      System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
      // sort by file name, descending, ignoring case
      Collections.sort(fileList, new Comparator() {
        @Override
        public int compare(Object object1, Object object2) {
          File file1 = (File) object1;
          File file2 = (File) object2;
          String name1 = file1.getName();
          String name2 = file2.getName();
          // Arguments are swapped to reverse the order, so "b.png" sorts before "A.png".
          return name2.compareToIgnoreCase(name1);
        }
      });
    } catch (Exception e) {
      // If sorting throws, the list keeps the array's original order.
      SLog.log("Jordan", "Collections.sort error " + e);
    }
    this.files = fileList;
    // The starting highlight comes from the emoji skin color; onSkinReload later takes it from the
    // candidate bar color instead.
    emojiColor = SkinAccessor$Emoji.getTextColor();
  }


  @Override
  public int getCount() {
    return files == null ? 0 : files.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    if (convertView != null) {
      // The holder is stored on the row under tag_key_holder when it is created, so a recycled row
      // already carries it.
      holder = (ViewHolder) convertView.getTag(R.id.tag_key_holder);
    } else {
      convertView = View.inflate(context, R.layout.expression_emoji_user_item, null);
      holder = new ViewHolder(convertView);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        (int) (55.333332f * parent.getContext().getResources().getDisplayMetrics().density + 0.5f));
      holder.imageView.setLayoutParams(params);
      int margin = (int) (3.0f * parent.getContext().getResources().getDisplayMetrics().density + 0.5f);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      holder.imageView.setPadding(margin, margin * 2, margin, margin * 2);
      // Each new image view gets its own StickerStateListDrawable, which the cast near the end of
      // getView relies on.
      CompatibilityUtils.setBackground(holder.imageView, new StickerStateListDrawable(parent.getContext()));
    }
    convertView.setTag(R.id.tag_key_holder, holder);

    final File file = files.get(position);

    // Tags are refreshed on every bind because recycled views would otherwise report the previous
    // item's file and position to the listeners.
    holder.checkBox.setTag(R.id.tag_key_file, file);
    holder.checkBox.setTag(R.id.tag_key_item_position, position);
    holder.checkBox.setOnCheckedChangeListener(checkListener);

    holder.imageView.setTag(R.id.tag_key_file, file);
    holder.imageView.setTag(R.id.tag_key_item_position, position);
    holder.imageView.setTag(R.id.tag_key_holder, holder);
    // Clears any bitmap left by a recycled row before the asynchronous load starts.
    holder.imageView.setImageBitmap(null);
    holder.imageView.setOnClickListener(clickListener);

    // Sizes are only known after layout, so the first binds use 117 x 111. The 10 px threshold
    // skips views not yet measured.
    if (holder.imageView.getWidth() > 10)
      itemWidth = holder.imageView.getWidth();
    if (holder.imageView.getHeight() > 10)
      itemHeight = holder.imageView.getHeight();
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
    holder.frameView.setLayoutParams(params);
    holder.frameView.setPadding(1, 0, 1, 0);

    // Until the frame has been laid out taller than 10 px, minimum sizes make sure it still takes
    // the cell's full size.
    if (holder.frameView.getHeight() <= 10) {

      holder.frameView.setMinimumWidth(itemWidth);
      holder.frameView.setMinimumHeight(itemHeight);
    }

    if (editMode) {

      holder.checkBox.setVisibility(View.VISIBLE);
      holder.frameView.setVisibility(View.VISIBLE);

    } else {

      holder.checkBox.setVisibility(View.GONE);
      // INVISIBLE rather than GONE keeps the frame's space, so cells do not change size when edit
      // mode is toggled.
      holder.frameView.setVisibility(View.INVISIBLE);
    }

    // The checked-change listener is already attached, so a change here calls it with this row's
    // tags. The containsKey guards leave selectedFiles unchanged, but callBack still receives the
    // count.
    if (selectedFiles.containsKey(position)) {

      holder.checkBox.setChecked(true);
    } else {

      holder.checkBox.setChecked(false);
    }

    ImageLoader.getInstance().displayImage(("file://" + file.getAbsolutePath()), holder.imageView, displayOptions);
    final StickerStateListDrawable pressedDrawable = ((StickerStateListDrawable) holder.imageView.getBackground());
    // Recolors this row's own pressed layer, so each bind picks up the current emojiColor.
    pressedDrawable.pressedDrawable.setColor(emojiColor);
    return convertView;
  }

  @Override
  public final void onSkinReload() {
    emojiColor = SkinAccessor$CandidateBar.getTextColor();
    notifyDataSetChanged();
  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    public void onClick(View view) {
      // Reads the position and holder tags set in getView for this image view.
      int position = (int) (view.getTag(R.id.tag_key_item_position));
      ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_key_holder);

      // In edit mode the tap only flips the checkbox; checkListener then updates selectedFiles and
      // notifies callBack.
      if (editMode) {
        SLog.log(EmojiMakerAdapter.TAG, "delete status return");
        if (selectedFiles.containsKey(position)) {
          holder.checkBox.setChecked(false);
        } else {
          holder.checkBox.setChecked(true);
        }
      } else {
        File file = (File) view.getTag(R.id.tag_key_file);
        EngineStaticsManager.stickerSendCount ++;
        // Sends the file's absolute path together with emojiContext.keyword, after counting the
        // send.
        StickerSender.sendSticker(view.getContext().getApplicationContext(), emojiContext.keyword, file.getAbsolutePath(), false);
      }
    }
  };

  CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      int position = (int) (buttonView.getTag(R.id.tag_key_item_position));
      File file = (File) (buttonView.getTag(R.id.tag_key_file));

      if (isChecked) {
        if (!selectedFiles.containsKey(position))
          selectedFiles.put(position, file);

      } else {
        if (selectedFiles.containsKey(position))
          selectedFiles.remove(position);

      }
      // Reports the count after every change, including changes that do not alter the map.
      callBack.onMakerCheckedChanged(selectedFiles.size());
    }
  };

  public final boolean deleteSelectedFiles() {
    // Starts at the selection size and drops by one for each successful delete: 3 selected with 2
    // deleted leaves 1, so the result is false. An empty or null selection returns true.
    int failedDelete = 0;

    if (selectedFiles != null && selectedFiles.size() > 0) {
      failedDelete = selectedFiles.size();

      for (Object o : selectedFiles.values()) {

        File tempFile = (File) o;

        if (FileUtils.delete(tempFile)) {
          try {
            String whiteBgFilePath = tempFile.getAbsolutePath();
            // Replaces every ".png" in the path, so "/a/x.png" becomes "/a/x_whitebg.png". The
            // result of this second delete does not affect failedDelete.
            whiteBgFilePath = whiteBgFilePath.replace(".png", "_whitebg.png"); // delete the white bg copy as well
            FileUtils.delete(new File(whiteBgFilePath));
          } catch (Exception ignore) {
            // ignore
          }
          // Entries stay in selectedFiles after deletion; only the counter and failedDelete
          // change.
          EngineStaticsManager.deleteCount ++;
          failedDelete -= 1;
        }
      }
    }
    return (failedDelete == 0);
  }

  /**
   * Looks up the three child views once per inflated row so that later binds skip findViewById.
   */
  class ViewHolder {

    ImageView imageView;

    ImageView frameView;

    CheckBox checkBox;

    public ViewHolder(View view) {

      frameView = (ImageView) view.findViewById(R.id.imageView_item_frame);
      imageView = (ImageView) view.findViewById(R.id.imageView_item);
      checkBox = (CheckBox) view.findViewById(R.id.checkbox_object);
    }
  }

}
