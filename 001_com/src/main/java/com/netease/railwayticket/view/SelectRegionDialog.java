/*
 * Shows a three-level picker for province, city and district names taken from
 * NTESTicketApp.regionProvinces, and reports the three chosen names. SetInitRegion should be
 * called before the dialog is first shown, since onCreate matches those names against the data to
 * pick the starting entries and replaces unknown ones with the first entry. Picking a province or
 * city rebuilds the next level's name list and loads it into the lower selector shortly
 * afterwards. curProvince and curCity track the data objects those lists came from. OK passes
 * mProvince, mCity and mDistrict to the RegionSelectListener, if set, and closes the dialog.
 */
package com.netease.railwayticket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.netease.airticket.model.NTFRegionMap.NTFCity;
import com.netease.airticket.model.NTFRegionMap.NTFProvince;
import com.netease.airticket.model.NTFRegionMap.NTFRegion;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.view.SelectorView.SelectionChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Cascading province, city and district selectors built from NTESTicketApp.regionProvinces.
 */
public class SelectRegionDialog extends Dialog implements OnClickListener, SelectionChangedListener {

	private SelectorView select_province,select_city;
	
	SelectorView select_disctrict;
	private View mOK;
	private View mCancel;

	/**
	 * These default names are used when SetInitRegion is not called, and each is checked against
	 * the data in onCreate.
	 */
	private String mProvince = "北京市";
	private String mCity = "北京市";
	private String mDistrict = "朝阳区";
	
	private List<String>pnList = new ArrayList<String>();
	List<String>cnList = new ArrayList<String>();
	List<String>dnList = new ArrayList<String>();
	
	private NTFProvince curProvince;
	private NTFCity curCity;
	
	public SelectRegionDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectRegionDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void SetInitRegion(String province, String city, String district){
		this.mProvince = province;
		this.mCity = city;
		this.mDistrict = district;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_region);

		// set gravity to center
		getWindow().getAttributes().gravity = Gravity.CENTER;
		
		//ok
		mOK = findViewById(R.id.text_ok);
		mOK.setOnClickListener(this);
		
		//cancel
		mCancel = findViewById(R.id.text_cancel);
		mCancel.setOnClickListener(this);
		
		//select_region
		select_province = (SelectorView) findViewById(R.id.selector_province);
		select_city = (SelectorView) findViewById(R.id.selector_city);
		select_disctrict = (SelectorView) findViewById(R.id.selector_region);
		
		// Selector index equals position in NTESTicketApp.regionProvinces, which lets onSelectionChanged
		// use provinces.get(selectedIndex). The city and district lists follow the same rule.
		pnList.clear();
		for(NTFProvince p : NTESTicketApp.regionProvinces){
			pnList.add(p.getN());
		}
		
		int curProvinceIndex = pnList.indexOf(mProvince);
		if (curProvinceIndex == -1) {curProvinceIndex = 0;}
		// An unknown province name falls back to index 0, and mProvince is rewritten to the real
		// name so the reported value matches the data.
		curProvince = NTESTicketApp.regionProvinces.get(curProvinceIndex);
		mProvince = curProvince.getN();
		
		cnList.clear();
		for(NTFCity c : curProvince.getC()){
			cnList.add(c.getN());
		}
		
		select_province.setItems(pnList);
		select_province.setSelection(curProvinceIndex, false);
		
		int curCityIndex = cnList.indexOf(mCity);
		if (curCityIndex == -1) {curCityIndex = 0;}
		curCity = curProvince.getC().get(curCityIndex);
		mCity = curCity.getN();
		
		dnList.clear();
		for(NTFRegion r : curCity.getC()){
			dnList.add(r.getN());
		}
		
	
		select_city.setItems(cnList);
		select_city.setSelection(curCityIndex, false);
		
		int curRegionIndex = dnList.indexOf(mDistrict);
		if (curRegionIndex == -1) {curRegionIndex = 0;}
		// The district has no data object of its own; only its name is kept.
		mDistrict = dnList.get(curRegionIndex);
		
		select_disctrict.setItems(dnList);
		select_disctrict.setSelection(curRegionIndex, false);
		
		// Listeners are attached only after all three selectors hold their starting items and
		// selections, so nothing done during setup reaches onSelectionChanged.
		select_province.setSelectionListener(this);
		select_city.setSelectionListener(this);
		select_disctrict.setSelectionListener(this);
	}
	
	@Override
	public void onSelectionChanged(SelectorView selector, int selectedIndex) {
		if(selector == select_province){
			mProvince = select_province.getItems().get(selectedIndex).toString();
			
			// This relies on pnList order matching regionProvinces, as the comment in onCreate
			// states.
			curProvince = NTESTicketApp.regionProvinces.get(selectedIndex);
			
			cnList.clear();
			for(NTFCity c : curProvince.getC()){
				cnList.add(c.getN());
			}
			// The city list is refilled now but handed to the city selector 10 ms later. This
			// branch leaves mCity and curCity unchanged, so they change only when the city
			// selector reports its own selection.
			select_city.postDelayed(new Runnable() {
				@Override
				public void run() {
					select_city.setItems(cnList,true);
				}
			},10);
			
			
		}else if(selector == select_city){
			mCity = select_city.getItems().get(selectedIndex).toString();
			
			// curCity is looked up inside curProvince, so the province must already be set when a
			// city index arrives.
			curCity = curProvince.getC().get(selectedIndex);
			
			dnList.clear();
			for(NTFRegion r : curCity.getC()){  
				dnList.add(r.getN());
			}
			// The district selector receives its new names 10 ms later, in the same way as the
			// city selector in the province branch.
			select_disctrict.postDelayed(new Runnable() {
				@Override
				public void run() {
					select_disctrict.setItems(dnList,true);
				}
			},10);
			
			
		}else{
			mDistrict = select_disctrict.getItems().get(selectedIndex).toString();
			
		}
	}


	
	
	@Override
	public void onClick(View v) {
		if(v == mOK){
			if(listener!=null){
				listener.OnRegionSelect(mProvince, mCity, mDistrict);
			}
			
			dismiss();
		}else if(v == mCancel){
			dismiss();
		}
	}
	
	private RegionSelectListener listener;
	
	public void setListener(RegionSelectListener listener) {
		this.listener = listener;
	}
	
	public interface RegionSelectListener{
		public void OnRegionSelect(String province, String city, String district);
	}
	
}
