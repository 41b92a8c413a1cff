/*
 * Movement method for a TextView that tracks a TouchableSpan from press to release. When the
 * finger lifts on the same clickable span it went down on, it opens WebViewActivity with the
 * span's url. The pressedSpan field carries state across the events of one gesture: down sets it
 * and highlights the span, a move onto different text cancels it, and up or any other action
 * clears it along with the selection. findTouchedSpan maps the touch point to a text offset for
 * each event.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.soldelio.ui.WebViewActivity;
import com.soldelio.wizard.SetupWizardActivity;

public class LinkTouchMovementMethod extends LinkMovementMethod
{
    /**
     * Span under the finger since the last down, or null once the gesture is cancelled or
     * finished.
     */
    private SetupWizardActivity.TouchableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            pressedSpan = findTouchedSpan(textView, spannable, event);
            if (pressedSpan != null)
            {
                pressedSpan.clickable = true;

                // 高亮点击效果
                Selection.setSelection(spannable,
                        spannable.getSpanStart(pressedSpan),
                        spannable.getSpanEnd(pressedSpan));
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            SetupWizardActivity.TouchableSpan touchedSpan = findTouchedSpan(textView, spannable, event);
            // Sliding off the pressed span cancels the press for good: moving back onto it later
            // does not restore it.
            if (pressedSpan != null && touchedSpan != pressedSpan)
            {
                pressedSpan.clickable = false;
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
        }
        else
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                SetupWizardActivity.TouchableSpan touchedSpan = findTouchedSpan(textView, spannable, event);
                // An up with no pressed span, or on the pressed span, clears the press and returns
                // early. A span whose context has already been collected opens nothing.
                if (pressedSpan == null || touchedSpan == pressedSpan)
                {
                    if (pressedSpan != null && touchedSpan == pressedSpan && touchedSpan.clickable)
                    {
                        Context context = touchedSpan.contextRef.get();
                        if (context != null)
                        {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("uri", touchedSpan.url);
                            ActivityUtils.startActivitySafely(context, intent);
                        }
                    }
                    pressedSpan = null;
                    Selection.removeSelection(spannable);
                    return true;
                }
                // Up on a different span than the pressed one drops the press without opening
                // anything.
                pressedSpan.clickable = false;
            }
            else if (pressedSpan != null)
            {
                pressedSpan.clickable = false;
                super.onTouchEvent(textView, spannable, event);
            }
            pressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Every event is reported as consumed, whatever happened.
        return true;
    }

    private static SetupWizardActivity.TouchableSpan findTouchedSpan(TextView textView, Spannable spannable, MotionEvent event)
    {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll;
        // for example a touch at x=50 with 16px total left padding and scrollX 0 looks up layout
        // x=34.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);

        int offset = layout.getOffsetForHorizontal(line, x);
        int actionTextEnd = layout.getLineEnd(line);

        SetupWizardActivity.TouchableSpan[] spans = spannable.getSpans(offset, offset,
                SetupWizardActivity.TouchableSpan.class);
        // Only the first span is used, and an offset of lineEnd - 1 or more counts as no hit; with
        // lineEnd 20, offsets 19 and 20 return null.
        return spans.length > 0 && offset < actionTextEnd - 1 ? spans[0] : null;
    }
}
