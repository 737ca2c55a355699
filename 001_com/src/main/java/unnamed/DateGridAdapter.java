/*
 * Grid adapter that shows text items as toggleable cells, with position 0 acting as an option
 * exclusive with all the others. A cell click goes through DateItemClickListener, which flips the
 * cell in the shared checked array, calls applySelectionRules to restore the rules, redraws the
 * grid and reports the array to the listener. The checked array must be at least as long as items,
 * since getView indexes it by item position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.railwayticket.R;

public class DateGridAdapter extends BaseAdapter {

    OnSelectionChangedListener listener;
    private final String[] items;

    private final Context context;
    /**
     * Selection state that the click listener changes in place; index 0 is the exclusive cell.
     */
    boolean[] checked;

    static void applySelectionRules(DateGridAdapter adapter, int position) {
        adapter.updateSelection(position);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        listener = onSelectionChangedListener;
    }

    public DateGridAdapter(Context context, String[] items, boolean[] checks) {
        this.items = items;
        this.checked = checks;
        this.context = context;
        this.checked = checks;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Runs after cell i has already been toggled. Checking a later cell unchecks cell 0, unless
     * that completes all of cells 1 onward, in which case they collapse back to cell 0 alone:
     * [F,T,T,F] followed by a click on 3 gives [T,F,F,F]. Unchecking a later cell changes nothing
     * else.
     */
    private void updateSelection(int i) {
        if (i > 0 && (checked[i] == true)) {
            boolean flag = true;
            for (int j = 1; j < checked.length; j++) { // 判断全部都是true
                flag = flag && checked[j];
            }
            if (flag == true) {
                checked[0] = true;
                for (int k = 1; k < checked.length; k++) {
                    checked[k] = false;
                }
            } else {
                checked[0] = false;
            }
        } else if (i == 0) {
            if (checked[0] == true) {
                for (int k = 1; k < checked.length; k++) {
                    checked[k] = false;
                }
            } else if (!checked[0]) { // 判断全部都是true
                boolean flag = true;
                for (int j = 1; j < checked.length; j++) {
                    flag = flag && checked[j];
                }
                if (!flag) {
                    checked[0] = true;
                }
            }
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_grid_text, parent, false);
        }
        TextView iv = (TextView) ViewFinder.findViewCached(convertView, R.id.text_item);
        // Checked cells get the selected background and blue text; the others get the normal
        // background and black text.
        if (checked[position]) {
            iv.setBackgroundResource(R.drawable.date_back_select);
            iv.setTextColor(context.getResources().getColor(R.color.text_date_blue));
        } else {
            iv.setBackgroundResource(R.drawable.date_back_normal);
            iv.setTextColor(context.getResources().getColor(R.color.black));
        }

        iv.setText(items[position]);
        // A new listener on each bind ties the click to this position even when the view is
        // recycled.
        iv.setOnClickListener(new DateItemClickListener(this, position));
        return convertView;
    }


}
