/*
 * Builds the single page of the emoji-maker panel, which shows the user's saved emoji files or,
 * when none exist, a hint image, animation and title. instantiateItem inflates the panel layout,
 * sizes every child in proportion to the screen width against a 1080-pixel reference, hides the
 * grid and hint views, and then calls loadEmojis. loadEmojis lists the emoji directory on a
 * background thread and posts the result to a Handler, which shows either the empty-state views or
 * a grid backed by a fresh EmojiBaseAdapter. setEditMode and setSelectAll only reach the grid once
 * that adapter exists; until the first load finishes, they just record the flags.
 */
package com.soldelio.keyboard.expression.emojimaker;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soldelio.ime.R;
import com.soldelio.keyboard.emoji.EmojiContext;
import com.soldelio.keyboard.expression.ExpressionAccessor.CallBack;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.skinssfloader.SkinDownLoader;
import com.soldelio.skin.skinssfloader.StickerToken;

import java.io.File;
import java.io.FileFilter;

import pl.droidsonroids.gif.GifImageView;

public class EmojiMakerAdapter extends PagerAdapter {

    public static final String TAG = EmojiMakerAdapter.class.getSimpleName();
    private final int columnCount = 6;
    EmojiContext emojiContext;
    boolean selectMode = false;
    private boolean selectAll = false;
    CallBack callBack;
    Context context;
    public EmojiBaseAdapter adapter;
    private ImageLoader imageLoader;
    public EmojiItemViews itemViews;
    private ViewPager viewPager;

    public EmojiMakerAdapter(Context context, EmojiContext emojiContext, ViewPager
            viewPager, CallBack callBack) {
        this.callBack = callBack;
        this.emojiContext = emojiContext;
        this.context = context;
        this.viewPager = viewPager;

        this.imageLoader = ImageLoader.getInstance();
        if (!this.imageLoader.isInited()) {
            this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    @Override
    public int getCount() {
        // A single page, so position 0 is the only position ViewPager asks for.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the same FrameLayout it adds to the container.
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Page 0 clears the panel reference kept in the shared EmojiContext. Any other position
        // treats the page's tag as a packet id String and unbinds it from the sticker downloader.
        if (position == 0) {
            this.emojiContext.expression.makerPage = null;
        } else if (((View) object).getTag() != null){
            String packetId = (String)((View) object).getTag();
            SkinDownLoader.getInstance().unbindWidget(StickerToken.of(packetId));
        }
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The wrapper is added to the ViewPager before it is filled, and it is also the object
        // returned.
        ViewGroup rootContainer = new FrameLayout(container.getContext());
        container.addView(rootContainer);

        itemViews = new EmojiItemViews(this);

        Resources r = itemViews.owner.context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        int width = dm.widthPixels;
        if (isLandscape()) {
            // 8 / 2 is integer 4, so landscape width becomes three quarters of the screen width:
            // 1920 becomes 1440.
            width = width * 3 / (8 / 2);
        }
        itemViews.width = width;

        View view = View.inflate(itemViews.owner.context, R.layout.graffiti_panel, null);
        itemViews.rootView = view;
        itemViews.gifView = (GifImageView) view.findViewById(R.id.graffiti_view);
        itemViews.gifView.setBackgroundResource(R.mipmap.graffiti_background);
        itemViews.gridView = (GridView) view.findViewById(R.id.emoji_gridview);
        itemViews.imageView = (ImageView) view.findViewById(R.id.default_image);
        itemViews.titleView = (TextView) view.findViewById(R.id.graffiti_title);

        RelativeLayout.LayoutParams gifParams;
        if (isLandscape()) {
            // Sizes scale with width over 1080. A 1440 landscape width gives 301 x 194, and a 1080
            // portrait width gives 336 x 236.
            gifParams = new RelativeLayout.LayoutParams(width * 226 / 1080, width * 146 / 1080);
        } else {
            gifParams = new RelativeLayout.LayoutParams(width * 336 / 1080, width * 236 / 1080);
        }
        gifParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (isLandscape()) {
            gifParams.setMargins(0, 0, 0, 0);
        } else {
            gifParams.setMargins(0, width * 76 / 1080, 0, 0);
        }
        itemViews.gifView.setLayoutParams(gifParams);

        // imageView是grid为空时的提示图片，显示在底部
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width * 79 / 1080,
                width* 103 /1080);
        // The rules pin the hint image to the bottom-right corner. ALIGN_PARENT_END covers
        // right-to-left layouts.
        try {
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } catch (Exception e) {
        }
        RunningStatus.getInstance();
        RunningStatus.isPortrait();
        imageParams.setMargins(width * 48 / 1080, 0, width * 48 / 1080, width * 38 / 1080);
        // The hint image is tinted with the candidate-bar highlight colour or text colour,
        // depending on the skin setting.
        if (SkinConstants.useHighlightColor) {
            itemViews.imageView.setColorFilter(SkinAccessor$CandidateBar.getHighlightTextColor());
        } else {
            itemViews.imageView.setColorFilter(SkinAccessor$CandidateBar.getTextColor());
        }
        itemViews.imageView.setLayoutParams(imageParams);

        // 762/1080 of the width, for example 762 pixels at a width of 1080, keeps the title
        // narrower than the panel.
        int defaultWidth = 762*width/1080;
        // 添加一个真真出现有提示的textView
        RelativeLayout.LayoutParams paramsAlert;
        paramsAlert = new RelativeLayout.LayoutParams(defaultWidth, RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        try {
            paramsAlert.addRule(RelativeLayout.CENTER_IN_PARENT);
            paramsAlert.addRule(RelativeLayout.BELOW, itemViews.gifView.getId());
        } catch (Exception e) {

        }
        if (isLandscape()) {
            paramsAlert.setMargins(0, 0, 0, 0);
        } else {
            paramsAlert.setMargins(0, width * 66 / 1080, 0, 0);
        }
        itemViews.titleView.setTextColor(SkinAccessor$CandidateBar.getTextColor());
        itemViews.titleView.setLayoutParams(paramsAlert);
        // Text size is in raw pixels, so at a width of 1080 the title is 48 px.
        itemViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 48 / 1080);
        // init
        itemViews.gridView.setNumColumns(this.columnCount);
        // The grid, hint image and title start hidden. The loader's Handler later decides which of
        // them to show.
        itemViews.imageView.setVisibility(View.INVISIBLE);  //初始化状态为隐藏
        itemViews.gridView.setVerticalScrollBarEnabled(false);
        itemViews.gridView.setVisibility(View.INVISIBLE);
        itemViews.titleView.setVisibility(View.INVISIBLE);
        itemViews.rootView.setTag(itemViews);

        // -1 is MATCH_PARENT for both dimensions.
        rootContainer.addView(itemViews.rootView, -1, -1);
        // destroyItem casts a page's tag to String when the position is not 0.
        rootContainer.setTag("");
        loadEmojis(itemViews);

        return rootContainer;
    }

    private static boolean isLandscape() {
        RunningStatus.getInstance();
        return !RunningStatus.isPortrait();
    }

    public final void setEditMode(boolean setSupport) {
        this.selectMode = setSupport;
        if (this.adapter != null) {
            EmojiBaseAdapter baseAdapter = this.adapter;
            // Leaving or entering edit mode drops every selection and redraws the grid.
            baseAdapter.editMode = setSupport;
            baseAdapter.selectedFiles.clear();
            baseAdapter.notifyDataSetChanged();
        }
    }

    public final void setSelectAll(boolean selectAllTag) {
        this.selectAll = selectAllTag;
        if (this.adapter != null) {
            EmojiBaseAdapter baseAdapter = this.adapter;
            baseAdapter.selectEnabled = selectAllTag;
            int index = 0;
            // selectedFiles is keyed by position in files. With 3 files and {1} selected, true
            // adds 0 and 2, and false removes 1.
            for (File file : baseAdapter.files) {
                if (baseAdapter.selectedFiles.containsKey(index)) {
                    if (!selectAllTag) {
                        baseAdapter.selectedFiles.remove(index);
                    }
                } else if (selectAllTag) {
                    baseAdapter.selectedFiles.put(index, file);
                }
                ++index;
            }
            baseAdapter.notifyDataSetChanged();
            // Reports the new selection count, for example 3 or 0 in the case above.
            baseAdapter.callBack.onMakerCheckedChanged(baseAdapter.selectedFiles.size());
        }
    }

    public final void loadEmojis(final EmojiItemViews emojiItemViews) {

        final EmojisLoader emojisLoader = new EmojisLoader();
        final Context context = this.context;
        // A Handler built without a Looper binds to the thread calling loadEmojis, so the view
        // changes below run there and not on the loader thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // What 0 means no usable files: it shows the hint views and reports a count of 0.
                if (msg.what == 0) {
                    emojiItemViews.imageView.setVisibility(View.VISIBLE);
                    emojiItemViews.gridView.setVisibility(View.INVISIBLE);
                    emojiItemViews.gifView.setVisibility(View.VISIBLE);
                    emojiItemViews.titleView.setVisibility(View.VISIBLE);
                    callBack.onMakerSelectCountChanged(0);
                } else {
                    emojiItemViews.imageView.setVisibility(View.INVISIBLE);
                    emojiItemViews.gridView.setVisibility(View.VISIBLE);
                    emojiItemViews.gifView.setVisibility(View.INVISIBLE);
                    emojiItemViews.titleView.setVisibility(View.INVISIBLE);
                    // Replaces the adapter field, so later edit-mode and select-all calls act on
                    // this grid. The current selectMode carries into it.
                    adapter = new EmojiBaseAdapter(EmojiMakerAdapter.this.context, emojiContext, (File[]) msg
                            .obj, selectMode, callBack);
                    emojiItemViews.gridView.setAdapter(adapter);
                    callBack.onMakerSelectCountChanged(((File[]) msg.obj).length);
                }
            }
        };

        // loaderThread is static, so this check sees the thread started by any earlier call,
        // including calls from other adapter instances.
        synchronized (EmojiMakerAdapter.class) {
            if (emojisLoader.loaderThread != null && emojisLoader.loaderThread.isAlive()) {
                emojisLoader.loaderThread.interrupt();
            }
            emojisLoader.loaderThread = new Thread() {
                public void run() {
                    File file = new File(EmojiMakerContent.getEmojiMakersDir(context)
                            .getAbsolutePath());

                    // 如果不存在，先创建此路径
                    if (!file.exists()) {
                        // mkdir creates only the last directory of the path.
                        file.mkdir();
                    }

                    File[] files = file.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            boolean avaFile = true;
                            // Names ending in .part and names containing _whitebg are dropped, and
                            // both checks apply to every entry.
                            if (pathname.getName().endsWith(".part")) {
                                avaFile = false;
                            }

                            // 过滤白底版本的文件
                            if (pathname.getName().contains("_whitebg")) {
                                avaFile = false;
                            }
                            return avaFile;
                        }
                    });
                    // listFiles returns null when the path is not a readable directory, and that
                    // case is handled like an empty one.
                    if (files == null || files.length == 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        // The File array travels in msg.obj, and handleMessage casts it back.
                        handler.sendMessage(handler.obtainMessage(1, files));
                    }
                }
            };
            emojisLoader.loaderThread.setName("load_emojis");
            emojisLoader.loaderThread.start();
        }
    }

    /**
     * Holds the views of one inflated page along with its layout width. The adapter keeps the most
     * recently built one in itemViews.
     */
    public static class EmojiItemViews {
        GridView gridView;
        ImageView imageView;
        GifImageView gifView;
        View rootView;
        TextView titleView;
        int width;
        final EmojiMakerAdapter owner;
        int baseWidth;
        float scale;

        EmojiItemViews (EmojiMakerAdapter owner) {
            this.owner  = owner;
            // baseWidth is 840, so scale comes out to 1.0.
            this.baseWidth = 760 + 40 * 2;
            this.scale = (float) (this.baseWidth/ 840.0);
        }
    }

    static class EmojisLoader {
        /**
         * Static, so one loader-thread slot is shared by every EmojisLoader created in loadEmojis.
         */
        static Thread loaderThread;
    }
}
