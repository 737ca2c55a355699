package unnamed;

import android.widget.TextView;

/**
 * 城市View元素
 * 
 */
class CityViewHolder {
	/**
	 * 城市名称
	 */
	TextView cityView;

}
