package com.beldetia.radio.mobile.app.mari.interfaces;

/**
 * A list screen that drops a row once the item behind it was deleted elsewhere (the target
 * fragment of a detail page).
 */
public interface OnItemDeleted {
    void deleteSelected(int position);
}
