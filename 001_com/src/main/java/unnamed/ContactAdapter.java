/*
 * Lists phone-book contacts sorted by full pinyin and shows an initial header above the first
 * contact of each letter. Both notify methods sort before telling the views. The constructor goes
 * through setContacts, so the list is sorted from the start and after every change. findPosition
 * then finds where a given initial begins.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.contact.model.ContactInfo;
import com.common.util.CommonUtil;
import com.netease.railwayticket.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录中的联系人列表适配器
 */
public class ContactAdapter extends BaseAdapter {
	private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
	private Context context;

	public ContactAdapter(ArrayList<ContactInfo> contacts, Context context) {
		super();
		this.context = context;
		this.setContacts(contacts);
	}

	/**
	 * 设置联系人列表
	 */
	public void setContacts(ArrayList<ContactInfo> contacts) {
		// A null list is ignored and the current contacts stay; a non-null list is kept and sorted
		// in place, so the caller's list order changes too.
		if (contacts != null) {
			this.contacts = contacts;
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	/**
	 * @return contacts 返回 contacts。
	 */
	public ArrayList<ContactInfo> getContacts() {
		return contacts;
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 为首字母找到第一个相同的位置
	 */
	public int findPosition(String initial) {
		// Scans the sorted list in order, comparing the uppercase pinyin initial of each name
		// while ignoring case; returns the first match, or -1 when none matches or the list is
		// empty.
		for (int i = 0; i < getCount(); i++) {
			if (CommonUtil.getPinyinInitialUpper(
					((ContactInfo) getItem(i)).getName())
					.equalsIgnoreCase(initial)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactInfo contact = (ContactInfo) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_contact_select, parent, false);
			ContactViewHolder holder = new ContactViewHolder();
			holder.initialView = (TextView) convertView
					.findViewById(R.id.text_init);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_title);
			convertView.setTag(holder);
		}
		ContactViewHolder holder = (ContactViewHolder) convertView.getTag();
		holder.initialView.setText(CommonUtil.getPinyinInitialUpper(contact.getName()));
		holder.titleView.setText(contact.getName());
		// The header is hidden by default and shown for the first row, or when the first letter of
		// the full pinyin differs from the previous row's, ignoring case. An empty pinyin counts
		// as z. For example, after wang, wu hides its header and xu shows one.
		holder.initialView.setVisibility(View.GONE);
		if (position == 0) {
			holder.initialView.setVisibility(View.VISIBLE);
		}

		else {
			ContactInfo lastContact = (ContactInfo) getItem(position - 1);
			String pinyin = contact.getFullPinyin();
			String firstPinyin = pinyin.length() > 0 ? pinyin.substring(0, 1)
					: "z";
			String lastPinYin = lastContact.getFullPinyin();
			String lastFirstPinYin = lastPinYin.length() > 0 ? lastPinYin
					.substring(0, 1) : "z";

			if (firstPinyin.equalsIgnoreCase(lastFirstPinYin)) {
				holder.initialView.setVisibility(View.GONE);
			} else {
				holder.initialView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * 
	 * 重写这个方法，真正管理元素的顺序、位置
	 */
	@Override
	public void notifyDataSetChanged() {
		sortContacts();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		sortContacts();
		super.notifyDataSetInvalidated();
	}

	private void sortContacts() {
		Collections.sort(contacts, new ContactComparator());
	}
}
