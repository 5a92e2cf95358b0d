/*
 * Lets the user pick a garden (小区) and returns it to the caller through setResult with the code in
 * code and the item under the "result" extra. An empty keyword loads recently viewed and nearby
 * gardens into the first two lists. A non-empty keyword shows a paged search result in listView3.
 * Typing is debounced for one second before filterData runs. Each load runs as a GetGardensTask,
 * which reads keyWord, searchPage and searchGeneration on the UI thread in onPreExecute. Results
 * from a task started before the latest filterData call are dropped.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.AutoHeightListView;
import com.valtavan.constant.Constant;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.GardenResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Port选择小区activity
 * 
 */
public class ChooseXiaoquActivity extends TopBaseActivity {
	
	/**
	 * Result code that every click handler passes to setResult together with the chosen item.
	 */
	public static int code = 113;
	private MyLogger mylogger = MyLogger.getLogger();
	XListViewHelper<GardenResult.GardenItem> listViewHelper;
	XListViewHelper<GardenResult.GardenItem> searchListViewHelper;
	EditText editText1;
	View btnCancel;
	String currentCity;
	TextView searchHistoryTitle;
	private View loadMoreFootView;

	View clearHistory;

	private AutoHeightListView listView1;
	private AutoHeightListView listView2;
	private AutoHeightListView listView3;
	private View llayUseGardens;
	private View llayNearbyGardens;
	private View llaySearchGardens;

	private View loadingView;
	private View dataView;
	private ProgressBar progressBarLoading;
	private ImageView imgNoData;

	private TextView tvMsg;
	/**
	 * Kept as a string because it is sent in the request; onPostExecute parses it to compute
	 * totalPage.
	 */
	private String pagesize = "15";// 每页条数
	/**
	 * Zero-based; a request asks for page searchPage + 1, so 0 fetches page 1.
	 */
	private int searchPage = 0; // 当前搜索结果的页码
	/**
	 * firstVisibleItem + visibleItemCount from the last onScroll; compared with totalCount to tell
	 * when the end of the data is on screen.
	 */
	private int lastItem = 0;// 上一项的索引
	private int totalCount = 0;// 总条数
	private int totalPage = 0;// 总页数
	/**
	 * Set true only when the last row is visible, and reset when a touch scroll starts, so
	 * loadMore runs only when scrolling stops at the bottom.
	 */
	private boolean isLastRow = false;// 是否滚动到底部
	// 每次 filterData 递增，旧请求的结果据此丢弃
	private int searchGeneration = 0;

	/**
	 * Number of debounce runnables still waiting; only the one that finds the count at 1 starts a
	 * search.
	 */
	private int dedayRunCount;

	/**
	 * Read by GetGardensTask.onPreExecute, so a task searches with the keyword that was current
	 * when it started.
	 */
	public String keyWord;

	// 最近查看的小区
	private List<GardenResult.GardenItem> mUseGardensList = new ArrayList<GardenResult.GardenItem>();
	// 附近小区
	private List<GardenResult.GardenItem> mNearbyGardensList = new ArrayList<GardenResult.GardenItem>();
	// 搜索结果
	private List<GardenResult.GardenItem> mSearchGardensList = new ArrayList<GardenResult.GardenItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_xiaoqu);
		btnCancel = findViewById(R.id.btnCancel);
		searchHistoryTitle = (TextView) findViewById(R.id.searchHistoryTitle);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llayUseGardens = findViewById(R.id.llayUseGardens);
		llayNearbyGardens = findViewById(R.id.llayNearbyGardens);
		llaySearchGardens = findViewById(R.id.llaySearchGardens);
		loadingView = findViewById(R.id.loadingView);
		dataView = findViewById(R.id.dataView);
		progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
		imgNoData = (ImageView) findViewById(R.id.imgNoData);
		tvMsg = (TextView) findViewById(R.id.tvMsg);

		listView1 = (AutoHeightListView) findViewById(R.id.listView1);
		listView2 = (AutoHeightListView) findViewById(R.id.listView2);
		listView3 = (AutoHeightListView) findViewById(R.id.listView3);

		loadMoreFootView = getLayoutInflater().inflate(
				R.layout.load_more_footview, null);

		// Adapters must be attached before the first load, which notifies them when the data
		// arrives.
		initListView();

		// An empty keyword starts the initial load of recently viewed and nearby gardens.
		filterData("");

		editText1 = (EditText) findViewById(R.id.editText1);

		/**
		 * EditText 文本改变事件
		 */

		editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start,
					int before, int count) {
				final String searchStr = s.toString().trim();
				// 延迟执行搜索，如果在延迟的时间内输入了文字，则只执行最后一次
				btnCancel.post(new Runnable() {

					@Override
					public void run() {
						dedayRunCount++;
						btnCancel.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (dedayRunCount == 1) {
									filterData(searchStr);
								}
								dedayRunCount--;
							}

						}, 1000);
					}

				});

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/**
	 * Only listView3 pages. The scroll listener reads the searchPage and totalPage values that
	 * GetGardensTask.onPostExecute computes.
	 */
	protected void initListView() {


		// 使用最近查看资源设置listView适配器
		listView1.setAdapter(useGardenAdapter);
		// 使用最近附近小区资源设置listView适配器
		listView2.setAdapter(nearbyGardenAdapter);
		// 使用搜索结果资源设置listView适配器
		listView3.setAdapter(searchGardenAdapter);
		// 为listView3设置监听器(目前只有listivew3需要实现分页加载)
		listView3.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				// Requires totalItemCount > 0 so an empty list never counts as scrolled to the
				// bottom.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0) {
					isLastRow = true;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 滚动时
					isLastRow = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 当屏幕停止滚动时
					if (searchPage + 1 < totalPage) {
						if (isLastRow) {
							loadMore();
						}
					} else if (searchPage + 1 >= totalPage) {
						if (listView3.getFooterViewsCount() != 0) {
							listView3.removeFooterView(loadMoreFootView);
						}
					}

					// Shows the toast only on the last page of a multi-page result, when the last
					// visible index equals totalCount.
					if (searchPage + 1 == totalPage && lastItem == totalCount
							&& totalPage > 1) {
						Toast.makeText(self, "已是最后一条数据",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * 根据关键字请求小区数据
	 */
	protected void filterData(String searchKey) {
		keyWord = searchKey; 
		// Invalidates every task already running, including load-more tasks, which keep the
		// generation of the search that started them.
		searchGeneration++;
		if (TextUtils.isEmpty(searchKey)) {
			new GetGardensTask(0, 0).execute();
			llaySearchGardens.setVisibility(View.GONE);
			llayUseGardens.setVisibility(View.VISIBLE);
			llayNearbyGardens.setVisibility(View.VISIBLE);
		} else {
			// Reset before execute, because onPreExecute derives the page from searchPage.
			searchPage = 0;
			new GetGardensTask(0, 1).execute();
			llaySearchGardens.setVisibility(View.VISIBLE);
			llayUseGardens.setVisibility(View.GONE);
			llayNearbyGardens.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载下一页
	 */
	private void loadMore() {
		// Incremented before the task starts so onPreExecute requests the next page.
		searchPage += 1;
		new GetGardensTask(1, 1).execute();
	}

	/**
	 * All three adapters read their lists through getItem at bind and click time. Replacing a list
	 * field followed by notifyDataSetChanged therefore shows the new data.
	 */
	BaseAdapter useGardenAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.common_item_text2, parent,false);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fixRepeatSubmit(v);
						// The tag is rewritten on every bind, so a recycled view reports its
						// current position even though its listener was attached only once.
						int position = (Integer) v.getTag();
						GardenResult.GardenItem item = (GardenResult.GardenItem) getItem(position);
						Intent data = new Intent();
						data.putExtra("result",item);
						setResult(code, data);
						// The result is set before finish so the caller receives it.
						finish();
						mylogger.i("选择的小区:" + item.gardenName + ","+item.gardenId);
					}
				});
			}
			GardenResult.GardenItem item = (GardenResult.GardenItem) getItem(position);
			((TextView) convertView).setText(item.gardenName);
			convertView.setTag(position);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mUseGardensList.get(position);
		}

		@Override
		public int getCount() {
			return mUseGardensList.size();
		}
	};
	BaseAdapter nearbyGardenAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.common_item_text3, parent, false);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fixRepeatSubmit(v);
						int position = (Integer) v.getTag();
						GardenResult.GardenItem item = (GardenResult.GardenItem) getItem(position);
						Intent data = new Intent();
						data.putExtra("result",item);
						setResult(code, data);
						finish();
						mylogger.i("选择的小区:" + item.gardenName + ","+item.gardenId);
					}
				});
			}
			GardenResult.GardenItem item = (GardenResult.GardenItem) getItem(position);
			TextView tvGardenName = (TextView) convertView
					.findViewById(R.id.tvGardenName);
			tvGardenName.setText(item.gardenName);
			
			TextView tvGardenAddress = (TextView) convertView
					.findViewById(R.id.tvGardenAddress);
			tvGardenAddress.setText(item.address);
			convertView.setTag(position);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mNearbyGardensList.get(position);
		}

		@Override
		public int getCount() {
			return mNearbyGardensList.size();
		}
	};
	BaseAdapter searchGardenAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.common_item_text2, parent, false);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fixRepeatSubmit(v);
						int position = (Integer) v.getTag();
						GardenResult.GardenItem item = (GardenResult.GardenItem) getItem(position);
						   Intent data = new Intent();
						  data.putExtra("result",item);
						  setResult(code, data);
						  finish();
						mylogger.i("选择的小区:" + item.gardenName + ","+item.gardenId);
					}
				});
			}
			GardenResult.GardenItem item = (GardenResult.GardenItem) getItem(position);
			((TextView) convertView).setText(item.gardenName);
			convertView.setTag(position);// 记录位置标记
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mSearchGardensList.get(position);
		}

		@Override
		public int getCount() {
			return mSearchGardensList.size();
		}
	};

	/**
	 * 获取小区列表
	 * 
	 */
	class GetGardensTask extends AsyncTask<String, Void, GardenResult> {
		/**
		 * Together with type, selects the loading UI in onPreExecute and whether results replace
		 * or extend the lists.
		 */
		private int index = 0;// 0表示第一次加载，1表示加载更多
		private int type = 0;// 0表示使用最近查看和附近资源，1表示搜索结果 
		/**
		 * Snapshot of searchGeneration, compared in onPostExecute to drop stale results.
		 */
		private int generation;
		private String key;
		private int page;

		public GetGardensTask() {
		}

		public GetGardensTask(int index) {
			this.index = index;
		}
		
		public GetGardensTask(int index, int type) {
			this.index = index;
			this.type = type;
		}
	

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// key and page are captured here on the UI thread, so later edits to keyWord or
			// searchPage do not affect this request.
			generation = searchGeneration;
			key = keyWord;
			page = searchPage + 1;
			tvMsg.setText("正在努力加载");
			if (type == 0) {
				loadingView.setVisibility(View.VISIBLE);
				progressBarLoading.setVisibility(View.VISIBLE);
				dataView.setVisibility(View.GONE);
				imgNoData.setVisibility(View.GONE);
			} else if (type == 1) {
				if (index == 0) {
					loadingView.setVisibility(View.VISIBLE);
					progressBarLoading.setVisibility(View.VISIBLE);
					dataView.setVisibility(View.GONE);
					imgNoData.setVisibility(View.GONE);
				} else {
					loadingView.setVisibility(View.GONE);
					progressBarLoading.setVisibility(View.GONE);
					dataView.setVisibility(View.VISIBLE);
					imgNoData.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected GardenResult doInBackground(String... params) {
			GardenResult response;
			if (type == 0) {
				// The recent/nearby load sends the stored coordinates and an empty page.
				response = new PortService().getGardenList(key, pagesize, "",
						Constant.longitude, Constant.latitude, "3");
			} else {
				// A search sends the page number and empty coordinates.
				response = new PortService().getGardenList(key, pagesize,
						String.valueOf(page), "", "", "3");
			}
			return response;
		}

		@Override
		protected void onPostExecute(GardenResult baseresponse) {
			// A filterData call after this task began has raised searchGeneration, so this result
			// is stale.
			if (generation != searchGeneration) {
				return;
			}
			if (baseresponse != null) {
				// The lists change only for the "C0000" code; any other code goes to setResultTip
				// and showPromptAndSkip.
				if ("C0000".equals(baseresponse.getCode())) {
					loadingView.setVisibility(View.GONE);
					dataView.setVisibility(View.VISIBLE);
					if (type == 0) {
						if (index == 0) {
							// A first load replaces the list objects with the response's lists,
							// while a load-more appends to them.
							mUseGardensList = baseresponse
									.getUseGardens();
							mNearbyGardensList = baseresponse
									.getNearbyGardens();
						} else {
							mUseGardensList.addAll(baseresponse
									.getUseGardens());
							mNearbyGardensList.addAll(baseresponse
									.getNearbyGardens());
						}
						useGardenAdapter.notifyDataSetChanged();
						nearbyGardenAdapter.notifyDataSetChanged();
					} else {

						totalCount = Integer.parseInt(baseresponse
								.getSearchGardenCount());// 当前搜索结果中小区的总数量
						int pageSizeInt = Integer.parseInt(pagesize);
						// 如果总条数能整除页面大小则总页数等于相除的值，否则总页数等于相除结果加1
						if (totalCount % pageSizeInt == 0) {
							totalPage = totalCount / pageSizeInt;
						} else {
							totalPage = (totalCount / pageSizeInt) + 1;
						}
						// The footer is added only when further pages remain, the total exceeds
						// one page, and no footer is present yet, so it is never added twice.
						if (searchPage + 1 < totalPage && totalCount > pageSizeInt
								&& listView3.getFooterViewsCount() == 0) {
							listView3.addFooterView(loadMoreFootView); // 用于显示更多按钮
						}
						if (searchPage + 1 >= totalPage
								&& listView3.getFooterViewsCount() != 0) {
							listView3.removeFooterView(loadMoreFootView);
						}
						if (index == 0) {

							// A null list becomes an empty one so the adapter's getCount stays
							// valid, and the no-data tip is shown.
							mSearchGardensList = baseresponse
									.getSearchGardens() != null ? baseresponse
									.getSearchGardens() : new ArrayList<GardenResult.GardenItem>();

							if (baseresponse.getSearchGardens() == null
									|| baseresponse.getSearchGardens().size() < 1) {
								setResultTip("没有数据，换个搜索条件试试吧.");
							}
						} else {
							mSearchGardensList.addAll(baseresponse
									.getSearchGardens());
						}
						searchGardenAdapter.notifyDataSetChanged();
					}
				} else {
					// Shows the server's description in the loading area, then hands the response
					// to showPromptAndSkip.
					setResultTip(baseresponse.getDesc());
					baseresponse.showPromptAndSkip(ChooseXiaoquActivity.this);
				}
			} else {
				// A null response only shows a toast; the loading view set up in onPreExecute
				// stays visible.
				Toast.makeText(self, "数据加载失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * Reuses the loading area as a message panel: the spinner and data are hidden, and the
		 * no-data image and message are shown.
		 */
		private void setResultTip(String tip) {
			dataView.setVisibility(View.GONE);
			progressBarLoading.setVisibility(View.GONE);
			imgNoData.setVisibility(View.VISIBLE);
			tvMsg.setText(tip);
			loadingView.setVisibility(View.VISIBLE);
		}
	}
}
