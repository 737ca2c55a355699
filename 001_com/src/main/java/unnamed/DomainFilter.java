/*
 * Builds email suggestions for EmailSuggestAdapter. performFiltering cuts the input at the first
 * character with code 64 to get a prefix, keeps the stored addresses that start with it, then adds
 * the prefix joined to each base or extended domain, skipping duplicates. publishResults hands the
 * list to the adapter and notifies it.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

class DomainFilter extends Filter {

    final EmailSuggestAdapter adapter;
    Object lock = new Object();

    DomainFilter(final EmailSuggestAdapter adapter1) {
        super();
        adapter = adapter1;
    }

    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Empty input, or input starting with "@", gives no suggestions; filteredItems then
        // becomes null and the adapter shows zero rows.
        if (constraint == null || constraint.length() == 0 || constraint.toString().startsWith("@")) {
            synchronized (lock) {
                results.values = null;
                results.count = 0;
            }
        }
        else {
            String prefix = constraint.toString();
            int domainsIndex = prefix.indexOf(64);
            // A match at index 0 cannot reach here, so the prefix is cut only at a later position;
            // with no match it stays whole.
            if (domainsIndex > 0) {
                prefix = prefix.substring(0, domainsIndex);
            }
            final ArrayList<String> matchValues = new ArrayList<String>();
            for (int i = 0; i < adapter.items.size(); i++) {
                final String value = adapter.items.get(i);
                if (value.startsWith(prefix)) {
                    matchValues.add(adapter.items.get(i));
                }
            }

            if (adapter.useExtendedDomains) {
                for (int i = 0; i < EmailSuggestAdapter.extendedDomains.length; ++i) {
                    final String item = prefix + "@" + EmailSuggestAdapter.extendedDomains[i];
                    if (!matchValues.contains(item)) {
                        matchValues.add(item);
                    }
                }
            }
            else {
                for (int i = 0; i < EmailSuggestAdapter.baseDomains.length; ++i) {
                    final String item = prefix + "@" + EmailSuggestAdapter.baseDomains[i];
                    if (!matchValues.contains(item)) {
                        matchValues.add(item);
                    }
                }
            }
            results.values = matchValues;
            results.count = matchValues.size();
        }

        return results;
    }

    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Filter calls publishResults on the UI thread, so filteredItems is replaced only there. A
        // zero count invalidates the data set instead of reporting a change.
        adapter.filteredItems = (ArrayList<String>)results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        }
        else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
