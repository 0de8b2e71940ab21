/*
 * View binding for res/layout/exit_dialog.xml. FavoriteActivity only declares a field of this type
 * and builds its exit dialog by id, so the class holds nothing.
 */
package com.fensaren.emy.databinding;

public final class ExitDialogBinding {
}
