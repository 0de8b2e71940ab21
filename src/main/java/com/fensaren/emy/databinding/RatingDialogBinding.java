/*
 * View binding of the rating dialog. FavoriteActivity only declares a field of this type, so the
 * class holds nothing.
 */
package com.fensaren.emy.databinding;

public final class RatingDialogBinding {
}
