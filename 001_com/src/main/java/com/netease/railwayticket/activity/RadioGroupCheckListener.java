/*
 * Maps the checked button of MainActivity2's nested radio group to a ViewPager page. The ids
 * radio_1, radio_2 and radio_3 select pages 0, 1 and 2 without animation, and any other id leaves
 * the page unchanged.
 */
package com.netease.railwayticket.activity;

import com.netease.railwayticket.R;
import com.netease.railwayticket.view.NestRadioGroup;
import com.netease.railwayticket.view.NestRadioGroup.OnCheckedChangeListener;

class RadioGroupCheckListener implements OnCheckedChangeListener {
	final MainActivity2 activity;

	RadioGroupCheckListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(NestRadioGroup group, int checkedId) {
		if (checkedId == R.id.radio_1) {
			activity.viewPager.setCurrentItem(0, false);
		}

		if (checkedId == R.id.radio_2) {
			activity.viewPager.setCurrentItem(1, false);
		}

		if (checkedId == R.id.radio_3) {
			activity.viewPager.setCurrentItem(2, false);
		}
	}
}
