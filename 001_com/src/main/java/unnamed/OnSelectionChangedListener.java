/*
 * Receives the clicked index and the adapter's live checked array after each grid click.
 */
package unnamed;

public interface OnSelectionChangedListener {
    void onSelectionChanged(int index, boolean[] checks);
}
