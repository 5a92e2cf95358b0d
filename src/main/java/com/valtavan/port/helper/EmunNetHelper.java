/*
 * Fetches three enumeration lists (request, origin and intention) over the network and caches each
 * one in its own field, so later calls are answered from memory. Each load method either hands the
 * cached list straight to the caller's ASYNResultHandler or starts a SinglerNetTask. That task
 * parses the response as PKTEnumInfoResult, then on the UI thread stores the list, delivers it
 * through the same handler and calls the onDataLoaded hook. The three load methods differ only in
 * the URL path and the field they fill.
 */
package com.valtavan.port.helper;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.PKTEnumInfoResult;
import com.valtavan.port.model.PKTEnumInfoResult.PKTKEYValue;
import com.valtavan.port.net.ASYNResultHandler;
import com.valtavan.port.net.QFJSONResultParser;
import com.valtavan.port.net.ResultStatusHandler;
import com.valtavan.port.net.SinglerNetTask;
import com.valtavan.port.widget.MyView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 类说明： 公用的数据请求
 */
public class EmunNetHelper extends MyView {

	/**
	 * Cached request list; it stays null until the first successful loadTKBRequest and is assigned
	 * only inside the UI-thread Runnable.
	 */
	List<PKTKEYValue> tkbRequests;

	/**
	 * Cached origin list, filled in the same way by loadTKBOrigin.
	 */
	List<PKTKEYValue> tkbOrigin;

	/**
	 * Cached intention list, filled in the same way by loadTKBIntention.
	 */
	List<PKTKEYValue> tkbIntention;

	public EmunNetHelper(BaseActivity activity) {
		super(activity);
	}

	public void loadEnumInfo() {

	}

	public void loadTKBRequest(final ASYNResultHandler asynResultHandler) {
		// On a cache hit the handler runs at once on the caller's thread with the stored list, and
		// no request is made; while the field is still null, each call starts its own request.
		if (tkbRequests != null) {
			asynResultHandler.setResult(tkbRequests);
			asynResultHandler.run();
		} else {
			new SinglerNetTask() {

				@Override
				public QFJSONResultParser getResultFormatParser() {
					return new QFJSONResultParser(this) {

						@Override
						public Type getDefineType() {
							// The TypeToken makes the parser deserialize the whole body into
							// PKTEnumInfoResult, whose getData list is what gets cached.
							return new TypeToken<PKTEnumInfoResult>() {
							}.getType();
						}

						@Override
						public boolean isJSONResultSuccess() {

							return super.isJSONResultSuccess();

						}

						@Override
						protected ResultStatusHandler getResultStutusHandler() {
							return new ResultStatusHandler(context) {

								@Override
								public void onResultSuccessedInOtherThread() {
									final List<PKTKEYValue> data = ((PKTEnumInfoResult) handledResult)
											.getData();
									// The list is read on the callback thread, but the field
									// write, the handler call and onDataLoaded all run inside
									// runOnUiThread, so the cache is set before the caller sees
									// the result.
									EmunNetHelper.this.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											tkbRequests = data;
											asynResultHandler
													.setResult(tkbRequests);
											asynResultHandler.run();
											onDataLoaded();
										}
									});
								}

								@Override
								public void onResultErroredInOtherThread() {
									super.onResultErroredInOtherThread();
								}
							};
						}
					};
				}

				@Override
				public String onBuilderUrl(Context context) {
					// The full URL is the shared host prefix portIp followed by the request-enum
					// path.
					return BaseActivity.portIp + PortUrls.get_request_enumInfo;
				}
			}.execute(self, false);
		}
	}

	public void loadTKBOrigin(final ASYNResultHandler asynResultHandler) {
		if (tkbOrigin != null) {
			asynResultHandler.setResult(tkbOrigin);
			asynResultHandler.run();
		} else {
			new SinglerNetTask() {
				@Override
				public QFJSONResultParser getResultFormatParser() {
					return new QFJSONResultParser(this) {

						@Override
						public Type getDefineType() {
							return new TypeToken<PKTEnumInfoResult>() {
							}.getType();
						}

						@Override
						protected ResultStatusHandler getResultStutusHandler() {
							return new ResultStatusHandler(context) {
								@Override
								public void onResultSuccessedInOtherThread() {
									final List<PKTKEYValue> data = ((PKTEnumInfoResult) handledResult)
											.getData();
									EmunNetHelper.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											tkbOrigin = data;
											asynResultHandler.setResult(tkbOrigin);
											asynResultHandler.run();
											onDataLoaded();
										}
									});

								}
							};
						}

					};
				}

				@Override
				public String onBuilderUrl(Context context) {
					return BaseActivity.portIp + PortUrls.get_origin_enumInfo;
				}

			}.execute(self, false);
		}
	}

	public void loadTKBIntention(final ASYNResultHandler asynResultHandler) {
		if (tkbIntention != null) {
			asynResultHandler.setResult(tkbIntention);
			asynResultHandler.run();
		} else {
			new SinglerNetTask() {

				@Override
				public QFJSONResultParser getResultFormatParser() {
					return new QFJSONResultParser(this) {

						@Override
						public Type getDefineType() {
							return new TypeToken<PKTEnumInfoResult>() {
							}.getType();
						}

						@Override
						protected ResultStatusHandler getResultStutusHandler() {
							return new ResultStatusHandler(context) {
								@Override
								public void onResultSuccessedInOtherThread() {
									final List<PKTKEYValue> data = ((PKTEnumInfoResult) handledResult)
											.getData();
									EmunNetHelper.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											tkbIntention = data;
											asynResultHandler.setResult(tkbIntention);
											asynResultHandler.run();
											onDataLoaded();
										}
									});
								}

							};
						}

					};
				}

				@Override
				public String onBuilderUrl(Context context) {
					return BaseActivity.portIp + PortUrls.get_intention_enumInfo;
				}

			}.execute(self, false);
		}
	}

	/**
	 * 数据加载成功
	 */
	public void onDataLoaded() {

	}

}
