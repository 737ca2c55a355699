/*
 * Drives a looping image carousel. setBanners copies the banners, keeps one indicator dot per
 * banner and returns to the first page. With more than one banner, the pager reports 5000 pages
 * and maps each page to a banner by modulo, and onPageSelected jumps back toward the middle at
 * either end. setDotContainer must be called before setBanners, because setBanners and
 * onPageSelected both use the dot container. Images load through Picasso with a
 * BannerTransformation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.model.Banner;
import com.netease.railwayticket.view.ViewPager;
import com.squareup.picasso.Picasso;
import com.common.util.CommonUtil;
import com.netease.railwayticket.context.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	Context context;
	ViewPager viewPager;
	BannerClickCallback listener;
	Handler handler = new Handler();
	private final ArrayList<Banner> banners = new ArrayList<Banner>();
	
	HashMap<String,ImageView> imageViews = new HashMap<String,ImageView>();
	private LinearLayout dotContainer;
	
	public BannerPagerAdapter(Context context, ViewPager viewPager) {
		this.context = context;
		this.viewPager = viewPager;
		this.viewPager.setOnPageChangeListener(this);
	}
	
	public void setBanners(List<Banner> banners) {
		this.banners.clear();
		this.banners.addAll(banners);
		
		// Dots are rebuilt only when their number differs from the banner count, so an update with
		// the same count keeps the existing dots.
		if(dotContainer.getChildCount() != banners.size()) {
			//init banner dot
			dotContainer.removeAllViews();
			for(int i=0; i<this.banners.size(); i++) {
				ImageView banner = new ImageView(context);
				int size = CommonUtil.dpToPx(context, 10);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
				layoutParams.rightMargin = CommonUtil.dpToPx(context, 4);
				banner.setLayoutParams(layoutParams);
				banner.setScaleType(ScaleType.FIT_XY);
				banner.setImageResource(R.drawable.banner_dot);
				dotContainer.addView(banner);
			}
		}
		
		notifyDataSetChanged();
		
	    viewPager.setCurrentItem(0);
	}

	public void setDotContainer(LinearLayout dotContainer) {
		this.dotContainer = dotContainer;
	}
	
	public int getBannerCount() {
		return this.banners.size();
	}
	
	@Override
	public int getCount() {
		// Zero or one banner gives the real count, so a single banner does not scroll. More
		// banners report 5000 pages. For example, with 3 banners, page 4998 shows banner 4998 % 3
		// = 0.
		if (this.banners.size() <= 1) {
			return this.banners.size();
		}
		
		return 5000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	    super.setPrimaryItem(container, position, object);
	}
		
	private void loadBannerImage(final ImageView image, final int pos) {
		final Banner banner = this.banners.get(pos);
		if(banner != null && !TextUtils.isEmpty(banner.getImgUrl())) {
			Picasso.with(context).load(banner.getImgUrl()).transform(new BannerTransformation(this)).placeholder(R.drawable.banner_holder).into(image);
		}
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int pos) {
		// The modulo cannot divide by zero here, because with no banners getCount is 0 and the
		// pager requests no pages.
		int idx = pos % this.banners.size();
		Banner banner = this.banners.get(idx);
		
		ImageView image = imageViews.get(banner.getImgUrl());
		if(image == null) {
			image = new ImageView(context);
			image.setImageResource(R.drawable.banner_holder);
			image.setScaleType(ScaleType.FIT_XY);
		}
		
		loadBannerImage(image, idx);
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// addView throws for a view that already has a parent, so the image is detached first. Any
		// error from removing it is ignored.
		try {
			container.removeView(image);
		} catch (Exception e) {
		}
		container.addView(image, layoutParams);

		image.setOnClickListener(new BannerClickListener(this, banner, idx));

		return image;
	}
	
	/**
	 * The query uses the stored station name, falling back to a fixed city name. The value stored
	 * as the station code serves as the arrival date; if it is empty, today's date as yyyyMMdd is
	 * used and stored back. The resulting http URL opens in the in-app web view.
	 */
	final void openHotelList() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String stationName = AppContext.getInstance().getStationName();
			if (CommonUtil.isEmpty(stationName)) {
				stationName = "上海";
			}
			String dateString = AppContext.getInstance().getStationCode();
			if (CommonUtil.isEmpty(dateString)) {
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
				dateString = sdf.format(date);
				AppContext.getInstance().setStationCode(dateString);
			}
			
			params.add(new BasicNameValuePair("ticketTo", URLEncoder.encode(stationName, "utf-8")));
			params.add(new BasicNameValuePair("arriveTime", dateString));
			URI uri = URIUtils.createURI("http", "trip.example", -1, "/huoche/ctripHotelList.do",
					URLEncodedUtils.format(params, "UTF-8"), null);
			Intent i = new Intent(uri.toString());
			i.setClass(context, SubTabWebViewActivity.class);
			context.startActivity(i);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int pos, Object object) {
		if (object != null) {
			container.removeView((View)object);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		int count = dotContainer.getChildCount();
		// The dot for the banner is chosen by position % dot count.
		int remainPos = position % count;
		selectDot(remainPos);
		//make the viewpager keep rotate forward
		if(count > 1 && (position == 4999 || position == 0)) {
			viewPager.setCurrentItem(remainPos + 100*count, false);
		}
		
	}

	/**
	 * Only the dot at index cur gets the selected drawable; every other dot gets the plain one.
	 */
	private void selectDot(int cur) {
		for(int i=0; i<dotContainer.getChildCount(); i++) {
			int sourceId = (i==cur)?R.drawable.banner_dot_s:R.drawable.banner_dot;
			ImageView dot = (ImageView)dotContainer.getChildAt(i);
			dot.setImageResource(sourceId);
			dot.invalidate();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	public void setListener(BannerClickCallback listener) {
		this.listener = listener;
	}
}
