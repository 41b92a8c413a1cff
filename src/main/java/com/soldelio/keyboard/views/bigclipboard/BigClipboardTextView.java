/*
 * Item view for one split piece: a RelativeLayout holding a text view and a shader view, found by
 * id after inflation, which BigClipboardContent styles and shows or hides.
 */
package com.soldelio.keyboard.views.bigclipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldelio.ime.R;

public class BigClipboardTextView extends RelativeLayout {
    TextView textView;
    View shaderView;

    public BigClipboardTextView(Context context) {
        super(context);
    }

    public BigClipboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigClipboardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children exist only after inflation finishes; setText before then would hit a null
        // textView.
        shaderView = findViewById(R.id.split_shader);
        textView = (TextView) findViewById(R.id.split_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
