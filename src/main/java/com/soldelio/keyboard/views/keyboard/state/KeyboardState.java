/*
 * Chooses between alphabet, symbol and sudoku keyboards and tracks shift and lock state, sending
 * each visible change through the SwitchActions callbacks. applyLayout is the entry point: on
 * request it first stores the outgoing mode and shift in a single SavedKeyboardState. It then
 * either replays that snapshot or starts in the layout's default keyboard type. toggleSwitchMode
 * flips the lock within the current mode, and onKeyboardChanged drops or reports state when the
 * keyboard object changes. Shift requests made outside alphabet mode are only recorded, and
 * switchToAlphabet replays them later.
 */
package com.soldelio.keyboard.views.keyboard.state;

import com.soldelio.keyboard.ShiftKeyState;
import com.soldelio.keyboard.views.keyboard.Keyboard;
import com.soldelio.keyboard.views.keyboard.KeyboardId.KeyboardType;
import com.soldelio.keyboard.views.keyboard.KeyboardLayout;

public class KeyboardState
{
    private static final String TAG = KeyboardState.class.getSimpleName();

    /**
     * Set by the first alphabet toggle; cleared by resetToAlphabet and by onKeyboardChanged on
     * non-tablet keyboards.
     */
    private boolean alphabetLocked;
    /**
     * True only while the shifted symbol page is shown.
     */
    private boolean symbolLocked;

    /**
     * SHIFT_INVALID marks a layout without a shifted alphabet; setShiftState then ignores every
     * request.
     */
    public ShiftKeyState shiftState;
    public ShiftKeyState previousShiftState;

    /**
     * Null after a change of layout set until a switch method runs; with null, toggleSwitchMode
     * does nothing and isLocked returns false.
     */
    public KeyboardSwitchMode switchMode;

    public final SwitchActions actions;

    private String layoutName;

    /**
     * A single snapshot that every save overwrites; saveState fills it and restoreState reads it
     * back.
     */
    private final SavedKeyboardState savedState;

    public KeyboardState(SwitchActions actions)
    {
        shiftState = ShiftKeyState.SHIFT_INVALID;
        previousShiftState = ShiftKeyState.SHIFT_INVALID;

        this.actions = actions;

        savedState = new SavedKeyboardState();
    }

    /**
     * Apply keyboard layout
     *
     * @param layout new keyboard layout to apply
     * @param restore whether restore saved state or not
     */
    public final void applyLayout(KeyboardLayout layout, boolean restore)
    {
        if (restore) {
            // Saving first captures the outgoing mode and shift before switchMode, layoutName and
            // shiftState are overwritten below.
            saveState();
        }

        // On the first call layoutName is null, so equals fails and switchMode is cleared.
        if (!layout.getLayoutSetName().equals(layoutName)) {
            // init switch mode after keyboard changed.
            switchMode = null;
        }

        // maintain layout setName for verification.
        layoutName = layout.getLayoutSetName();

        shiftState = layout.hasShiftedAlphabet() ? ShiftKeyState.SHIFT_NORMAL : ShiftKeyState.SHIFT_INVALID;

        // The snapshot is replayed only if asked for and both the new layout and the saved state
        // support shift. In sudoku mode saveState leaves the snapshot's shiftState untouched, so
        // this test sees whatever an earlier save stored.
        if (!restore || shiftState == ShiftKeyState.SHIFT_INVALID
                || savedState.shiftState == ShiftKeyState.SHIFT_INVALID) {
            KeyboardType type = layout.resolveKeyboardType(KeyboardType.KEYBOARD_TYPE_ALPHABET);
            if (type.isSymbols()) {
                switchToSymbol();
            } else if (type == KeyboardType.KEYBOARD_TYPE_SUDOKU) {
                switchToSudoku();
            } else {
                resetToAlphabet();
            }
        } else {
            restoreState();
        }

        savedState.saved = false;
    }

    private void saveState()
    {
        // A null mode, meaning no switch since the layout set changed, is saved as alphabet.
        savedState.mode = switchMode != null
                ?  switchMode : KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET;
        if (savedState.mode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
            savedState.shiftState = shiftState;
        } else if (savedState.mode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL) {
            // In symbol mode the lock is stored as SHIFT_PRESSED so that restoreState can pick the
            // shifted symbol page.
            savedState.shiftState = symbolLocked
                    ? ShiftKeyState.SHIFT_PRESSED
                    : ShiftKeyState.SHIFT_NORMAL;
        }

        savedState.saved = true;
    }

    private void restoreState()
    {
        switch (savedState.mode) {
            case KEYBOARD_SWITCH_MODE_ALPHABET:
                resetToAlphabet();
                // resetToAlphabet has set shift to normal, and applyLayout left shiftState at
                // SHIFT_NORMAL. A saved SHIFT_LOCKED therefore fires setShiftLocked, while a saved
                // SHIFT_NORMAL fires nothing more.
                setShiftState(savedState.shiftState);
                break;
            case KEYBOARD_SWITCH_MODE_SYMBOL:
                if (savedState.shiftState == ShiftKeyState.SHIFT_PRESSED) {
                    switchToSymbolShifted();
                } else {
                    switchToSymbol();
                }
                break;
            case KEYBOARD_SWITCH_MODE_SUDOKU:
                switchToSudoku();
                break;
            default:
                break;
        }
    }

    public final void switchToAlphabet()
    {
        // When alphabet is already showing nothing happens. Otherwise the stored shift state is
        // replayed, and the default branch turns SHIFT_INVALID into normal shift.
        if (switchMode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
            return;
        }

        switch (shiftState) {
            case SHIFT_PRESSED:
                actions.setShiftPressed();
                break;
            case SHIFT_NORMAL:
                actions.setShiftNormal();
                break;
            case SHIFT_LOCKED:
                actions.setShiftLocked();
                break;
            default:
                actions.setShiftNormal();
        }

        switchMode = KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET;
    }

    public final void setShiftState(ShiftKeyState newState)
    {
        if (shiftState == ShiftKeyState.SHIFT_INVALID) {
            return;
        }

        // previousShiftState records only real changes, so repeating the same state keeps the
        // older value.
        if (shiftState != newState) {
            previousShiftState = shiftState;
        }

        // In symbol, sudoku or null mode the state is only stored; switchToAlphabet applies it
        // when alphabet returns.
        if (switchMode != KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
            // Update shift state but no keyboard switch
            shiftState = newState;
            return;
        }

        // The old value is kept to decide whether an action is needed, so setting the current
        // state again sends no callback.
        ShiftKeyState previous = shiftState;
        shiftState = newState;
        switch (newState) {
            case SHIFT_INVALID:
                break;
            case SHIFT_PRESSED:
                if (newState != previous) {
                    actions.setShiftPressed();
                }
                break;
            case SHIFT_NORMAL:
                if (newState != previous) {
                    actions.setShiftNormal();
                }
                break;
            case SHIFT_LOCKED:
                if (newState != previous) {
                    actions.setShiftLocked();
                }
                break;
            default:
                break;
        }
    }

    private void toggleSymbolMode()
    {
        // Alternates between the plain and the shifted symbol page, with symbolLocked tracking
        // which page is up.
        if (symbolLocked) {
            switchToSymbol();
        } else {
            switchToSymbolShifted();
        }
    }

    private void toggleAlphabet()
    {
        // The first toggle shows the locked alphabet; the second resets to normal shift and clears
        // the lock.
        if (alphabetLocked) {
            resetToAlphabet();
        } else {
            actions.showAlphabetLocked();
            switchMode = KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET;
            alphabetLocked = true;
        }
    }

    private void resetToAlphabet()
    {
        actions.setShiftNormal();
        switchMode = KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET;
        alphabetLocked = false;
    }

    public final void switchToSymbol()
    {
        actions.showSymbolKeyboard();
        switchMode = KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL;
        symbolLocked = false;
    }

    private void switchToSymbolShifted()
    {
        actions.showSymbolKeyboardShifted();
        switchMode = KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL;
        symbolLocked = true;
    }

    public final void switchToSudoku()
    {
        actions.showSudokuKeyboard();
        switchMode = KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SUDOKU;
    }

    public final void toggleSwitchMode()
    {
        // Sudoku and null modes have no lock, so toggling does nothing in them.
        if (switchMode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
            toggleAlphabet();
        } else if (switchMode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL) {
            toggleSymbolMode();
        }
    }

    /**
     * Determine if keyboard state is in locked status
     *
     * @return <tt>true</tt> if keyboard state is locked
     */
    public final boolean isLocked()
    {
        if (switchMode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
            return alphabetLocked;
        } else if (switchMode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_SYMBOL) {
            return symbolLocked;
        }

        return false;
    }

    public final void onKeyboardChanged(Keyboard keyboard)
    {
        // On a non-tablet keyboard, or with no keyboard, an alphabet lock is dropped and shift
        // returns to normal; tablets keep it.
        if ((keyboard == null || !keyboard.tablet) && switchMode == KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET
                && alphabetLocked) {
            actions.setShiftNormal();
            alphabetLocked = false;
        }

        // Runs for symbol, sudoku and a null mode alike.
        if (switchMode != KeyboardSwitchMode.KEYBOARD_SWITCH_MODE_ALPHABET) {
            actions.onSymbolModeReset();
        }
    }

    /**
     * Mode and shift captured by saveState; saved is true between a save and the end of
     * applyLayout.
     */
    static final class SavedKeyboardState
    {

        public KeyboardSwitchMode mode;
        public ShiftKeyState shiftState;
        public boolean saved;
    }

    /**
     * Callbacks through which the owner actually changes the shown keyboard or the shift display.
     */
    public interface SwitchActions
    {
        void showSymbolKeyboardShifted();

        void showSudokuKeyboard();

        void setShiftNormal();

        void setShiftPressed();

        void onSymbolModeReset();

        void onLayoutReset();

        void showAlphabetLocked();

        void setShiftLocked();

        void showSymbolKeyboard();
    }

    public enum KeyboardSwitchMode
    {
        KEYBOARD_SWITCH_MODE_ALPHABET,
        KEYBOARD_SWITCH_MODE_SYMBOL,
        KEYBOARD_SWITCH_MODE_SUDOKU
    }
}
