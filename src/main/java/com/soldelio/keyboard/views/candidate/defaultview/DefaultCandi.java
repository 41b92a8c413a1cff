/*
 * Builds a three-slot candidate bar from a layout, shows up to three engine candidates in it and
 * reports taps to an ICandidateSelectedCallback with the slot index. applyBarSkin turns skin
 * colours into pressed and normal state backgrounds, which applyStyles puts on the buttons.
 * updateCandidates clears every slot, binds candidates in order with each button's tag holding its
 * candidate, restyles slot 0 according to the first candidate's type and refreshes the enabled
 * states. When a lone candidate's text had to shrink a lot, slots 1 and 2 are hidden;
 * secondaryHidden carries that state to later updates, which show those slots again once the text
 * fits well enough.
 */
package com.soldelio.keyboard.views.candidate.defaultview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.engine.ICandidate;
import com.soldelio.engine.ICandidateSelectedCallback;
import com.soldelio.engine.PublishResult;
import com.soldelio.engine.UnicodeConstants;
import com.soldelio.engine.candidate.LatinCandidate;
import com.soldelio.ime.R;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.views.SkinUser;
import com.soldelio.keyboard.views.candidate.ICandiLayout;
import com.soldelio.keyboard.views.candidate.SimpleCandidateView;
import com.soldelio.shell.core.helper.LatinCandidatePropertiesHelper;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.List;

import soldelio.keyboard.Skin;

public class DefaultCandi implements SkinUser, ICandiLayout
{
    private Context context;
    private View rootView;

    private StateListDrawable firstBackground;
    private StateListDrawable secondBackground;
    private StateListDrawable thirdBackground;
    private StateListDrawable iconBackground;
    private StateListDrawable alternateFirstBackground;
    private int firstTextColor;
    private int otherTextColor;

    /**
     * Array position is the index passed to onCandidateSelected; a slot's tag is its bound
     * candidate, or null when the slot is empty.
     */
    public AutoFitButton[] candidateButtons = new AutoFitButton[3];
    private ImageView iconView;
    private Typeface typeface;
    private ICandidateSelectedCallback selectedCallback;

    private CandidateViewGroup candidateGroup;
    /**
     * True while slots 1 and 2 are hidden for a single long candidate; read by the next
     * updateCandidates to decide whether to show them again.
     */
    private boolean secondaryHidden = false;

    public DefaultCandi(Context context, ICandidateSelectedCallback selectedCallback)
    {
        this.context = context;
        this.selectedCallback = selectedCallback;
        // Inflated without a parent; the host attaches the view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.candidate_content, null);
        candidateGroup = (CandidateViewGroup)rootView.findViewById(R.id.vg);
        candidateButtons[0] = (AutoFitButton)rootView.findViewById(R.id.candidate_first);
        candidateButtons[1] = (AutoFitButton)rootView.findViewById(R.id.candidate_second);
        candidateButtons[2] = (AutoFitButton)rootView.findViewById(R.id.candidate_third);

        iconView = (ImageView)rootView.findViewById(R.id.flx_candidate_icon);

        // Platform click sounds are off because each click handler plays its own key sound.
        candidateButtons[0].setSoundEffectsEnabled(false);
        candidateButtons[1].setSoundEffectsEnabled(false);
        candidateButtons[2].setSoundEffectsEnabled(false);

        candidateButtons[0].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyPressEffectHelper.getInstance().performKeyPressEffect();
                SoundPlayer.getInstance().playKeySound(50004, 0);
                ICandidate candidate = (ICandidate) v.getTag();
                // A cleared slot has a null tag, so tapping it gives the press effect and sound
                // but reports no selection; the button's current text is passed along with slot
                // index 0.
                if (null != candidate && null != DefaultCandi.this.selectedCallback) {
                    DefaultCandi.this.selectedCallback.onCandidateSelected(candidateButtons[0].getText(), 0 , candidate);
                }
            }
        });

        candidateButtons[1].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyPressEffectHelper.getInstance().performKeyPressEffect();
                SoundPlayer.getInstance().playKeySound(50004, 0);
                ICandidate candidate = (ICandidate) v.getTag();
                if (null != candidate && null != DefaultCandi.this.selectedCallback) {
                    DefaultCandi.this.selectedCallback.onCandidateSelected(candidateButtons[1].getText(), 1 , candidate);
                }
            }
        });

        candidateButtons[2].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyPressEffectHelper.getInstance().performKeyPressEffect();
                SoundPlayer.getInstance().playKeySound(50004, 0);
                ICandidate candidate = (ICandidate) v.getTag();
                if (null != candidate && null != DefaultCandi.this.selectedCallback) {
                    DefaultCandi.this.selectedCallback.onCandidateSelected(candidateButtons[2].getText(), 2 , candidate);
                }
            }
        });

	    // The icon only plays a sound; it reports nothing.
	    iconView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    SoundPlayer.getInstance().playKeySound(50004, 0);
		    }
	    });

        // All three slots start visible, matching secondaryHidden starting as false.
        if (candidateButtons[0].getVisibility() != View.VISIBLE)
        {
            candidateButtons[0].setVisibility(View.VISIBLE);
        }

        if (candidateButtons[1].getVisibility() != View.VISIBLE)
        {
            candidateButtons[1].setVisibility(View.VISIBLE);
        }

        if (candidateButtons[2].getVisibility() != View.VISIBLE)
        {
            candidateButtons[2].setVisibility(View.VISIBLE);
        }

        // Disables each slot whose text is empty at construction.
        refreshEnabledState();
    }

    @Override
    public final View getView()
    {
        return rootView;
    }

    @Override
    public final void applySkinPackage(SkinPackage skinPackage)
    {
        // Only the candidate bar part of the current skins is used.
        applyBarSkin(skinPackage.getCurrentSkinsOrEmpty().getCandidateBarSkin());
    }

    @Override
    public final void setTypeface(@NonNull Typeface typeface)
    {
        // Kept so updateCandidates can reapply it to slot 0 with a bold or normal style.
        this.typeface = typeface;
        for (AutoFitButton b : candidateButtons) {
            b.setTypeface(typeface);
        }
    }

    public final void applyBarSkin(Skin.CandidateBarSkin candidateBarSkin)
    {
        // The text and pressed colours are read from the skin fields paddingLeft_, paddingRight_
        // and paddingTop_ as they stand.
        firstTextColor = candidateBarSkin.paddingLeft_;
        otherTextColor = candidateBarSkin.paddingRight_;
        int radius = 3;
        int candidatePressedColor = candidateBarSkin.paddingTop_;
        // Eight radii, an x and y pair for each of the four corners, all 3 px.
        float[] outerR = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape pressedRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable pressedShapeDrawable = new ShapeDrawable(pressedRectShape);
        ShapeDrawable defaultDrawable = new ShapeDrawable(pressedRectShape);
        ShapeDrawable nonPressedDrawable = new ShapeDrawable(pressedRectShape);
        pressedShapeDrawable.getPaint().setColor(candidatePressedColor);
        defaultDrawable.getPaint().setColor(Color.TRANSPARENT);
        nonPressedDrawable.getPaint().setColor(Color.TRANSPARENT);

        firstBackground = new StateListDrawable();
        firstBackground.addState(new int[] {android.R.attr.state_pressed}, pressedShapeDrawable);
        firstBackground.addState(StateSet.WILD_CARD, nonPressedDrawable);

        secondBackground = new StateListDrawable();
        secondBackground.addState(new int[] {android.R.attr.state_pressed}, pressedShapeDrawable);
        secondBackground.addState(StateSet.WILD_CARD, defaultDrawable);

        thirdBackground = new StateListDrawable();
        thirdBackground.addState(new int[] {android.R.attr.state_pressed}, pressedShapeDrawable);
        thirdBackground.addState(StateSet.WILD_CARD, defaultDrawable);

        iconBackground = new StateListDrawable();
        iconBackground.addState(new int[] {android.R.attr.state_pressed}, pressedShapeDrawable);
        iconBackground.addState(StateSet.WILD_CARD, defaultDrawable);

        // A separate copy of the second slot's background, used by slot 0 when it shows a
        // candidate of type none, so slot 0 does not share one StateListDrawable instance with
        // slot 1.
        alternateFirstBackground = (StateListDrawable)secondBackground.getConstantState().newDrawable();
        // Applied at once, so buttons take the new colours without waiting for the next update.
        applyStyles();
    }

    private void applyStyles()
    {
        // Slot 0 gets the first colour and background here; updateCandidates may later switch it
        // to the other look.
        candidateButtons[0].setTextColor(firstTextColor);
        CompatibilityUtils.setBackground(candidateButtons[0], firstBackground);

        candidateButtons[1].setTextColor(otherTextColor);
        CompatibilityUtils.setBackground(candidateButtons[1], secondBackground);
        candidateButtons[2].setTextColor(otherTextColor);
        CompatibilityUtils.setBackground(candidateButtons[2], thirdBackground);

        // The icon is tinted with the same colour as the secondary slots.
        iconView.setColorFilter(otherTextColor);
        iconView.setBackground(iconBackground);
    }

    @Override
    public final void clearCandidates()
    {
        clearButtons();
    }

    @Override
    public final void updateCandidates(PublishResult publishResult)
    {
        int onlyOneCandi = 0;
        boolean needMeasure = false;
        if (publishResult.isEmpty())
        {
            clearButtons();
        }
        else
        {
            List<ICandidate> candidates = publishResult.getCandidates();
            int index = 0;
            // Every slot is emptied first, so slots without a candidate end with empty text and a
            // null tag.
            clearButtons();
            if (null != candidates)
            {
                // Stops after three bound candidates; later candidates in the list are not shown.
                for (int i = 0; i < candidates.size() && index < candidateButtons.length; i++)
                {
                    ICandidate candidate = candidates.get(i);
                    SimpleCandidateView.DisplayItem item = new SimpleCandidateView.DisplayItem(candidate.getWord(), candidate);
                    // Abbreviations are skipped without using a slot: for [abbr, B, C, D] the
                    // slots get B, C and D.
                    if (candidate instanceof LatinCandidate && LatinCandidatePropertiesHelper.isAbbreviation(((LatinCandidate)candidate).properties))
                    {
                        continue;
                    }
                    // Slot 0 is restyled only when the first shown candidate is Latin; any other
                    // candidate keeps whatever look slot 0 had before.
                    if (0 == index && candidate instanceof LatinCandidate)
                    {
                        if (!UnicodeConstants.isSpecialLanguage(candidate.getLanguageToken()))
                        {
                            // A type-none candidate looks like the secondary slots (other colour,
                            // normal weight); any other Latin candidate gets the first colour in
                            // bold.
                            if (LatinCandidatePropertiesHelper.isTypeNone(((LatinCandidate)candidate).properties))
                            {
                                candidateButtons[0].setTextColor(otherTextColor);
                                candidateButtons[0].setTypeface(typeface, Typeface.NORMAL);
                                CompatibilityUtils.setBackground(candidateButtons[0], alternateFirstBackground);
                            }
                            else
                            {
                                candidateButtons[0].setTextColor(firstTextColor);
                                candidateButtons[0].setTypeface(typeface, Typeface.BOLD);
                                CompatibilityUtils.setBackground(candidateButtons[0], firstBackground);
                            }
                        }
                        else
                        {
                            Typeface currentTypeface = candidateButtons[0].getTypeface();
                            // For special languages the bold first style is applied only when slot
                            // 0 is not already bold.
                            if (null == currentTypeface || !currentTypeface.isBold())
                            {
                                candidateButtons[0].setTextColor(firstTextColor);
                                candidateButtons[0].setTypeface(typeface, Typeface.BOLD);
                                CompatibilityUtils.setBackground(candidateButtons[0], firstBackground);
                            }
                        }
                    }
                    bindCandidate(candidateButtons[index], item);
                    index++;
                }
                // Counts the engine list, not the slots that were filled.
                if (candidates.size() == 1)
                {
                    onlyOneCandi = 1;
                }
            }
        }

        // Runs after binding so the enabled states match the new texts.
        refreshEnabledState();

        // 只有一个候选且字体已经被缩小, 则隐藏掉后面两个按钮(如果当前没有被隐藏); 字体恢复后再显示
        if (secondaryHidden)
        {
            boolean needShow = true;
            if (onlyOneCandi == 1)
            {
                TextMutableButton firstButton = (TextMutableButton) candidateButtons[0];
                int fullScreenWidth = candidateGroup.getFirstBtnOriginWidth();
                CharSequence text = firstButton.getText();
                // Slots come back when there is more than one candidate, when slot 0 is empty, or
                // when the text fitted to the width from getFirstBtnOriginWidth keeps more than
                // two thirds of the base size: base 30 fitted to 24 gives 0.8 and shows them,
                // fitted to 18 gives 0.6 and keeps them hidden.
                needShow = TextUtils.isEmpty(text)
                        || firstButton.fitTextSize(text.toString(), firstButton.textSize, fullScreenWidth) / firstButton.textSize > 0.6666667f;
            }
            if (needShow)
            {
                // Visibility changes only when both slots are currently hidden; the flag is
                // cleared in either case.
                if (candidateButtons[1].getVisibility() != View.VISIBLE && candidateButtons[2].getVisibility() != View.VISIBLE)
                {
                    candidateButtons[1].setVisibility(View.VISIBLE);
                    candidateButtons[2].setVisibility(View.VISIBLE);
                    needMeasure = true;
                }
                secondaryHidden = false;
            }
        }
        else
        {
            if (onlyOneCandi == 1)
            {
                TextMutableButton firstButton = (TextMutableButton) candidateButtons[0];
                // Hides slots 1 and 2 when slot 0's text shrank below two thirds of its base size:
                // base 30 and current 18 gives 27 < 30 and hides them, current 21 gives 31.5 and
                // keeps them.
                if (firstButton.getTextSize() * 1.5f < firstButton.textSize)
                {
                    if (candidateButtons[1].getVisibility() != View.GONE && candidateButtons[2].getVisibility() != View.GONE)
                    {
                        candidateButtons[1].setVisibility(View.GONE);
                        candidateButtons[2].setVisibility(View.GONE);
                        needMeasure = true;
                    }
                    secondaryHidden = true;
                }
            }
        }

        if (needMeasure)
        {
            // Measures the group again, limited to its current size, so the widths take account of
            // the visibility change.
            candidateGroup.measure(View.MeasureSpec.makeMeasureSpec(candidateGroup.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(candidateGroup.getHeight(), View.MeasureSpec.AT_MOST));
        }
    }

    @Override
    public final void onCursorMoved(int reason)
    {

    }

    @Override
    public final void onHide()
    {

    }

    private void clearButtons()
    {
        for (AutoFitButton b : candidateButtons)
        {
            // Goes through setDisplayText so the button's own handling of new text runs for the
            // empty string as well.
            b.setDisplayText("");
            b.setTag(null);
        }
    }

    private void refreshEnabledState()
    {
        try
        {
            for (int i = 0; i < candidateButtons.length; i++)
            {
                if (TextUtils.isEmpty(candidateButtons[i].getText()))
                {
                    candidateButtons[i].setEnabled(false);
                    // Clears any pressed state so a slot emptied during a press is not left
                    // highlighted.
                    candidateButtons[i].setPressed(false);
                }
                else
                {
                    candidateButtons[i].setEnabled(true);
                }
            }
        }
        catch (NoSuchMethodError e)
        {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static void bindCandidate(AutoFitButton b, SimpleCandidateView.DisplayItem item)
    {
        b.setDisplayText(item.text);
        // The tag is what the click handlers read to find the candidate to report.
        b.setTag(item.candidate);
    }

    public interface JianpinListener {
    }
}
