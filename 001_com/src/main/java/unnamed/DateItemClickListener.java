/*
 * Click handler for one DateGridAdapter cell, fixed to the position the cell had when it was
 * bound.
 */
package unnamed;

import android.view.View;

class DateItemClickListener implements View.OnClickListener {
    final DateGridAdapter adapter;
    final int position;

    DateItemClickListener(final DateGridAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The cell is toggled first because applySelectionRules reads the new state. The listener
        // then receives the adapter's own array, not a copy.
        adapter.checked[position] = !(adapter.checked[position]);
        DateGridAdapter.applySelectionRules(adapter, position);
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onSelectionChanged(position, adapter.checked);
        }
    }
}
