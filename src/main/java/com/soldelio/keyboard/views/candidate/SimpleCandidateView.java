package com.soldelio.keyboard.views.candidate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.soldelio.engine.ICandidate;
import com.soldelio.engine.ICandidateSelectedCallback;
import com.soldelio.engine.InputSession;
import com.soldelio.engine.PublishResult;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.FunctionController;
import com.soldelio.keyboard.views.SkinUser;
import com.soldelio.keyboard.views.candidate.defaultview.DefaultCandi;
import com.soldelio.keyboard.views.candidate.zh.MoreCandiDataSource;
import com.soldelio.keyboard.views.candidate.zh.ZhLayout;

/**
 * The candidate strip in the top bar. It holds one of two candidate layouts: DefaultCandi (three
 * buttons, for alphabetic languages) or ZhLayout (a scrolling bar with a "more" panel, for Chinese
 * and Japanese), chosen by the language mode, and shows each PublishResult the session publishes
 * in it. A tap on a candidate goes to the input session.
 */
public class SimpleCandidateView extends FrameLayout {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CHINESE = 1;
    public static final int MODE_JAPANESE = 2;

    /** One candidate as shown: the text on the button and the candidate behind it. */
    public static class DisplayItem {
        public final String text;
        public final ICandidate candidate;

        public DisplayItem(String text, ICandidate candidate) {
            this.text = text == null ? "" : text;
            this.candidate = candidate;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** The skin users of a strip: the default layout first, then the Chinese one. */
    public static final class CandiFactory {
        private CandiFactory() {
        }

        public static SkinUser[] getSkinUsers(SimpleCandidateView view) {
            return new SkinUser[]{view.getDefaultCandi(), view.getZhLayout()};
        }
    }

    /** The highlighted candidate (from the view model's candidate index). */
    public final class CandidateList {
        private int selection = -1;

        public void setSelection(int index) {
            selection = index;
            if (current != null) {
                current.onCursorMoved(index);
            }
        }

        public int getSelection() {
            return selection;
        }
    }

    public final CandidateList candidateList = new CandidateList();

    private final ICandidateSelectedCallback selectedCallback = new ICandidateSelectedCallback() {
        @Override
        public void onCandidateSelected(CharSequence text, int index, ICandidate candidate) {
            InputSession session = findSession();
            if (session != null) {
                session.onCandidateSelected(text, index, candidate);
            }
        }
    };

    private DefaultCandi defaultCandi;
    private ZhLayout zhLayout;
    private ICandiLayout current;
    private FunctionController functionController;
    private MoreCandiDataSource moreCandiDataSource;
    private int languageMode = -1;
    @Nullable
    private PublishResult lastResult;

    public SimpleCandidateView(Context context) {
        super(context);
        setLanguageMode(MODE_DEFAULT);
    }

    private InputSession findSession() {
        Context context = getContext();
        SoldelioIme ime = context instanceof SoldelioIme ? (SoldelioIme) context : SoldelioIme.getInstance();
        return ime == null ? null : SoldelioIme.getInputSession(ime);
    }

    /** The panel host of the Chinese "more" list. */
    public final void setFunctionController(FunctionController controller) {
        this.functionController = controller;
    }

    public final void setMoreCandiDataSource(MoreCandiDataSource source) {
        this.moreCandiDataSource = source;
        if (zhLayout != null) {
            zhLayout.dataSource = source;
        }
    }

    final DefaultCandi getDefaultCandi() {
        if (defaultCandi == null) {
            defaultCandi = new DefaultCandi(getContext(), selectedCallback);
        }
        return defaultCandi;
    }

    final ZhLayout getZhLayout() {
        if (zhLayout == null) {
            zhLayout = new ZhLayout(getContext(), functionController, selectedCallback);
            if (moreCandiDataSource != null) {
                zhLayout.dataSource = moreCandiDataSource;
            }
        }
        return zhLayout;
    }

    public final int getLanguageMode() {
        return languageMode;
    }

    /** MODE_DEFAULT, MODE_CHINESE or MODE_JAPANESE (TopController.getLanguageMode). */
    public final void setLanguageMode(int mode) {
        if (mode == languageMode) {
            return;
        }
        languageMode = mode;
        ICandiLayout next;
        if (mode == MODE_CHINESE || mode == MODE_JAPANESE) {
            ZhLayout zh = getZhLayout();
            zh.setJapan(mode == MODE_JAPANESE);
            next = zh;
        } else {
            next = getDefaultCandi();
        }
        if (current != null) {
            current.clearCandidates();
        }
        current = next;
        removeAllViews();
        View view = next.getView();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (lastResult != null) {
            setContent(lastResult);
        }
    }

    /** Shows a result; null or empty clears the strip. */
    public void setContent(@Nullable PublishResult result) {
        lastResult = result;
        if (current == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            current.clearCandidates();
        } else {
            current.updateCandidates(result);
        }
    }

    @Nullable
    public final PublishResult getContent() {
        return lastResult;
    }

    public void onStartInput() {
        clearCandidates();
    }

    public void onVisibilityChanged() {
        clearCandidates();
    }

    public void onHide() {
        if (current != null) {
            current.onHide();
        }
    }

    public void clearCandidates() {
        lastResult = null;
        candidateList.selection = -1;
        if (current != null) {
            current.clearCandidates();
        }
    }
}
