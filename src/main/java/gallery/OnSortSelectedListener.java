/*
 * Receives a sort code from 1 to 6 from SortDialogFragment's done button.
 */
package gallery;

public interface OnSortSelectedListener {
    void onSortSelected(int sortBy);
}
