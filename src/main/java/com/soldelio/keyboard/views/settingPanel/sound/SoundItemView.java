package com.soldelio.keyboard.views.settingPanel.sound;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.network.StatefulResource;
import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.service.SoundBundle;

/**
 * One key-sound card of the sound picker. bind attaches it to a SoundBoundItem: a tap selects
 * (and, for a remote sound, downloads) the sound, and the item's state drives the card: loading
 * progress, the finished download, and the bundle's look (subclasses add the details).
 */
public class SoundItemView extends FrameLayout {
    @Nullable
    protected SoundBoundItem item;
    @Nullable
    protected SoundBundle bundle;
    private boolean viewsReady;
    private TextView nameView;
    /** A download of the item's sound runs: the next success finishes it. */
    private boolean downloading;

    private final Observer<StatefulResource<SoundBundle>> stateObserver = new Observer<StatefulResource<SoundBundle>>() {
        @Override
        public void onChanged(@Nullable StatefulResource<SoundBundle> state) {
            if (state == null) {
                return;
            }
            switch (state.status) {
                case LOADING:
                    // A download starts with a bundle whose files must be fetched, then reports
                    // its progress; a bundle read from storage shows none.
                    if (state.data != null && state.data.needDownload) {
                        downloading = true;
                    }
                    if (downloading) {
                        updateDownloadingProgress(state.progressValue);
                    }
                    break;
                case SUCCESS:
                    if (downloading) {
                        downloading = false;
                        onDownloadFinished();
                    }
                    if (state.data != null) {
                        bindBundle(state.data);
                    }
                    break;
                default:
                    downloading = false;
                    updateDownloadingProgress(-1);
                    break;
            }
        }
    };

    public SoundItemView(Context context) {
        super(context);
    }

    public SoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureViews();
    }

    private void ensureViews() {
        if (!viewsReady) {
            viewsReady = true;
            initViews();
        }
    }

    /** Finds the card's child views (subclasses add theirs). */
    protected void initViews() {
        nameView = (TextView) findViewById(R.id.sound_name);
    }

    /** Shows the bundle (null: nothing known yet). */
    protected void bindBundle(@Nullable SoundBundle bundle) {
        this.bundle = bundle;
        if (nameView != null) {
            nameView.setText(bundle == null ? null : bundle.name);
        }
        setSelected(bundle != null && bundle.play);
    }

    protected void onDownloadFinished() {
    }

    /** 0 starts, 1..99 advance, 100 or more (or negative) ends the progress display. */
    protected void updateDownloadingProgress(int progress) {
    }

    /** Selection the card reports to, and its card style; set by {@link #initialize}. */
    @Nullable
    protected com.soldelio.sound.viewmodel.SoundSelectionModel selectionModel;
    protected int style;

    /** Called by SoundAdapter's holder once per card. */
    public static void initialize(SoundItemView view, com.soldelio.sound.viewmodel.SoundSelectionModel model, int style) {
        if (view != null) {
            view.selectionModel = model;
            view.style = style;
        }
    }

    /** Attaches the card to an item; clickTarget (the card or its row) selects it on a tap. */
    public final void bind(final SoundBoundItem item, LifecycleOwner owner, View clickTarget) {
        ensureViews();
        if (this.item != null) {
            this.item.getResult().removeObserver(stateObserver);
        }
        downloading = false;
        this.item = item;
        bindBundle(item == null ? null : item.getCurrentBundle());
        if (item == null) {
            (clickTarget != null ? clickTarget : this).setOnClickListener(null);
            return;
        }
        item.getResult().observe(owner, stateObserver);
        View target = clickTarget != null ? clickTarget : this;
        target.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClick();
            }
        });
    }
}
