package com.soldelio.utilities;

/**
 * Public interface that declares no methods of its own.
 */
public interface ChangeDialog$OnCustomDialogListener {
}
