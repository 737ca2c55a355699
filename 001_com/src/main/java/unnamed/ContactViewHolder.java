package unnamed;

import android.widget.TextView;

/**
 * 通讯录View元素
 * 
 */
class ContactViewHolder {
	/**
	 * 联系人名称
	 */
	TextView titleView;
	/**
	 * 联系人首字母
	 */
	TextView initialView;
}
