package com.soldelio.keyboard.expression.ywz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.AppStart;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.views.PanelRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The emoticon (kaomoji) tab lists its categories; a tap commits the emoticon text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmoticonPanelTest {

    @Test
    public void emoticonTapCommitsText() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        PanelRun.tap(panel.ywzTabButton);
        assertEquals("CATEGORY_EMOJI_GROUP", panel.navigator.getCurrentCategory());
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 1));
        PanelRun.layout(panel.rootView, 320, 216);
        View page = null;
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            if (panel.viewPager.getChildAt(i).getLeft() == 320 * panel.viewPager.getCurrentItem()) {
                page = panel.viewPager.getChildAt(i);
            }
        }
        RecyclerView list = PanelRun.find(page, RecyclerView.class);
        assertTrue(list.getChildCount() > 0);
        TextView emoticon = PanelRun.find(list.getChildAt(0), TextView.class);
        PanelRun.tap(emoticon);
        assertEquals(emoticon.getText().toString(), run.text());
    }
}
