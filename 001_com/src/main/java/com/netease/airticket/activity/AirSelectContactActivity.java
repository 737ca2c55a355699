package com.netease.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.contact.model.ContactInfo;
import com.common.util.CommonUtil;
import com.netease.huoche.publicservice.SelectContactCallBack;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.StSearchBar;

import java.util.ArrayList;

import org.droidparts.annotation.inject.InjectView;

import unnamed.ContactListAdapter;

/**
 * Contact picker for the air-ticket flow. The contacts come from the launching Intent, and the
 * choice goes to the static callback if one is set, otherwise back as the activity result.
 */
public class AirSelectContactActivity extends BaseActivity {
	
	@InjectView(id = R.id.bt_search_bar)
	private StSearchBar iBar;
	
	@InjectView(id = R.id.edit_search)
	private EditText edit_search;

	@InjectView(id = R.id.image_search)
	private ImageView image_search;

	@InjectView(id = R.id.image_indicator1)
	ImageView image_indicator1;

	@InjectView(id = R.id.list)
	ListView listView;


	ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
	ArrayList<ContactInfo> filteredContacts = new ArrayList<ContactInfo>();
	
	
	ContactListAdapter contactAdapter;

	private ArrayList<ContactInfo> matchedContacts = new ArrayList<ContactInfo>();

	/**
	 * Labels for the side index bar. A touch position from the bar indexes into this array, so the
	 * bar must be given these same labels.
	 */
	private static final String[] indexLabels = new String[] { "A", "B", "C","D", "E", "F", "G", "H","J", "K", "L", "M", "N","P", "Q", "R", "S", "T","W", "X", "Y", "Z" };
	
	/**
	 * Static, so it outlives this activity. When set, it takes the picked contact in place of
	 * setResult.
	 */
	public static SelectContactCallBack callBack=null;
	
	public static void setCallBack(SelectContactCallBack callBack) {
		AirSelectContactActivity.callBack = callBack;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_contact_select);
		loadContacts();
		initViews();
	}

	private void loadContacts() {
		Intent intent = getIntent();
		// Replaces the empty list from the field initializer, so the caller must put a
		// "contactList" extra.
		contacts = (ArrayList<ContactInfo>) intent.getSerializableExtra("contactList");
		contactAdapter = new ContactListAdapter(contacts, this);
	}

	private void initViews() {
		showTitle("通讯录");
		iBar.setTouchListenr(new StSearchBar.TouchListener() {
			@Override
			public void onTouch(int position, float dis) {
				// Scrolls to the first row whose section header equals the touched letter. If no
				// contact falls under it, the list does not move.
				final String key = "" + indexLabels[position];
				for (int i = 0; i < contactAdapter.getCount(); i++) {
					String header = contactAdapter.getSectionForPosition(i);
					if (key.equals(header)) {
						listView.setSelectionFromTop(i, 0);
						break;
					}
				}
			}
		});
		iBar.setLabels(indexLabels);
		iBar.setVisibility(View.VISIBLE);
		listView.setAdapter(this.contactAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0) {
					if (callBack != null) {
						callBack.execute((ContactInfo) contactAdapter.getItem(position));
					} else {
						Intent it=new Intent();
						it.putExtra("ContactInfo", (ContactInfo) contactAdapter.getItem(position));
						setResult(Activity.RESULT_OK, it);
					}
					// Finishes in both branches, so exactly one contact is delivered per pick.
					finish();
				}
			}
		});
		edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				filterContacts();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 按输入内容过滤联系人
	 */
	final void filterContacts() {
		// The same list instance is reused for every keystroke, so it is emptied before matching.
		matchedContacts.clear();
		String pattern = edit_search.getText().toString().toLowerCase(AppContext.locale);
		// An empty query shows the full list again.
		if (CommonUtil.isEmpty((Object) pattern)) {
			contactAdapter.setContacts(this.contacts);
		} else {
			for (ContactInfo ct : contacts) {
				// A contact matches on its name, or on a prefix of its initials or full pinyin.
				if (ct.getName().startsWith(pattern) || ct.getName().contains(pattern) || ct.getInitials().startsWith(pattern) || ct.getFullPinyin().startsWith(pattern)) {
					matchedContacts.add(ct);
				}
				if (edit_search.length() > 0) {
					contactAdapter.setContacts(matchedContacts);
				} else {
					contactAdapter.setContacts(contacts);
				}
				if (contactAdapter.getCount() > 0) {
					listView.setSelection(0);
					iBar.setVisibility(View.VISIBLE);
				} else {
					iBar.setVisibility(View.GONE);
				}
			}
		}
	}
}
