package com.soldelio.keyboard.translate.keyboard;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * A text field that lives inside the keyboard (translate bar, emoji search). The system does not
 * treat it as an editor, so focusing it never opens an input method; instead the keyboard takes
 * its InputConnection (getCurrentInputConnection) and types into it as it would into the app's
 * field. Selection changes are reported to the UpdateSelectionCallback, the way the app's field
 * reports them through onUpdateSelection.
 */
public class EditTextOnKeyboard extends EditText {
    private InputConnection inputConnection;
    private EditorInfo editorInfo;
    private boolean creatingConnection;
    private InputConnectionProvider.UpdateSelectionCallback selectionCallback;
    private int lastSelStart = -1;
    private int lastSelEnd = -1;

    public EditTextOnKeyboard(Context context) {
        super(context);
        init();
    }

    public EditTextOnKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextOnKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        }
        if (getInputType() == InputType.TYPE_NULL) {
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /** Only true while the keyboard builds its own connection to this field. */
    @Override
    public boolean onCheckIsTextEditor() {
        return creatingConnection;
    }

    /** The connection the keyboard types through, made once. */
    public InputConnection getCurrentInputConnection() {
        if (inputConnection == null) {
            EditorInfo info = new EditorInfo();
            creatingConnection = true;
            try {
                inputConnection = onCreateInputConnection(info);
            } finally {
                creatingConnection = false;
            }
            if (inputConnection == null) {
                inputConnection = new BaseInputConnection(this, true);
            }
            info.packageName = getContext().getPackageName();
            info.fieldId = getId();
            info.initialSelStart = getSelectionStart();
            info.initialSelEnd = getSelectionEnd();
            editorInfo = info;
        }
        return inputConnection;
    }

    /** The field's EditorInfo (input type, IME options), as the keyboard sees it. */
    public EditorInfo getCurrentInputEditorInfo() {
        if (editorInfo == null) {
            getCurrentInputConnection();
        }
        return editorInfo;
    }

    public void setUpdateSelectionCallback(InputConnectionProvider.UpdateSelectionCallback callback) {
        this.selectionCallback = callback;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // called from the TextView constructor, before the fields are set
        if (selectionCallback != null) {
            int candidateStart = BaseInputConnection.getComposingSpanStart(getText());
            int candidateEnd = BaseInputConnection.getComposingSpanEnd(getText());
            selectionCallback.updateSelection(lastSelStart, lastSelEnd, selStart, selEnd, candidateStart, candidateEnd);
        }
        lastSelStart = selStart;
        lastSelEnd = selEnd;
    }
}
