package com.soldelio.keyboard.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.keyboard.expression.emoji.EmojiAdapter$EmojiView;
import com.soldelio.keyboard.overkeyboard.search.EmojiSearchView;
import com.soldelio.keyboard.overkeyboard.search.SearchDataStorage;
import com.soldelio.keyboard.views.PanelRun;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.recent.EmojiRecentRecord;
import com.soldelio.utilities.BoundedLinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.util.List;

/** The emoji key opens the emoji panel; a tap commits the emoji and puts it first in recents; skin tones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiPanelTest {

    @Test
    public void emojiKeyOpensPanelAndTapCommitsEmoji() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        assertTrue(run.total.functionController.isExpressionShowing());
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 1));
        assertEquals("CATEGORY_EMOJI", panel.navigator.getCurrentCategory());
        assertTrue(panel.emojiTabButton.isSelected());
        for (android.widget.ImageView tab : new android.widget.ImageView[]{panel.emojiTabButton, panel.ywzTabButton,
                panel.stickerTabButton, panel.gifTabButton}) {
            assertTrue(tab.getDrawable() != null); // each tab shows its icon
        }
        panel.viewPager.setCurrentItem(1, false);
        PanelRun.layout(panel.rootView, 320, 216);

        EmojiAdapter$EmojiView row = PanelRun.find(panel.viewPager.getChildAt(1), EmojiAdapter$EmojiView.class);
        PanelRun.touch(row, row.getWidth() * 5 / 14, row.getHeight() / 2); // the third cell
        String emoji = run.text();
        assertFalse(emoji.isEmpty());
        PanelRun.idle();
        List<?> recents = EmojiModel.getEmojiRecords(EmojiCategoryId.IRC_RECENT).getValue();
        assertEquals(emoji, recents.get(0).toString());
        AppStart.tap(panel.deleteButton); // the panel's delete key, over the category strip
        assertEquals("", run.text());
    }

    /** A held emoji with skin tones shows them; a tap on one commits it, and the emoji keeps that tone. */
    @Test
    public void heldEmojiShowsSkinTonesAndTheTappedToneIsKept() throws Exception {
        PanelRun run = new PanelRun();
        EmojiAdapter$EmojiView row = holdSnowboarder(run, android.view.MotionEvent.ACTION_UP);
        int x = row.getWidth() * 3 / 14, y = row.getHeight() / 2;
        com.soldelio.keyboard.emoji.EmojiSkinMgr tones = run.total.functionController.emojiSkinMgr;
        assertTrue(tones.isPopupShowing());
        assertEquals("", run.text());
        PanelRun.touch(tones.candiView, tones.candiView.getWidth() * 3 / 12, tones.candiView.getHeight() / 2);
        assertEquals("\uD83C\uDFC2\uD83C\uDFFB", run.text()); // the light tone
        run.field.setText("");
        PanelRun.touch(row, x, y);
        assertEquals("\uD83C\uDFC2\uD83C\uDFFB", run.text());
    }

    /** A hold that showed the skin tones and then was cancelled (the list took the drag) leaves the next tap committing. */
    @Test
    public void tapAfterCancelledHoldCommitsEmoji() throws Exception {
        PanelRun run = new PanelRun();
        EmojiAdapter$EmojiView row = holdSnowboarder(run, android.view.MotionEvent.ACTION_CANCEL);
        int x = row.getWidth() * 3 / 14, y = row.getHeight() / 2;
        assertEquals("", run.text());
        PanelRun.touch(row, x, y);
        assertFalse(run.text().isEmpty());
    }

    /** Opens the activities page, holds the snowboarder for 1 s and ends the hold with the given action. */
    private static EmojiAdapter$EmojiView holdSnowboarder(PanelRun run, int endAction) throws Exception {
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 4));
        panel.viewPager.setCurrentItem(4, false); // activities
        PanelRun.layout(panel.rootView, 320, 216);
        android.view.View page = null;
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            if (panel.viewPager.getChildAt(i).getLeft() == 4 * 320) {
                page = panel.viewPager.getChildAt(i);
            }
        }
        android.view.ViewGroup rows = (android.view.ViewGroup) PanelRun.find(page, EmojiAdapter$EmojiView.class).getParent();
        ((android.widget.ListView) rows).setSelection(3); // the fourth row on top
        PanelRun.layout(panel.rootView, 320, 216);
        EmojiAdapter$EmojiView row = (EmojiAdapter$EmojiView) rows.getChildAt(0);
        int x = row.getWidth() * 3 / 14, y = row.getHeight() / 2; // the snowboarder
        long down = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 1000, endAction, x, y, 0));
        PanelRun.idle();
        return row;
    }

    @Test
    public void recentsKeepNewestFirstWithoutRepeatsUpToOnePage() throws Exception {
        new PanelRun();
        EmojiDataStorage storage = EmojiDataStorage.getInstance();
        assertTrue(PanelRun.waitFor(() -> storage.getRecentList(EmojiDataStorage.RecentId.Emoji).getValue() != null));
        for (int i = 0; i < 40; i++) {
            storage.addRecentRecord(EmojiDataStorage.RecentId.Emoji, new EmojiRecentRecord("e" + i));
        }
        storage.addRecentRecord(EmojiDataStorage.RecentId.Emoji, new EmojiRecentRecord("e20"));
        PanelRun.idle();
        BoundedLinkedList<EmojiRecentRecord> recents = storage.getRecentList(EmojiDataStorage.RecentId.Emoji).getValue();
        assertEquals(35, recents.size());
        assertEquals("e20", recents.get(0).text);
        assertEquals("e39", recents.get(1).text);
        assertEquals(1, recents.stream().filter(r -> r.text.equals("e20")).count());
        assertFalse(recents.stream().anyMatch(r -> r.text.equals("e4")));
    }
    /** Removing an emoji from the recents takes it out, and leaving the page does not bring it back. */
    @Test
    public void removeRecentTakesTheEmojiOutOfTheRecents() throws Exception {
        new PanelRun();
        EmojiDataStorage storage = EmojiDataStorage.getInstance();
        assertTrue(PanelRun.waitFor(() -> storage.getRecentList(EmojiDataStorage.RecentId.Emoji).getValue() != null));
        EmojiRecord cat = new EmojiRecord("\uD83D\uDC31".getBytes(java.nio.charset.Charset.forName("UTF-8")), 0, 0, 0, 0, 0);
        storage.addRecentRecord(EmojiDataStorage.RecentId.Emoji, new EmojiRecentRecord("kept"));
        storage.addRecentRecord(EmojiDataStorage.RecentId.Emoji, new EmojiRecentRecord(cat.code));
        PanelRun.idle();
        EmojiModel.removeRecent(EmojiDataStorage.RecentId.Emoji, cat);
        EmojiModel.addRecentById(EmojiDataStorage.RecentId.Emoji); // leaving the page
        PanelRun.idle();
        BoundedLinkedList<EmojiRecentRecord> recents = storage.getRecentList(EmojiDataStorage.RecentId.Emoji).getValue();
        assertFalse(recents.contains(new EmojiRecentRecord(cat.code)));
        assertTrue(recents.contains(new EmojiRecentRecord("kept")));
    }

    @Test
    public void emojiSearchFromTheBarShowsMatchesAndTapCommitsOne() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        EmojiSearchView bar = run.total.overController.emojiSearchView;
        assertTrue(PanelRun.waitFor(() -> SearchDataStorage.getInstance().emojiDict != null));
        PanelRun.tap(bar.inputTempButton); // the bar's field: the keys type the query into it
        for (char c : "cat".toCharArray()) {
            AppStart.press(String.valueOf(c));
        }
        AppStart.press("enter"); // the search key
        PanelRun.idle();
        RecyclerView results = panel.searchResultView.recyclerView;
        assertTrue(PanelRun.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2));
        PanelRun.layout(panel.rootView, 320, 216);
        PanelRun.tap(PanelRun.find(results.getChildAt(0), TextView.class));
        assertEquals("\uD83D\uDC31", run.text()); // cat face, the dictionary's first for "cat"
    }

    /** The puzzle page (ASCII art, then emoji groups) is the panel's last; a tap commits the text. */
    @Test
    public void puzzlePageTapCommitsText() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 1
                && EmojiModel.getEmojiCategories().getValue().contains(EmojiCategoryId.IRC_PUZZLE)));
        int last = panel.viewPager.getAdapter().getCount() - 1;
        assertEquals(EmojiCategoryId.IRC_PUZZLE, EmojiModel.getEmojiCategories().getValue().get(last));
        panel.viewPager.setCurrentItem(last, false);
        PanelRun.layout(panel.rootView, 320, 216);
        RecyclerView page = PanelRun.find(panel.viewPager, RecyclerView.class);
        TextView first = (TextView) page.getChildAt(0);
        assertEquals("(╯°□°）╯︵ ┻━┻", first.getText().toString());
        PanelRun.tap(first);
        assertEquals("(╯°□°）╯︵ ┻━┻", run.text());
    }

    /** An emoji that forces emoji presentation shows all of a joined sequence, its selector made the emoji one. */
    @Test
    public void forcedEmojiPresentationKeepsTheWholeSequence() throws Exception {
        new PanelRun();
        // the rainbow flag: white flag, text selector, joiner, rainbow; flag 4 forces emoji presentation
        String text = "\uD83C\uDFF3\uFE0E\u200D\uD83C\uDF08";
        com.soldelio.resource.emoji.EmojiObject emoji = new com.soldelio.resource.emoji.EmojiObject(
                text.getBytes(java.nio.charset.Charset.forName("UTF-8")), 0, 0, 4);
        assertEquals("\uD83C\uDFF3\uFE0F\u200D\uD83C\uDF08", emoji.toString());
    }

    /** An emoji span draws its picture as a square of its size. */
    @Test
    public void emojiconSpanDrawsItsPictureAtItsSize() throws Exception {
        Constructor<?> span = Class.forName("com.soldelio.keyboard.emoji.EmojiconSpan")
                .getDeclaredConstructor(Context.class, int.class, int.class);
        span.setAccessible(true);
        Drawable drawn = ((DynamicDrawableSpan) span.newInstance(RuntimeEnvironment.getApplication(),
                R.drawable.setting_entry_emoji_0, 48)).getDrawable();
        assertEquals(new Rect(0, 0, 48, 48), drawn.getBounds());
    }

    /** Filling the category icons again with the same cache after a category is put in front opens each icon's new page. */
    @Test
    public void refilledCategoryIconsKeepTheirCurrentPageIndex() throws Exception {
        new PanelRun();
        Context context = RuntimeEnvironment.getApplication();
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        java.util.Map<EmojiCategoryId, android.widget.ImageView> cache = new java.util.HashMap<>();
        com.soldelio.keyboard.expression.emoji.ui.EmojiCategoryViewMap.fillCategoryViews(context, bar,
                java.util.Arrays.asList(EmojiCategoryId.IRC_PEOPLE, EmojiCategoryId.IRC_NATURE), cache);
        com.soldelio.keyboard.expression.emoji.ui.EmojiCategoryViewMap.fillCategoryViews(context, bar,
                java.util.Arrays.asList(EmojiCategoryId.IRC_RECENT, EmojiCategoryId.IRC_PEOPLE, EmojiCategoryId.IRC_NATURE), cache);
        assertEquals(2, cache.get(EmojiCategoryId.IRC_NATURE).getTag(R.id.emoji_category_page_index_tag));
        assertEquals(cache.get(EmojiCategoryId.IRC_NATURE), bar.getChildAt(2));
    }

    /** Every word list of the panel is found at the end of the text, the short flag and the long kaomoji alike. */
    @Test
    public void emojiSuffixIsFoundFromEveryWordList() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 1
                && EmojiModel.getEmojiCategories().getValue().contains(EmojiCategoryId.IRC_PUZZLE)));
        PanelRun.idle();
        assertEquals(1, EmojiModel.findEmoji(new StringBuilder("ab \uD83C\uDFC1"))); // the chequered flag
        assertEquals(12, EmojiModel.findEmoji(new StringBuilder("ab (╯°□°）╯︵ ┻━┻")));
    }

    /** A kaomoji typed after a flag and a space is still found whole at the end of the text. */
    @Test
    public void emojiSuffixAfterAFlagAndSpaceIsFound() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 1
                && EmojiModel.getEmojiCategories().getValue().contains(EmojiCategoryId.IRC_PUZZLE)));
        PanelRun.idle();
        assertEquals(12, EmojiModel.findEmoji(new StringBuilder("\uD83C\uDFC1 (╯°□°）╯︵ ┻━┻")));
    }

    /** The emoji content background, made in code or from a layout's attributes, draws its layers over the whole view. */
    @Test
    public void emojiContentBackgroundIsMadeAndCoversTheView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Class<?> view = Class.forName("com.soldelio.keyboard.emoji.EmojiContentBkgView");
        android.widget.ImageView[] backgrounds = {
                (android.widget.ImageView) view.getConstructor(Context.class).newInstance(context),
                (android.widget.ImageView) view.getConstructor(Context.class, android.util.AttributeSet.class)
                        .newInstance(context, org.robolectric.Robolectric.buildAttributeSet().build())};
        for (android.widget.ImageView background : backgrounds) {
            android.graphics.drawable.LayerDrawable layers = new android.graphics.drawable.LayerDrawable(new Drawable[]{
                    new android.graphics.drawable.ColorDrawable(0xFF000000), new android.graphics.drawable.ColorDrawable(0x80FFFFFF)});
            background.setBackground(layers);
            background.layout(0, 0, 40, 30);
            background.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)));
            assertEquals(new Rect(0, 0, 40, 30), layers.getDrawable(0).getBounds());
            assertEquals(new Rect(0, 0, 40, 30), layers.getDrawable(1).getBounds());
        }
    }

    /** A language's own puzzles join the puzzle page in their place, not after the page's last one. */
    @Test
    public void languagePuzzlesJoinThePuzzlePageInOrder() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 1
                && EmojiModel.getEmojiCategories().getValue().contains(EmojiCategoryId.IRC_PUZZLE)));
        PanelRun.idle();
        // en's combine dictionary: one puzzle (category 0xD0), first in its category
        byte[] puzzle = "(°_°)".getBytes(java.nio.charset.Charset.forName("UTF-8"));
        java.nio.ByteBuffer dict = java.nio.ByteBuffer.allocate(32 + 8 + puzzle.length + 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        dict.putInt(0xAA551188).putInt(1).putInt(0x12).putInt(dict.capacity()).putInt(1).putInt(32).putInt(8 + puzzle.length)
                .putInt(0xAA55AA55).putShort((short) 0xFE00).putShort((short) (8 + puzzle.length)).putInt((1 << 16) | (0xD0 << 8))
                .put(puzzle).putInt(0x1188AA55);
        java.io.File dir = com.soldelio.provider.StoragePathProvider.Current.getEmojiDictionaryDir();
        dir.mkdirs();
        java.nio.file.Files.write(new java.io.File(dir, "en_combine.dict").toPath(), dict.array());
        List<EmojiRecord> puzzles = EmojiModel.getEmojiRecords(EmojiCategoryId.IRC_PUZZLE).getValue();
        int shown = puzzles.size();
        assertTrue(com.soldelio.multilanguage.MultiLanguage.switchLanguage("en"));
        com.soldelio.thread.IMEThread.submit(com.soldelio.thread.IMEThread.ID.IO, () -> { }, "test").get(); // the language's load ran
        assertEquals(shown + 1, puzzles.size());
        assertEquals("(°_°)", puzzles.get(1).toString());
    }

    /** Emojis picked on the recents page go in front in the order picked, the last picked first. */
    @Test
    public void emojisPickedOnTheRecentsPageKeepTheLastPickedFirst() throws Exception {
        PanelRun run = new PanelRun();
        AppStart.press("emoji");
        ExpressionAccessor panel = run.total.functionController.expressionAccessor;
        assertTrue(PanelRun.waitFor(() -> panel.viewPager.getAdapter().getCount() > 1));
        EmojiDataStorage storage = EmojiDataStorage.getInstance();
        EmojiRecord cat = new EmojiRecord("\uD83D\uDC31".getBytes(java.nio.charset.Charset.forName("UTF-8")), 0, 0, 0, 0, 0);
        EmojiRecord dog = new EmojiRecord("\uD83D\uDC36".getBytes(java.nio.charset.Charset.forName("UTF-8")), 0, 0, 0, 0, 0);
        EmojiModel.updateRecent(EmojiDataStorage.RecentId.Emoji, cat);
        EmojiModel.updateRecent(EmojiDataStorage.RecentId.Emoji, dog);
        EmojiModel.addRecentById(EmojiDataStorage.RecentId.Emoji); // leaving the page
        PanelRun.idle();
        BoundedLinkedList<EmojiRecentRecord> recents = storage.getRecentList(EmojiDataStorage.RecentId.Emoji).getValue();
        assertEquals(new EmojiRecentRecord(dog.code), recents.get(0));
        assertEquals(new EmojiRecentRecord(cat.code), recents.get(1));
    }
}
