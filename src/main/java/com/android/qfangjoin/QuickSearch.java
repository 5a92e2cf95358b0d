/*
 * Runs a quick search over one of four record kinds (sale, rent, workmate, customer), chosen by
 * the QuickOperate passed in the launching intent. setOperateSelected loads the matching saved
 * search history into lvHistory and sets the keyword hint. From then on the keyword box drives the
 * screen: afterTextChanged keeps keyword trimmed and capped at 50 characters and switches the
 * button between search and cancel. A search click or a history pick calls autoSearch, which swaps
 * a new result fragment into llFragment. Sale and rent history entries are written only through
 * addSaleHistory and addRentHistory, while workmate and customer keywords are recorded inside
 * autoSearch.
 */
package com.android.qfangjoin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtavan.constant.Extras;
import com.android.db.SearchHistoryDAO;
import com.android.fragment.QsCustomer;
import com.android.fragment.QsHouse;
import com.android.fragment.QsWorkMate;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.common.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class QuickSearch extends BaseActivity implements View.OnClickListener,TextWatcher {
	
	private EditText etKeyword;
	private Button btnSearch;
	/**
	 * keyword holds the trimmed text of etKeyword, refreshed on every edit and again on each
	 * search click; autoSearch and the history inserts read it from here.
	 */
	public String keyword,description;
	private QuickOperate operate;
	private ImageView ivType;
	
	QsCustomer fragment_customer; 
	QsHouse fragment_house;
	QsWorkMate fragment_workmate;
	private boolean runFlag;
	
	LinearLayout llSearchTypeSelect,llSearchType,llIcon;
	TextView tvBuilding,tvGarden,tvSeachType;
	
	SearchHistoryDAO searchHistoryDAO;
	ListView lvHistory;
	
	public int chengse,black;
	public ProgressBar pbLoad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_search);
		init();
	}
	/**
	 * Order matters here: operate must be read from the intent and the DAO created before
	 * setOperateSelected runs, because it uses both as well as the views that initView looks up.
	 */
	private void init() {
		chengse = getResources().getColor(R.color.chengse);
		black =  getResources().getColor(R.color.black);
		// The cast assumes the extra under Extras.ENUM_KEY is a QuickOperate; a different
		// serializable type would throw ClassCastException here.
		operate = (QuickOperate)getIntent().getSerializableExtra(Extras.ENUM_KEY);
		searchHistoryDAO = new SearchHistoryDAO(this);
		initView();
		setOperateSelected(operate);
	}
	
	/**
	 * Returns, trimmed, the label last written by the tvGarden or tvBuilding click handlers, or
	 * the layout's own text until one of them is clicked.
	 */
	public String getHouseSearchType(){
		return tvSeachType.getText().toString().trim();
	}
	
	private void initView() {
		llSearchType = (LinearLayout)findViewById(R.id.llSearchType);
		llSearchType.setOnClickListener(this);
		
		llIcon = (LinearLayout)findViewById(R.id.llIcon);
		llSearchTypeSelect = (LinearLayout)findViewById(R.id.llSearchTypeSelect);
		tvSeachType = (TextView)findViewById(R.id.tvSeachType);
		tvGarden = (TextView)findViewById(R.id.tvGarden);
		tvBuilding = (TextView)findViewById(R.id.tvBuilding);
		tvGarden.setOnClickListener(this);
		tvBuilding.setOnClickListener(this);
		
		
		pbLoad = (ProgressBar)findViewById(R.id.pbLoad);
		pbLoad.setVisibility(View.GONE);
		
		etKeyword = (EditText)findViewById(R.id.etKeyword);
		etKeyword.addTextChangedListener(this);
		etKeyword.setOnClickListener(this);
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		ivType = (ImageView)findViewById(R.id.ivType);
		ivType.setOnClickListener(this);
		lvHistory = (ListView)findViewById(R.id.lvHistory);
		// Picking a history entry fills the box, which through afterTextChanged updates keyword,
		// and puts the cursor at its end. It then simulates a search button press, so the same
		// path as a manual search runs.
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				lvHistory.setVisibility(View.GONE);
				etKeyword.setText(parent.getItemAtPosition(position).toString());
				etKeyword.setSelection(parent.getItemAtPosition(position).toString().length());
				btnSearch.performClick();
			}
		});
	}
	private void setOperateSelected(QuickOperate operate) {
		this.operate = operate;
		// history types: 1 sale, 2 rent, 3 workmate, 4 customer
		switch(operate){
			// Every branch follows the same steps and differs only in analytics event, history
			// type and hint. The adapter is set only when the DAO returns a non-empty array, so an
			// empty history leaves the list without entries.
			case Sale:
				MobclickAgent.onEvent(this, "SearchHouse");
				String []historys = searchHistoryDAO.queryAll(1);
				String hint = "请输入出售房源小区名称";
				llSearchType.setVisibility(View.GONE);
				llIcon.setVisibility(View.VISIBLE);
				if(historys != null && historys.length>0){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_lv_text, R.id.tvTitle, historys);
					((ListView)findViewById(R.id.lvHistory)).setAdapter(adapter);
				}
				if(Utils.isValidString(keyword)){
					autoSearch();
				}else{
					etKeyword.setHint(hint);
				}
				break; 
			case Rent:
				MobclickAgent.onEvent(this, "SearchHouse");
				historys = searchHistoryDAO.queryAll(2);
				hint = "请输入出租房源小区名称";
				llSearchType.setVisibility(View.GONE);
				llIcon.setVisibility(View.VISIBLE);
				if(historys != null && historys.length>0){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_lv_text, R.id.tvTitle, historys);
					((ListView)findViewById(R.id.lvHistory)).setAdapter(adapter);
				}
				if(Utils.isValidString(keyword)){
					autoSearch();
				}else{
					etKeyword.setHint(hint);
				}
				break;
			case Workmate:
				MobclickAgent.onEvent(this, "SearchWorkmate");
				historys = searchHistoryDAO.queryAll(3);
				hint = "请输入姓名/编号/电话";
				llSearchType.setVisibility(View.GONE);
				llIcon.setVisibility(View.VISIBLE);
				if(historys != null && historys.length>0){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_lv_text, R.id.tvTitle, historys);
					((ListView)findViewById(R.id.lvHistory)).setAdapter(adapter);
				}
				if(Utils.isValidString(keyword)){
					autoSearch();
				}else{
					etKeyword.setHint(hint);
				}
				break;
			// default covers Customer and any other QuickOperate value, using history type 4 and
			// the customer hint.
			default:
				MobclickAgent.onEvent(this, "SearchCustomer");
				historys = searchHistoryDAO.queryAll(4);
				hint = "请输入姓名/编号";
				llSearchType.setVisibility(View.GONE);
				llIcon.setVisibility(View.VISIBLE);
				if(historys != null && historys.length>0){
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_lv_text, R.id.tvTitle, historys);
					((ListView)findViewById(R.id.lvHistory)).setAdapter(adapter);
				}
				if(Utils.isValidString(keyword)){
					autoSearch();
				}else{
					etKeyword.setHint(hint);
				}
				break;
		}
	}
	
	/**
	 * Replacing the text re-runs afterTextChanged, so keyword and the button label follow; name
	 * must not be null because of the length call.
	 */
	public void setGardeName(String name){
		etKeyword.setText(name);
		etKeyword.setSelection(name.length());
	}
	
	
	/**
	 * Each call builds a fresh fragment and replaces whatever is in llFragment, so the previous
	 * result fragment is dropped. Only the workmate and customer branches save keyword to history,
	 * as types 3 and 4. Sale and any other unmatched value fall to default, which, like Rent,
	 * builds a QsHouse told the current operate.
	 */
	private void autoSearch(){
		switch(operate){
		case Rent:  
			fragment_house = new QsHouse();
			fragment_house.setCurrentType(operate);
			getSupportFragmentManager().beginTransaction().replace(R.id.llFragment, fragment_house).commit();
			break;
		case Workmate:
			searchHistoryDAO.insertSearchHistory(keyword, 3);
			fragment_workmate = new QsWorkMate();
			getSupportFragmentManager().beginTransaction().replace(R.id.llFragment, fragment_workmate).commit();
			break;
		case Customer:
			searchHistoryDAO.insertSearchHistory(keyword, 4);
			fragment_customer = new QsCustomer();
			getSupportFragmentManager().beginTransaction().replace(R.id.llFragment, fragment_customer).commit();
			break;
		default:
			fragment_house = new QsHouse();
			fragment_house.setCurrentType(operate);
			getSupportFragmentManager().beginTransaction().replace(R.id.llFragment, fragment_house).commit();
			break;
		}
	}
	/**
	 * Type 1 matches the Sale branch of setOperateSelected; addRentHistory below uses type 2 for
	 * Rent.
	 */
	public void addSaleHistory(String houseName){
		searchHistoryDAO.insertSearchHistory(houseName, 1);
	}
	public void addRentHistory(String houseName){
		searchHistoryDAO.insertSearchHistory(houseName, 2);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed first, so a box holding only spaces counts as empty and brings the
		// history list back.
		keyword = s.toString().trim();
		if(!TextUtils.isEmpty(keyword)){
			btnSearch.setText("搜索");
			lvHistory.setVisibility(View.GONE);
			// Example: pasting 60 non-space characters shows the toast and cuts keyword to its
			// first 50. setText then re-enters this method with 50 characters, which passes the
			// check and ends the recursion; the selection is set afterwards so the cursor lands at
			// the end of the shortened text.
			if(keyword.length()>50){
				ToastSht("不能超过输入50个字符");
				keyword = keyword.substring(0, 50);
				etKeyword.setText(keyword);
				etKeyword.setSelection(keyword.length());
			}
			
		}else{
			// With no text the button reads as cancel, which matches onClick: a search click with
			// an empty keyword finishes the activity.
			btnSearch.setText("取消");
			lvHistory.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSearch:
			// The keyword is re-read here so the click acts on exactly what the box holds now.
			keyword = etKeyword.getText().toString().trim();
			if(keyword.length()>0){
				if(runFlag == false){
					autoSearch();
					hideInput();
				}
			}else{
				finish();
			}
			break;
		// Choosing a search type writes its label into tvSeachType, where getHouseSearchType reads
		// it, and closes the picker.
		case R.id.tvBuilding:
			tvSeachType.setText("座落");
			llSearchTypeSelect.setVisibility(View.GONE);
			break;
		case R.id.llSearchType:
			// Tapping llSearchType toggles the type picker open or closed.
			if(llSearchTypeSelect.getVisibility()==View.VISIBLE){
				llSearchTypeSelect.setVisibility(View.GONE);
			}else{
				llSearchTypeSelect.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.tvGarden:
			tvSeachType.setText("楼盘");
			llSearchTypeSelect.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
}
