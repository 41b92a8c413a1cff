/*
 * Handles clicks on the expression panel's header tabs and action buttons by switching on the
 * clicked view's id and acting on the shared ExpressionAccessor. Each tab case sets which of the
 * delete, add, setting and divider views show, then asks the accessor to open that page. The add
 * button opens the settings screen on a page chosen by the current category, or shows a size
 * window once the maker holds 100 items. The modify and select-all buttons move the maker through
 * its edit mode and its select-all state. After every click, including ids no case handles, a key
 * sound plays and the accessor recolors its category strip.
 */
package com.soldelio.keyboard.expression;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.keyboard.expression.guide.EmojiSizeWindow;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.ui.newsetting.NewSettingActivity;

import java.util.List;

public class ActionClickListener implements View.OnClickListener {
    /**
     * Shared panel state; every case reads and writes the accessor's fields directly, and this
     * listener keeps no state of its own.
     */
    final ExpressionAccessor accessor;

    public ActionClickListener(ExpressionAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                // In maker edit mode, back leaves edit mode instead of leaving the panel: select
                // mode is turned off, the delete button comes back, the add dot is refreshed and
                // select-all is cleared in the model. showEmojiMakerPage(false, false) rebuilds
                // the page only if the maker is not already the current category.
                if (accessor.makerEditMode) {
                    accessor.makerEditMode = false;
                    accessor.setSelectMode(accessor.makerEditMode, null);
                    accessor.showEmojiMakerPage(false, false);
                    accessor.deleteButton.setVisibility(View.VISIBLE);
                    accessor.updateAddNotice();
                    EmojiMakerModel.getInstance().setSelectAll(false);
                } else {
                    // Outside edit mode, back behaves like a key press: feedback and sound,
                    // onDeleteEnd to the keyboard, then resetMakerEdit clears the edit flags,
                    // closes both popups and calls clearRecentData.
                    KeyPressEffectHelper.getInstance().performKeyPressEffect();
                    SoundPlayer.getInstance().playKeySound(50000, 0);
                    accessor.keyboardListener.onDeleteEnd();
                    ExpressionAccessor.resetMakerEdit(accessor);
                }

                // Runs after either branch; in the branch outside edit mode it follows
                // onDeleteEnd.
                accessor.keyboardListener.onDeleteStart();

                break;
            case R.id.ib_emoji:
                // Emoji tab: delete is the only visible action button. showEmojiCategory returns
                // early while search results for the emoji category are showing, so the buttons
                // change but the page does not.
                accessor.deleteButton.setVisibility(View.VISIBLE);
                accessor.addButton.setVisibility(View.GONE);
                accessor.bottomDivider.setVisibility(View.GONE);
                accessor.settingButton.setVisibility(View.GONE);
                accessor.showEmojiCategory();
                accessor.keyboardListener.onDeleteStart();
                break;

            case R.id.ib_emoji_group:
                accessor.deleteButton.setVisibility(View.VISIBLE);
                accessor.addButton.setVisibility(View.GONE);
                accessor.bottomDivider.setVisibility(View.GONE);
                accessor.settingButton.setVisibility(View.GONE);
                accessor.showYwzPage(false);
                // Statistics counter; setupLayout increments the same counter when the panel opens
                // with this category current.
                EngineStaticsManager.ywzTabClickCount += 1L;
                accessor.keyboardListener.onDeleteStart();
                break;
            case R.id.ib_gif:
                accessor.deleteButton.setVisibility(View.VISIBLE);
                accessor.addButton.setVisibility(View.GONE);
                accessor.bottomDivider.setVisibility(View.GONE);
                accessor.settingButton.setVisibility(View.GONE);
                // The getInstance result is not used; markUsed is a static call.
                RunningStatus.getInstance();
                RunningStatus.markUsed();
                accessor.showGifPage(false);
                accessor.keyboardListener.onDeleteStart();
                break;
            case R.id.ib_emoji_maker:
                // Maker tab shows add and setting instead of delete, hides the notice badge and
                // stores both maker flags as "true". setupLayout shows the animated guide only
                // while EMOJIMAKER_SHOW_GUIDE is not "true", so opening this tab keeps the guide
                // from showing again.
                accessor.deleteButton.setVisibility(View.GONE);
                accessor.addButton.setVisibility(View.VISIBLE);
                accessor.bottomDivider.setVisibility(View.GONE);
                accessor.settingButton.setVisibility(View.VISIBLE);
                accessor.noticeBadge.setVisibility(View.GONE);
                SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_SHOW_NOTICE, "true");
                SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_SHOW_GUIDE, "true");
                // The first argument true makes showEmojiMakerPage pass false as scrollToEnd to
                // scrollTopTabs.
                accessor.showEmojiMakerPage(true, false);
                accessor.keyboardListener.onDeleteStart();
                break;
            case R.id.ib_sticker:
                accessor.bottomDivider.setVisibility(View.GONE);
                accessor.addButton.setVisibility(View.VISIBLE);
                accessor.deleteButton.setVisibility(View.VISIBLE);
                accessor.settingButton.setVisibility(View.GONE);
                // showStickerPage(false) rebuilds only when sticker is not already current, so a
                // repeated tap keeps the pack page that is open.
                accessor.showStickerPage(false);
                accessor.keyboardListener.onDeleteStart();
                break;
            case R.id.ib_add:
                // The category comes from the navigator; when it is null, or neither maker nor
                // sticker, the add button does nothing beyond the sound and recolor after the
                // switch.
                String currentCategory = accessor.getCurrentCategory();
                String activityClassName;
                if (currentCategory != null) {
                    // The maker test is case-sensitive while the sticker test below ignores case.
                    if (currentCategory.equals("CATEGORY_EMOJIMAKER")) {
                        EngineStaticsManager.emojiDiyAddCount += 1L;
                        // Tapping add while the red dot shows stores the add notice as "false", so
                        // updateAddNotice hides the dot from then on.
                        if (accessor.addNoticeDot.getVisibility() == View.VISIBLE) {
                            SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_ADD_NOTICE, "false");
                        }
                        // selectedCount is written by the maker adapter's
                        // onMakerSelectCountChanged. At 100 or more the size window appears and
                        // settings is not opened; for example with 100 items the tap shows the
                        // window and the panel stays up, with 99 the settings screen opens.
                        if (accessor.selectedCount >= 100) {
                            // Any earlier size window is closed first, so sizeWindow holds at most
                            // one.
                            accessor.dismissSizeWindow();
                            accessor.sizeWindow = new EmojiSizeWindow(accessor.imeView);
                            EmojiSizeWindow window = accessor.sizeWindow;
                            View.OnClickListener listener = new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Only a click on a view tagged "close" dismisses the window.
                                    if (v.getTag().equals("close")) {
                                        accessor.dismissSizeWindow();
                                    }
                                }
                            };
                            window.closeButton.setOnClickListener(listener);
                            accessor.sizeWindow.computeLayout();
                        } else {
                            activityClassName = "";
                            // Reads the class name of the top activity of the most recent task. If
                            // the service call, the list or the component fails, the exception is
                            // swallowed and the name stays empty, which sends control to the
                            // clear-task branch below.
                            try {
                                ActivityManager activityManager = (ActivityManager) accessor.context.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
                                activityClassName = task.get(0).topActivity.getClassName();
                            } catch (Exception e) {
                            }
                            Intent intent;
                            intent = new Intent(accessor.context.getApplicationContext(), NewSettingActivity.class);
                            // The maker category opens settings at page_index 2; the sticker case
                            // below uses 1.
                            intent.putExtra("page_index", 2);
                            // A top activity whose class name contains "soldelio" keeps its task.
                            // Any other task is cleared first.
                            if (activityClassName.contains("soldelio")) {
                                accessor.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                accessor.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                            // Tells the keyboard the panel is hidden once settings has been
                            // launched.
                            accessor.keyboardListener.onPanelHidden();
                        }
                    } else if (currentCategory.equalsIgnoreCase("CATEGORY_STICKER")) {
                        // The top activity's short class name goes in the "activity" extra. If
                        // reading it throws, settings opens on the same page without that extra,
                        // and only when a context exists; the panel is reported hidden either way.
                        EngineStaticsManager.stickAddClickCount += 1L;
                        try {
                            ActivityManager activityManager = (ActivityManager) accessor.context.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> runningTask = activityManager.getRunningTasks(1);
                            ComponentName componentInfo = runningTask.get(0).topActivity;
                            String activityName = componentInfo.getShortClassName();
                            accessor.context.startActivity(new Intent(accessor.context, NewSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("page_index", 1).putExtra("activity", activityName));
                        } catch (Exception e) {
                            if (accessor.context != null) {
                                accessor.context.startActivity(new Intent(accessor.context, NewSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("page_index", 1));
                            }
                        }
                        accessor.keyboardListener.onPanelHidden();
                    }
                }
                break;
            case R.id.ib_modify:
                // The first tap enters edit mode: the setting icon is replaced, select mode
                // starts, the add dot and the delete button hide. A tap while already in edit mode
                // asks for delete confirmation instead.
                if (!accessor.makerEditMode) {
                    accessor.settingButton.setImageDrawable(accessor.rootView.getResources().getDrawable(R.drawable.icon_emoji_setting));
                    accessor.makerEditMode = true;
                    accessor.setSelectMode(accessor.makerEditMode, null);
                    accessor.addNoticeDot.setVisibility(View.INVISIBLE);
                    accessor.deleteButton.setVisibility(View.GONE);
                } else {
                    ExpressionAccessor.showDeleteConfirm(accessor);
                }
                break;
            case R.id.ll_select_all:
                if (accessor.makerEditMode) {
                    // Select-all toggles within edit mode: unless every item is checked it checks
                    // all, otherwise it clears all. For example 3 checked of 5 checks all, 5 of 5
                    // clears; both counts come from the maker adapter callbacks.
                    if (accessor.checkedCount != accessor.selectedCount) {
                        EmojiMakerModel.getInstance().setSelectAll(true);
                    } else {
                        EmojiMakerModel.getInstance().setSelectAll(false);
                    }
                }
                break;
            default:
                break;
        }

        // Every click ends here, so the back branch outside edit mode plays the key sound a second
        // time.
        SoundPlayer.getInstance().playKeySound(50000, 0);

        // Recolors the strip's tabs against navigator.selectedPosition after whatever the case
        // changed.
        accessor.refreshTabColors();


    }
}
