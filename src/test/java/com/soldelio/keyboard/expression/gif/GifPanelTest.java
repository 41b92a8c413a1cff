package com.soldelio.keyboard.expression.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.base.view.lottiegif.LottieGifPartView;
import com.soldelio.base.view.lottiegif.LottieGifView;
import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.overkeyboard.search.EmojiSearchView;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.stubserver.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The GIF tab lists the server's categories and hot GIFs; a tap sends the GIF into the field's app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPanelTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = PanelRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void gifTabListsHotGifsAndTapSendsOne() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        PanelRun.tap(panel.gifTabButton);
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() == 6)); // recent, hot, 4 categories
        ViewGroup categories = (ViewGroup) panel.categoryScrollView.getChildAt(0);
        assertEquals("HAPPY", ((TextView) categories.getChildAt(2)).getText().toString());
        assertTrue(((TextView) categories.getChildAt(2)).getCurrentTextColor() != 0); // in the skin's colour

        PanelRun.tap(categories.getChildAt(1)); // hot
        PanelRun.layout(panel.rootView, 320, 216);
        View hotPage = null;
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            if (panel.viewPager.getChildAt(i).getLeft() == 320) {
                hotPage = panel.viewPager.getChildAt(i);
            }
        }
        RecyclerView gifs = PanelRun.find(hotPage, RecyclerView.class);
        assertTrue(PanelRun.waitFor(() -> gifs.getAdapter().getItemCount() == 3));
        PanelRun.layout(panel.rootView, 320, 216);

        PanelRun.tap(gifs.getChildAt(0));
        assertTrue(PanelRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("image/gif", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Each category's page lists the GIFs tagged with its word, not the first category's. */
    @Test
    public void gifCategoriesShowTheirOwnGifs() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        PanelRun.tap(panel.gifTabButton);
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() == 6));
        ViewGroup categories = (ViewGroup) panel.categoryScrollView.getChildAt(0);
        assertEquals("LOVE", ((TextView) categories.getChildAt(3)).getText().toString());
        PanelRun.tap(categories.getChildAt(2));
        List<String> happy = shownGifs(panel, 2);
        PanelRun.tap(categories.getChildAt(3));
        List<String> love = shownGifs(panel, 3);
        assertEquals(2, happy.size());
        assertEquals(2, love.size());
        assertTrue(java.util.Collections.disjoint(happy, love));
    }

    @Test
    public void gifSearchFromTheBarListsTheGifsTaggedWithTheQueryAndTapSendsOne() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        PanelRun.tap(panel.gifTabButton);
        EmojiSearchView bar = run.total.overController.emojiSearchView;
        PanelRun.tap(bar.inputTempButton); // the bar's field: the keys type the query into it
        type("cat");
        assertEquals("cat", bar.inputView.getText().toString().toLowerCase(java.util.Locale.ROOT));
        assertEquals("", run.text());

        AppStart.press("enter"); // the search key
        RecyclerView results = panel.searchResultView.recyclerView;
        assertTrue(PanelRun.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3));
        assertEquals(View.GONE, panel.viewPager.getVisibility());
        List<String> cats = shownGifs(panel, results);
        PanelRun.tap(results.getChildAt(0));
        assertTrue(PanelRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.chat", sent.getPackage());
        assertEquals("image/gif", sent.getType());

        searchAgain(bar, "dog");
        assertTrue(PanelRun.waitFor(() -> results.getAdapter().getItemCount() == 3 && !cats.equals(shownGifs(panel, results))));
        assertTrue(java.util.Collections.disjoint(cats, shownGifs(panel, results)));
        searchAgain(bar, "zebra");
        assertTrue(PanelRun.waitFor(() -> panel.searchResultView.emptyLayout.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, results.getVisibility()); // no GIF is shown
    }

    /** Parts of a GIF, made in code or as a layout inflates them, are laid out at their share of the GIF view. */
    @Test
    public void gifPartsTakeTheirShareOfTheGifView() {
        Context context = RuntimeEnvironment.getApplication();
        LottieGifView gif = new LottieGifView(context);
        LottieGifPartView left = new LottieGifPartView(context);
        left.setPosInParent(new RectF(0f, 0f, 0.5f, 1f));
        LottieGifPartView corner = new LottieGifPartView(context, Robolectric.buildAttributeSet().build());
        corner.setPosInParent(new RectF(0.5f, 0.5f, 1f, 1f));
        gif.addView(left);
        gif.addView(corner);
        PanelRun.layout(gif, 200, 100);
        assertEquals(new Rect(0, 0, 100, 100), new Rect(left.getLeft(), left.getTop(), left.getRight(), left.getBottom()));
        assertEquals(new Rect(100, 50, 200, 100), new Rect(corner.getLeft(), corner.getTop(), corner.getRight(), corner.getBottom()));
    }

    private static void type(String word) {
        for (char c : word.toCharArray()) {
            AppStart.press(String.valueOf(c));
        }
    }

    /** Back to the bar's field ("input again"), cleared, a new query typed and searched. */
    private static void searchAgain(EmojiSearchView bar, String word) {
        PanelRun.tap(bar.inputTempButton2);
        PanelRun.tap(bar.cleanButton);
        type(word);
        AppStart.press("enter");
    }

    /** The urls of the GIFs that the pager's page at this position shows, once it shows some. */
    private static List<String> shownGifs(ExpressionAccessor panel, int position) throws Exception {
        PanelRun.layout(panel.rootView, 320, 216);
        View page = null;
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            if (panel.viewPager.getChildAt(i).getLeft() == 320 * position) {
                page = panel.viewPager.getChildAt(i);
            }
        }
        RecyclerView gifs = PanelRun.find(page, RecyclerView.class);
        assertTrue(PanelRun.waitFor(() -> gifs.getAdapter().getItemCount() > 0));
        return shownGifs(panel, gifs);
    }

    /** The urls of the GIFs bound in the grid. */
    private static List<String> shownGifs(ExpressionAccessor panel, RecyclerView gifs) {
        PanelRun.layout(panel.rootView, 320, 216);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < gifs.getChildCount(); i++) {
            urls.add(((GifInfoModel) gifs.getChildAt(i).findViewById(R.id.view_gif_holder)
                    .getTag(R.id.gif_list_item_model)).url);
        }
        return urls;
    }
}
