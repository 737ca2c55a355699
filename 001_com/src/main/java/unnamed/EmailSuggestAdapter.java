/*
 * Dropdown adapter for an email field. It holds a copy of known addresses but shows only
 * filteredItems, which is null, so the list is empty, until its DomainFilter publishes a result.
 * The constructor flag decides which domain list the filter appends; the extended list is the base
 * list plus one domain. Each row is the inflated dropdown layout itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.railwayticket.R;

import java.util.ArrayList;
import java.util.List;

public class EmailSuggestAdapter extends BaseAdapter implements Filterable {

    private DomainFilter filter = null;
    ArrayList<String> filteredItems = null;
    final ArrayList<String> items = new ArrayList<String>();
    private Context context = null;
    boolean useExtendedDomains;

    public static final String[] baseDomains = {
        "163.com", "126.com", "yeah.net", "vip.163.com", "vip.126.com", "popo.163.com", "188.com", "vip.188.com",
            "qq.com", "sina.com", "gmail.com", "yahoo.com", "hotmail.com"
    };
    public static final String[] extendedDomains = {
        "163.com", "126.com", "yeah.net", "vip.163.com", "vip.126.com", "popo.163.com", "188.com", "vip.188.com",
            "qq.com", "sina.com", "gmail.com", "yahoo.com", "hotmail.com", "live.cn"
    };

    public EmailSuggestAdapter(Context ctx, List<String> items, boolean isMobileSame) {
        context = ctx;
        this.items.clear();
        this.items.addAll(items);
        useExtendedDomains = isMobileSame;
    }

    public int getCount() {
        // Zero rows until a filter result arrives, which is the only state in which getView
        // returns null.
        return filteredItems != null ? filteredItems.size() : 0;
    }

    public Object getItem(int position) {
        if (filteredItems != null && position < filteredItems.size()) {
            return filteredItems.get(position);
        }

        return null;
    }

    public long getItemId(int position) {
        if (filteredItems != null && position <= filteredItems.size()) {
            return position;
        }

        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;

        if (filteredItems != null) {
            if (convertView == null) {
                v = View.inflate(context, R.layout.layout_dropdown, null);
            }
            else {
                v = convertView;
            }


            // The row is cast directly, so the dropdown layout's root must be a TextView.
            TextView text = (TextView)v;
            text.setText(filteredItems.get(position));
        }

        return v;
    }

    public Filter getFilter() {

        // Created once and reused, so every filtering pass shares one filter instance.
        if (filter == null)
            filter = new DomainFilter(this);

        return filter;
    }
}
