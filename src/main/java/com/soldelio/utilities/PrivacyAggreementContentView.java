/*
 * Builds the content of the privacy-agreement popup and records the user's answer. show inflates
 * the layout into the supplied PopupWindow, wires the agree and close controls to one click
 * listener, and fills the detail texts, one of them with a styled, tappable link to the privacy
 * URL. It does not display the window; the caller shows it after calling show. Either control ends
 * in applyAgreement, which stores the choice in two settings and dismisses the window, which in
 * turn fires the dismiss listener passed to show.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.wizard.SetupWizardActivity;

public class PrivacyAggreementContentView {
    private static final String TAG = "devuser>privacy>" + PrivacyAggreementContentView.class.getSimpleName();
    private final PopupWindow popupWindow;
    private View contentView;
    private ImageView closeButton;
    private TextView detail1View;
    private TextView detail2View;
    private TextView detail3View;
    private TextView commentView;
    private Button agreeButton;
    Context context;

    /**
     * One listener serves both controls: agree stores true, the close icon stores false, and any
     * other view id is ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.privacy_agree:
                    if (SLog.isEnabled()) {
                        SLog.info(TAG, "privacy> clicked: true");
                    }
                    applyAgreement(true);
                    break;
                case R.id.iv_dialog_close:
                    if (SLog.isEnabled()) {
                        SLog.info(TAG, "privacy> clicked: false");
                    }
                    applyAgreement(false);
                    break;
            }
        }
    };

    /**
     * The popup is owned by the caller; this class only fills and dismisses it.
     */
    public PrivacyAggreementContentView(PopupWindow popupWindow, Context context) {
        this.popupWindow = popupWindow;
        this.context = context;
    }

    /**
     * Must run before the popup is shown, because it replaces the content view and rebinds every
     * view field to the new inflation.
     */
    public final void show(@Nullable PopupWindow.OnDismissListener onDismissListener) {
        contentView = View.inflate(context, R.layout.privacy_popup, null);

        popupWindow.setOnDismissListener(onDismissListener);
        popupWindow.setContentView(contentView);

        agreeButton = (Button) contentView.findViewById(R.id.privacy_agree);
        agreeButton.setOnClickListener(clickListener);

        closeButton = (ImageView) contentView.findViewById(R.id.iv_dialog_close);
        closeButton.setOnClickListener(clickListener);

        detail1View = (TextView) contentView.findViewById(R.id.tv_dialog_detail1);
        detail1View.setText(getString(R.string.privacy_aggreement_detail1));

        detail2View = (TextView) contentView.findViewById(R.id.tv_dialog_detail2);
        SpannableStringBuilder spannableDetail = buildDetail2Text();
        detail2View.setText(spannableDetail);
        // A highlight colour of 0 is fully transparent, so tapping the link does not paint a
        // highlight over it.
        detail2View.setHighlightColor(0);
        // A movement method is what routes touches on the TextView to its spans; without one the
        // link span would not react to taps.
        detail2View.setMovementMethod(new LinkTouchMovementMethod());
        detail2View.setVisibility(View.VISIBLE);

        detail3View = (TextView) contentView.findViewById(R.id.tv_dialog_detail3);
        detail3View.setText(getString(R.string.privacy_aggreement_detail3));

        commentView = (TextView) contentView.findViewById(R.id.tv_dialog_comment);
        // The comment resource is parsed as HTML, so markup inside it is rendered as styling.
        commentView.setText(Html.fromHtml(getString(R.string.privacy_aggreement_comment)));

        // #88000000 is black at about half opacity, used as the window background behind the
        // content.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#88000000"));
        popupWindow.setBackgroundDrawable(colorDrawable);
    }

    private String getString(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Assembles three pieces in order: the grey lead-in text, the agreement title as an underlined
     * blue span that opens the privacy URL, and a grey full stop.
     */
    private SpannableStringBuilder buildDetail2Text() {
        SpannableStringBuilder spannableDetail = new SpannableStringBuilder();

        String text = getString(R.string.privacy_aggreement_detail2);
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAEC3")),0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableDetail.append(spannableString1);

        text = getString(R.string.privacy_agreement);
        SpannableString spannableString2 = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // TouchableSpan receives the privacy URL string and the context; it is applied to the full
        // title so any tap on it hits the link.
        spannableString2.setSpan(new SetupWizardActivity.TouchableSpan(getString(R.string.privacy_url), context), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(underlineSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#3F82FF")), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableDetail.append(spannableString2);

        String text3 = ".";
        SpannableString spannableString3 = new SpannableString(text3);
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#AFAEC3")),0, text3.length(), Spannable.SPAN_INTERMEDIATE);
        spannableDetail.append(spannableString3);

        return spannableDetail;
    }

    /**
     * Both settings receive the same "true" or "false" string; dismissing afterwards triggers the
     * listener given to show, so the values are already stored when it runs.
     */
    public final void applyAgreement(boolean agreed) {
        SettingMgr.getInstance().setValue(SettingField.USER_PRIVACY_SETTING, String.valueOf(agreed));
        SettingMgr.getInstance().setValue(SettingField.IMPROGRESS, String.valueOf(agreed));
        popupWindow.dismiss();
    }

}
