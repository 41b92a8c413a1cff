/*
 * Builds a popup asking whether to switch to a detected keyboard language: a centred dialog box
 * holding a title and two text buttons. The public fields language and region must be set before
 * computeLayout, which reads them to choose its texts. On show, the popup records in settings that
 * the prompt appeared; DetectorContent checks that setting before prompting again. It also
 * attaches the click handlers at that point. Switch either installs the language first through
 * installAndSwitch or enables it and switches to it, and cancel only counts the refusal and
 * dismisses.
 */
package com.soldelio.engine.detector;

import android.arch.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.guide.BasePopupWindow;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.StatefulResource;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.LayoutUtils;

public class DetectorSwitchView extends BasePopupWindow {
    private final String TAG;
    public String language;
    public String region;
    public String title;
    public boolean direct;
    public boolean ready;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;

    private TextView titleView;
    TextView switchButton;
    TextView cancelButton;

    public DetectorSwitchView(ImeViewGroup imeViewGroup) {
        super(2, imeViewGroup);
        TAG = "DetectorSwitchView";
        ready = false;
    }

    @Override
    public final void computeLayout() {

        // Sizes scale with screen width, cut to three fifths in landscape. Example: a 1080 px
        // width gives an 840 x 433 box.
        int viewWidth = CommonUtils.getScreenWidth(context);
        if (!CommonUtils.isPortrait(context)) {
            viewWidth = viewWidth * 3 / 5;
        }

        rootLayout = new RelativeLayout(context);
        contentLayout = new RelativeLayout(context);
        Drawable BG = context.getResources().getDrawable(R.drawable.bg_white_dialog);
        contentLayout.setBackground(BG);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(viewWidth * 7 / 9, viewWidth * 433 / 1080);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setTag("relative");
        rootLayout.addView(contentLayout, contentParams);

        // Title
        titleView = new TextView(context);
        titleView.setAllCaps(false);
        titleView.setBackgroundColor(0x00000000);
        // At 1080 px width the title area is 720 x 228, inset 68 from the top and 72 from the
        // left.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(viewWidth * 6 / 9, viewWidth * 228 / 1080);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.topMargin = viewWidth * 68 / 1080;
        titleParams.leftMargin = viewWidth * 72 / 1080;
        contentLayout.addView(titleView, titleParams);
        titleView.setGravity(Gravity.LEFT);
        // dpToPx already yields pixels, so the size is set in px units.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 16.0F));
        titleView.setTextColor(context.getResources().getColor(R.color.text_color_38));

        //cancel Button
        cancelButton = new Button(context);
        cancelButton.setAllCaps(false);
        cancelButton.setTag("cancel");
        cancelButton.setBackgroundColor(0x00000000);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14.0F));
        cancelButton.setTextColor(context.getResources().getColor(R.color.text_black_4c));
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(context.getText(R.string.detector_switch_no));
        RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelButtonParams.bottomMargin = viewWidth * 32 / 1080;
        // Both buttons sit at the bottom right. A 280 right margin here against 40 for the switch
        // button places cancel to its left.
        cancelButtonParams.rightMargin = viewWidth * 280 / 1080;
        contentLayout.addView(cancelButton, cancelButtonParams);

        //switch button
        switchButton = new Button(context);
        switchButton.setAllCaps(false);
        switchButton.setTag("delete");
        switchButton.setBackgroundColor(0x00000000);
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(context, 14.0F));
        switchButton.setTextColor(context.getResources().getColor(R.color.wizard_btn_bkg_solid));
        switchButton.setGravity(Gravity.CENTER);
        switchButton.setText(context.getText(R.string.detector_switch_switch));


        // language must be non-null here. "new_id" gets its own title and button texts, while any
        // other value formats region into the title.
        if (language.equalsIgnoreCase("new_id")) {
            titleView.setText(context.getText(R.string.detector_switch_title_new).toString());
            switchButton.setText(context.getText(R.string.detector_switch_yes_new));
            cancelButton.setText(context.getText(R.string.detector_switch_later_new));
        } else {
            String switchTitle = String.format(context.getText(R.string.detector_switch_title).toString(), region);
            titleView.setText(switchTitle);
        }

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchParams.bottomMargin = viewWidth * 32 / 1080;
        switchParams.rightMargin = viewWidth * 40 / 1080;
        contentLayout.addView(switchButton, switchParams);


        setContentView(rootLayout);
        setTouchable(true);
        // initWindow runs after the content view is set.
        initWindow();
        // The click handlers are attached when the popup is shown, not at layout time, and showing
        // also marks the prompt as shown in settings.
        this.showListener = new ImePopupWindow.OnShowListener() {
            @Override
            public final void onShow() {
                SettingMgr.getInstance().setString(SettingField.DICT_DETECTOR_SHOW, "true");
                final DetectorSwitchView view = DetectorSwitchView.this;

                view.switchButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (SLog.isEnabled())
                            SLog.debug(TAG, "confirmView lang= " + view.language + " direct " + view.direct);
                        EngineStaticsManager.detectorSwitch++;
                        // Strips the "new_" marker that DetectorContent may add, leaving a
                        // language code. The language is enabled first if needed, then switched
                        // to; one without its dictionary has it installed first.
                        String lang = view.language.replace("new_", "");
                        Language language = MultiLanguage.getLanguage(lang);
                        // The enable-and-switch branch assumes getLanguage found the language,
                        // since it calls isPending on it.
                        if (MultiLanguage.needsDownload(lang)) {
                            installAndSwitch(lang);
                        } else {
                            if (!language.isPending()) {
                                MultiLanguage.enableLanguage(language);
                            }
                            MultiLanguage.switchLanguage(lang);
                        }
                        // Dismisses at once; any install keeps running through the observers in
                        // installAndSwitch.
                        view.dismiss();
                    }
                });

                view.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SLog.isEnabled()) SLog.debug(TAG, "cancelView");
                        // Counts the refusal, then closes without changing the language.
                        EngineStaticsManager.detectorNo++;
                        view.dismiss();
                    }
                });
            }
        };
    }

    /**
     * The detected language has no dictionary yet: its entry in the online list is awaited, its
     * dictionary installed (enabling it), then it is made current.
     */
    static void installAndSwitch(final String lang) {
        // Updates are ignored until the language and its download entry exist. The observer then
        // removes itself, so the install starts only once.
        MultiLanguage.getOnlineRecommendLanguages().observeForever(new Observer<MultiLanguage.OnlineRecommendLanguages>() {
            @Override
            public void onChanged(@Nullable MultiLanguage.OnlineRecommendLanguages online) {
                Language language = MultiLanguage.getLanguage(lang);
                if (online == null || language == null || language.download == null) {
                    return;
                }
                MultiLanguage.getOnlineRecommendLanguages().removeObserver(this);
                MultiLanguage.installLanguage(language).observeForever(new Observer<StatefulResource<Object>>() {
                    @Override
                    public void onChanged(@Nullable StatefulResource<Object> resource) {
                        // On SUCCESS the language is loaded. Other statuses, including failures,
                        // are ignored and this observer stays attached.
                        if (resource != null && resource.status == StatefulResource.Status.SUCCESS) {
                            MultiLanguage.getDownloadState(lang).removeObserver(this);
                            MultiLanguage.loadLanguage(lang);
                        }
                    }
                });
            }
        });
    }
}
