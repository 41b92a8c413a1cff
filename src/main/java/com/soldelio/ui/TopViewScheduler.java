/*
 * Chooses whether the top bar shows the candidate view or the function view, and keeps their skins
 * current. Both views are created in the constructor and registered as skin loaders; showView
 * toggles their visibility and records the active TopViewType. A candidate request only succeeds
 * when the candidate view has something to show, otherwise it falls back to the function view,
 * which itself stays invisible when the skin hides it. Skin reloads are forwarded to the top
 * layout and both views on the main thread.
 */
package com.soldelio.ui;

import com.soldelio.ime.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.soldelio.keyboard.candidate.ZhCandidateAccessor;
import com.soldelio.keyboard.interaction.SkinLoader;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin.SkinContext$SkinEventListener;

import java.util.ArrayList;
import java.util.List;

public class TopViewScheduler implements SkinContext$SkinEventListener {
    public CandidateView candidateView;
    public FunctionView functionView;

    private Context context;
    public TopViewType viewType = TopViewType.NULL;

    /**
     * Assigned from outside; refreshSkins reloads it only if it implements SkinLoader.
     */
    public FrameLayout topLayout;
    /**
     * Reloaded in insertion order: candidate view first, then function view.
     */
    private List skinLoaders = new ArrayList();

    public TopViewScheduler(final Context context) {
        this.context = context;
        functionView = (FunctionView) View.inflate(this.context, R.layout.ui_function, null);
        candidateView = new CandidateView(this.context, this);
        skinLoaders.add(candidateView);
        skinLoaders.add(functionView);
        // Starts with the function view visible and candidates hidden, whatever hideFunctionView
        // says.
        viewType = TopViewType.FUNCTION_VIEW;
        functionView.setVisibility(View.VISIBLE);
        candidateView.setVisibility(View.INVISIBLE);
    }

    public final void showView(TopViewType type) {
        // Repeating the current type does nothing, so a changed hideFunctionView flag is not
        // applied until the type changes.
        if (viewType == type) {
            return;
        }
        // NULL shows the same as FUNCTION_VIEW but is recorded as NULL.
        if (type == TopViewType.NULL || type == TopViewType.FUNCTION_VIEW) {
            if (SkinConstants.hideFunctionView) {
                functionView.setVisibility(View.INVISIBLE);
            } else {
                functionView.setVisibility(View.VISIBLE);
            }
            candidateView.setVisibility(View.INVISIBLE);
            viewType = type;
            return;
        }
        if (type == TopViewType.CANDIDATE) {
            boolean show = false;
            // Mode 0 shows candidates in buttons, mode 1 through the Chinese candidate accessor
            if (candidateView.displayMode == 0) {
                for (AutoFitButton button : candidateView.buttons) {
                    if (!TextUtils.isEmpty(button.getText().toString())) {
                        show = true;
                        break;
                    }
                }
            } else if (candidateView.displayMode == 1) {
                ZhCandidateAccessor accessor = candidateView.zhCandidateAccessor;
                if (accessor.candidates != null && accessor.candidates.size() > 0) {
                    show = true;
                }
            }
            // Any other display mode, or no candidates, falls through to the function view; for
            // example, mode 0 with every button text empty leaves show false, so viewType becomes
            // FUNCTION_VIEW.
            if (show) {
                functionView.setVisibility(View.INVISIBLE);
                candidateView.setVisibility(View.VISIBLE);
                this.viewType = type;
                return;
            }
        }
        if (SkinConstants.hideFunctionView) {
            functionView.setVisibility(View.INVISIBLE);
        } else {
            functionView.setVisibility(View.VISIBLE);
        }
        candidateView.setVisibility(View.INVISIBLE);
        viewType = TopViewType.FUNCTION_VIEW;
    }

    @Override
    public final void onSkinReload() {
        // Views must be touched on the main thread, so off-thread reloads are posted to the main
        // looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            refreshSkins();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    refreshSkins();
                }
            });
        }
    }

    @Override
    public final void onResourceRelease() {
    }

    final void refreshSkins() {
        if (topLayout instanceof SkinLoader) {
            ((SkinLoader) topLayout).reloadSkin();
        }
        for (final SkinLoader skinLoader : (List<SkinLoader>) skinLoaders) {
            skinLoader.reloadSkin();
        }
    }
}
