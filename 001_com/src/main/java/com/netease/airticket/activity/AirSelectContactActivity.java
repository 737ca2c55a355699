/*
 * Shows a searchable list of contacts passed in through the launching intent and returns the one
 * the user taps. onCreate reads the list and builds the adapter, then wires the side index bar,
 * the list click and the search box. Each text change reruns filterContacts, which swaps the
 * adapter between the full list and the matches. A tap either goes to the static callback, when
 * one is set, or comes back as an activity result, and the screen then finishes. The static
 * loadPhoneContacts builds such a list from the phone's contact data, merging rows that share a
 * name.
 */
package com.netease.airticket.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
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

import unnamed.ContactAdapter;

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


	/**
	 * Full list read from the "contactList" extra in loadContacts; filterContacts falls back to it
	 * when the search text is empty.
	 */
	ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
	ArrayList<ContactInfo> filteredContacts = new ArrayList<ContactInfo>();
	
	
	ContactAdapter contactAdapter;

	/**
	 * Reused buffer for search results: it is cleared at the start of each filter pass and then
	 * handed to the adapter.
	 */
	private ArrayList<ContactInfo> matchedContacts = new ArrayList<ContactInfo>();

	/**
	 * Labels for the side index bar; a touch on the bar reports the touched label.
	 */
	private static final String[] indexLabels = new String[] { "A", "B", "C","D", "E", "F", "G", "H","J", "K", "L", "M", "N","P", "Q", "R", "S", "T","W", "X", "Y", "Z" };
	
	/**
	 * Static, so it must be set before the screen opens; while it is non-null, a tap goes to it as
	 * name and number and no activity result is set.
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

	/**
	 * The extra is cast unchecked; the adapter is built here, before initViews, because initViews
	 * attaches it to the list.
	 */
	private void loadContacts() {
		Intent intent = getIntent();
		contacts = (ArrayList<ContactInfo>) intent.getSerializableExtra("contactList");
		contactAdapter = new ContactAdapter(contacts, this);
	}

	private void initViews() {
		showTitle("通讯录");
		iBar.setTouchListenr(new ContactIndexTouchListener(this));
		iBar.setLabels(indexLabels);
		iBar.setVisibility(View.VISIBLE);
		listView.setAdapter(this.contactAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0) {
					if (callBack != null) {
						ContactInfo contact = (ContactInfo) contactAdapter.getItem(position);
						callBack.onContactSelect(contact.getName(), contact.getNumber());
					} else {
						// Without a callback the caller gets the whole ContactInfo under
						// "contactSelect" with RESULT_OK; finish follows in both branches.
						Intent it=new Intent();
						it.putExtra("contactSelect", (ContactInfo) contactAdapter.getItem(position));
						setResult(Activity.RESULT_OK, it);
					}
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
		matchedContacts.clear();
		// Only the pattern is lowercased; names, initials and pinyin are compared as stored.
		String pattern = edit_search.getText().toString().toLowerCase(AppContext.locale);
		if (CommonUtil.isEmpty(pattern)) {
			contactAdapter.setContacts(this.contacts);
			iBar.setVisibility(View.VISIBLE);
		} else {
			for (ContactInfo ct : contacts) {
				// A contact matches if its name contains the pattern anywhere, or if its initials
				// or full pinyin start with it, so "wx" can match by initials and "wang" by
				// pinyin.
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

	/**
	 * 获取系统通讯录信息
	 */
    public static ArrayList<ContactInfo> loadPhoneContacts(ContentResolver cr)
    {
        ArrayList<ContactInfo> contactList = new ArrayList<ContactInfo>();
        // Rows come one per phone number, ordered by display name descending, so rows with the
        // same name are adjacent; the merging below depends on that.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null,
                null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " DESC");
                
        String nameTmp = "";
        String phoneTmp = "";
        ContactInfo singleContact = null;
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                
                // The empty temporaries mark the first row, which starts the first contact.
                if (nameTmp.equals("") && phoneTmp.equals(""))
                {
                    nameTmp = name;
                    phoneTmp = phone;
                    singleContact = new ContactInfo(name, phone);
                }
                
                // A row that repeats the previous name and number is skipped; a new number under
                // the same name is added to the current contact unless already listed; a new name
                // stores the current contact and starts another. For example rows (Wang, 1),
                // (Wang, 2), (Wang, 2), (Li, 3) give Wang with 2 added once, then Li.
                if (!(nameTmp.equals(name) && phone.equals(phoneTmp)))
                {
                    if (nameTmp.equals(name) && !phone.equals(phoneTmp))
                    {
                        if (!singleContact.getNumbers().contains(phone))
                        {
                            singleContact.getNumbers().add(phone);
                        }
                    }
                    else if (!nameTmp.equals(name))
                    {
                        contactList.add(singleContact);
                        nameTmp = name;
                        phoneTmp = phone;
                        singleContact = new ContactInfo(name, phone);
                    }
                }
                nameTmp = name;
                phoneTmp = phone;
            }
            // The last contact is stored here because no later name change flushes it; with no
            // rows singleContact stays null and the list comes back empty.
            if (singleContact != null)
            {
                contactList.add(singleContact);
            }
            cursor.close();
        }
        return contactList;
    }
}
