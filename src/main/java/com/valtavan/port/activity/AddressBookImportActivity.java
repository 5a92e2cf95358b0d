/*
 * Lets the user pick a phone contact or a call record and returns it to the calling screen as a
 * result. Two tab pages, one per list, are inflated and handed to a MyPageTab. A background task
 * reads contacts and call records, and its onPostExecute then binds both adapters. Tapping a row
 * puts the chosen object in an Intent extra, sets a SikeAddActivity result code naming its kind,
 * and finishes; the back key and back button cancel a running load before closing.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.Utils;
import com.valtavan.port.adapter.AddressBookAdapter;
import com.valtavan.port.adapter.CallRecordsAdapter;
import com.valtavan.port.model.CallRecords;
import com.valtavan.port.model.Contacts;
import com.valtavan.port.widget.MyPageTab;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录导入界面
 * 
 */
public class AddressBookImportActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private View btnBack;

	private MyPageTab myTab;
	private LinearLayout tabOvalLayout;
	private View mytab_address_book, mytab_call_records;
	private ListView lv_adress_book, lv_call_records;
	private ProgressBar pb_get_address_book;
	private List<View> listTabViews;
	private List<String> titles;

	private AddressBookAdapter mAddressBookAdapter;
	private CallRecordsAdapter mCallRecordsAdapter;
	/**
	 * mContacts and mCallRecords are filled on the background thread in doInBackground. They are
	 * read on the UI thread only in onPostExecute, when the adapters are built.
	 */
	private ArrayList<Contacts> mContacts;
	private ArrayList<CallRecords> mCallRecords;
	/**
	 * Kept so cancelTask can stop the load; it is set to null once cancelled.
	 */
	private GetAdressBookTask mGetAdressBookTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_address_book);
		initviews();
		getAddressBookAndRecords();
	}

	private void initviews() {
		tv_title = (TextView) findViewById(R.id.tvTopTitle);
		tv_title.setText("通讯录导入");
		tv_title.setVisibility(View.VISIBLE);
		btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		myTab = (MyPageTab) findViewById(R.id.tab_import_address_book);
		tabOvalLayout = (LinearLayout) findViewById(R.id.myhouse_title_llay);
		initTabView();
		// initTabView must run first because it creates listTabViews and titles. The two lists
		// match by index: the first tab is contacts, the second is call records.
		myTab.initTabView(self, listTabViews, titles, tabOvalLayout,
				R.id.tab_button, R.drawable.qf_area_menu_bg_normal,
				R.drawable.qf_area_menu_bg_normal, R.color.text_color_normal,
				null);
		myTab.setScanScroll(true);
		
	}
	
	/**
	 * Each adapter is created once. On a later call the existing adapter is simply reattached to
	 * its list.
	 */
	private void showContactsList() {
		if (mAddressBookAdapter == null) {

			mAddressBookAdapter = new AddressBookAdapter(self, mContacts);
		}
		lv_adress_book.setAdapter(mAddressBookAdapter);
		if (mCallRecordsAdapter == null) {
			mCallRecordsAdapter = new CallRecordsAdapter(self, mCallRecords);
		}
		lv_call_records.setAdapter(mCallRecordsAdapter);
	}

	private void getAddressBookAndRecords() {
		mGetAdressBookTask = new GetAdressBookTask();
		mGetAdressBookTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so a running load is cancelled before the screen finishes, instead
		// of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancelTask();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initTabView() {
		listTabViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		mytab_address_book = mInflater.inflate(R.layout.mytab_address_book,
				null);
		mytab_call_records = mInflater.inflate(R.layout.mytab_call_records,
				null);
		lv_adress_book = (ListView) mytab_address_book
				.findViewById(R.id.lv_adress_book);
		lv_call_records = (ListView) mytab_call_records
				.findViewById(R.id.lv_call_records);
		pb_get_address_book = (ProgressBar) mytab_address_book
				.findViewById(R.id.pb_get_address_book);
		lv_adress_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Contacts  contacts = (Contacts) parent.getItemAtPosition(position);
				if (contacts != null) {
					Intent intent = new Intent();
					// The caller tells the two kinds of pick apart by the "contacts" key together
					// with result code IMPORT_CONTACTS_INFO.
					intent.putExtra("contacts", contacts);
					setResult(SikeAddActivity.IMPORT_CONTACTS_INFO, intent);
					finish();
				}
			}
		});

		lv_call_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CallRecords  callRecords = (CallRecords) parent.getItemAtPosition(position);
				if (callRecords != null) {
					Intent intent = new Intent();
					// The call-record pick uses the "callRecords" key and result code
					// IMPORT_RECORDS_INFO.
					intent.putExtra("callRecords", callRecords);
					setResult(SikeAddActivity.IMPORT_RECORDS_INFO, intent);
					finish();
				}
			}
		});

		listTabViews.add(mytab_address_book);
		listTabViews.add(mytab_call_records);

		titles = new ArrayList<String>();
		titles.add("通讯录");
		titles.add("通话记录");
	}

	private void cancelTask() {
		// Only a task in the RUNNING state is cancelled and its reference cleared. After cancel,
		// AsyncTask calls onCancelled instead of onPostExecute, so the adapters are never bound.
		if (mGetAdressBookTask != null
				&& mGetAdressBookTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetAdressBookTask.cancel(true);
			mGetAdressBookTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			cancelTask();
			this.finish();
			break;
		default:
			break;
		}
	}

	class GetAdressBookTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar lives on the contacts tab only and is shown before the background
			// work starts.
			pb_get_address_book.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Both queries run off the UI thread. Results pass through the fields, and the null
			// return value is ignored.
			mContacts = Utils.getContactsInfo(self);
			mCallRecords = Utils.getCallRecords(self);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread once doInBackground finishes. It hides the progress bar and
			// then builds or reattaches the adapters.
			pb_get_address_book.setVisibility(View.GONE);
			showContactsList();
		}
	}
}
