/*
 * Shows smart-reply results in a horizontal RecyclerView driven by a ResultListAdaptor. Inflation
 * builds the list and adaptor, and attaching to a window subscribes the adaptor to skin changes.
 * Click handling is whatever listener the caller passes to setListener.
 */
package com.soldelio.keyboard.overkeyboard;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.soldelio.base.lifecycleviewgroup.ImeLifeFrameLayout;
import com.soldelio.ime.R;
import com.soldelio.keyboard.search.ResultListAdaptor;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;

public class SmartReplytView extends ImeLifeFrameLayout {
    private static final String TAG = "SmartReplytView";

    private RecyclerView recyclerView;
    /**
     * Package-private, so classes in this package can reach the adaptor directly. It is null until
     * onFinishInflate runs.
     */
    ResultListAdaptor adaptor;

    public SmartReplytView(Context context) {
        super(context);
    }

    public SmartReplytView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartReplytView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adaptor = new ResultListAdaptor();
        recyclerView.setAdapter(adaptor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers a new observer with this view as lifecycle owner, and every
        // emitted skin is cast to SkinPackage and applied to the adaptor.
        SoldelioSkin.getSkinLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable final Object p) {
                SkinPackage skinPackage = (SkinPackage) p;
                adaptor.applySkin(skinPackage);
            }
        });
    }

    /**
     * Must be called after inflation, because the adaptor is created in onFinishInflate. A later
     * call replaces the earlier listener.
     */
    public void setListener(OverController.OnItemClickListener listener) {
        adaptor.itemClickListener = listener;
    }
}
