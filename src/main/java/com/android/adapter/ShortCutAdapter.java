/*
 * Shows a grid of shortcut tiles and turns a tap into a move to the matching screen. getView maps
 * each ShortCutBean to a ShortCutEnum for its label, icon and background, and after a scale
 * animation intoCut starts the target activity. The port shortcut instead sends a login POST
 * through the host activity's Volley queue. parseData stores the returned port state under
 * "port_login_response" and calls dealwithPort with isFirst false, which picks the screen from
 * that state. The adapter relies on the host BaseActivity for the queue, the request dialog and
 * the server address read at construction.
 */
package com.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.LoginBean;
import com.android.bean.PortLoginBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.android.db.ShortCutBean;
import com.valtavan.erp.qenum.HouseState;
import com.android.qenum.ShortCutEnum;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.valtavan.common.util.Utils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valtavan.calc.CalcActivity;
import com.valtavan.clinchrecord.ClinchRecordActivity;
import com.valtavan.customer.CustomerActivity;
import com.valtavan.erp.house.HouseActivity;
import com.valtavan.erp.house.HouseEntryActivity;
import com.valtavan.port.OpenPortActivity;
import com.valtavan.port.PortBindingActivity;
import com.valtavan.port.PortMainActivity;
import com.valtavan.port.PortNoticeActivity;
import com.valtavan.workmate.WorkmateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortCutAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<ShortCutBean> mlist = null;
	/**
	 * Server base address copied from the static BaseActivity.ip once, at construction; later
	 * changes to that field are not seen by this adapter.
	 */
	private String mIp;
	private RequestQueue mQueue;
	private BaseActivity mActivity;
	/**
	 * Assigned only in getParameters; saveUser depends on that having happened first.
	 */
	private SharedPreferences spCache;

	/**
	 * The context must be a BaseActivity, because it is cast to one to reach its request queue and
	 * dialog methods; any other Context throws ClassCastException here.
	 */
	public ShortCutAdapter(Context context, ArrayList<ShortCutBean> list) {
		mContext = context;
		mActivity = (BaseActivity) mContext;
		mIp = BaseActivity.ip;
		mQueue = mActivity.mQueue;
		mInflater = LayoutInflater.from(mContext);
		mlist = list;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a fresh row inflates the layout and looks up its three views; a recycled row reuses
		// the Holder stored as its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gv_shortcut, null);
			holder = new Holder();
			holder.tvShortCutName = (TextView) convertView
					.findViewById(R.id.tvShortCutName);
			holder.ivShortCut = (ImageView) convertView
					.findViewById(R.id.ivShortCut);
			holder.ivShortCutBg = (ImageView) convertView
					.findViewById(R.id.ivShortCutBg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (mlist != null) {
			ShortCutBean bean = mlist.get(position);
			// Converts by constant name, so each ShortCut value needs a ShortCutEnum constant of
			// the same name, or valueOf throws IllegalArgumentException.
			final ShortCutEnum sc = ShortCutEnum.valueOf(bean.getShortCut().name());
			holder.tvShortCutName.setText(sc.getName());
			holder.ivShortCut.setImageResource(sc.getResId());
			// The listener is set on every bind, so a recycled tile opens the screen for its
			// current item, not the one it showed before.
			holder.ivShortCut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Navigation waits until the scale animation ends, so the tap feedback plays
					// before the new screen opens.
					AnimationUtil.setAnimation(mContext, v, R.anim.scale,
							new AnimationUtil.AnimationListner() {

								@Override
								public void endAnimation() {
									intoCut(sc);

								}
							});
				}
			});
			holder.ivShortCutBg.setImageResource(sc.getBgId());
		}
		return convertView;
	}

	/**
	 * Sale and rent both open HouseActivity and are told apart by the HouseState extra; any
	 * constant not listed falls to the default and opens ClinchRecordActivity.
	 */
	private void intoCut(ShortCutEnum bean) {
		Intent intent = null;
		switch (bean) {
		case ST_SALE: // 出售
			intent = new Intent(mContext, HouseActivity.class);
			intent.putExtra(Extras.ENUM_KEY, HouseState.SALE);
			break;
		case TYPE_RENT: // 出租
			intent = new Intent(mContext, HouseActivity.class);
			intent.putExtra(Extras.ENUM_KEY, HouseState.RENT);
			break;
		case TYPE_CUSTOMER: // 客源
			intent = new Intent(mContext, CustomerActivity.class);
			break;
		// With isFirst true, dealwithPort starts a login whatever the cached bean holds, so intent
		// stays null here and the screen is chosen after the login reply.
		case TYPE_ENTRYCUSTOMER: // Q房端口
			PortLoginBean portBean = PreferencesObjectUtils.getObject(mContext,
					"port_login_response", (PortLoginBean) null);
			MyLogger.getLogger().d("获取到的登录返回的端口相关信息   == "+portBean);
			dealwithPort(portBean, true);
			break;
		case TYPE_ENTRYDISH: // 录入
			intent = new Intent(mContext, HouseEntryActivity.class);
			break;
		case TYPE_CONTACTLIST: // 同事
			intent = new Intent(mContext, WorkmateActivity.class);
			break;
		case TYPE_CALC: // 计算器
			intent = new Intent(mContext, CalcActivity.class);
			break;
		default: // 成交记录
			intent = new Intent(mContext, ClinchRecordActivity.class);
			break;
		}
		if (intent != null) {
			mContext.startActivity(intent);
		}
	}

	/**
	 * Chooses the port screen from valtavanStatus and valtavanMode. When isFirst is true every
	 * branch only calls loginTask and no activity starts. When it is false (the call from
	 * parseData), status "1" opens PortNoticeActivity with portStatus 2. Status "0" opens
	 * OpenPortActivity for mode "O2O", PortBindingActivity for "PORT", and nothing for any other
	 * mode.
	 */
	private void dealwithPort(final PortLoginBean portBean,final boolean isFirst) {
		MyLogger.getLogger().d("portBean == "+ portBean +",是否点击Q房端口触发：："+ isFirst);
		Intent intent = null;
		if (null != portBean && !TextUtils.isEmpty(portBean.valtavanIpPort)
				&& !TextUtils.isEmpty(portBean.valtavanMode)
				&& !TextUtils.isEmpty(portBean.valtavanStatus)) {
			// Checked before the plain "5" branch: status "5" with an empty session id shows the
			// notice with portStatus 6, and only with a session id does it reach PortMainActivity
			// below.
			if (TextUtils.isEmpty(portBean.valtavanJsessionId)
					&& "5".equals(portBean.valtavanStatus)) {
				if (isFirst)
					loginTask();
				else {
					intent = new Intent(mContext, PortNoticeActivity.class);
					intent.putExtra("portStatus", 6);
				}
			} else if ("0".equals(portBean.valtavanStatus)) {
				if (isFirst)
					loginTask();
				else {
					if ("O2O".equals(portBean.valtavanMode)) {
						intent = new Intent(mContext, OpenPortActivity.class);
					} else if ("PORT".equals(portBean.valtavanMode)) {
						intent = new Intent(mContext,
								PortBindingActivity.class);
					}
				}

			} else if ("1".equals(portBean.valtavanStatus)) {
				if (isFirst)
					loginTask();
				else {
					intent = new Intent(mContext, PortNoticeActivity.class);
					intent.putExtra("portStatus", 2);
				}
			} else if ("4".equals(portBean.valtavanStatus)) {
				if (isFirst)
					loginTask();
				else {
					intent = new Intent(mContext, PortNoticeActivity.class);
					intent.putExtra("portStatus", 7);
					// Only statuses "4" and "7" pass the server's description text on to the
					// notice screen.
					intent.putExtra("description", portBean.description);
				}
			} else if ("5".equals(portBean.valtavanStatus)) {
				if (isFirst)
					loginTask();
				else
					intent = new Intent(mContext, PortMainActivity.class);
			} else if ("6".equals(portBean.valtavanStatus)) {
				if (isFirst)
					loginTask();
				else {
					intent = new Intent(mContext, PortNoticeActivity.class);
					intent.putExtra("portStatus", 4);
				}
			} else if ("7".equals(portBean.valtavanStatus)) {
				if (isFirst)
					loginTask();
				else {
					intent = new Intent(mContext, PortNoticeActivity.class);
					intent.putExtra("portStatus", 5);
					intent.putExtra("description", portBean.description);
				}
			} else {
				if (isFirst)
					loginTask();
				else {
					intent = new Intent(mContext, PortNoticeActivity.class);
					intent.putExtra("portStatus", 6);
				}
			}
		} else {
			// A null bean, or an empty address, mode or status, also leads to the portStatus 6
			// notice.
			if (isFirst)
				loginTask();
			else {
				intent = new Intent(mContext, PortNoticeActivity.class);
				intent.putExtra("portStatus", 6);
			}
		}
		if (null != intent) {
			mContext.startActivity(intent);
		}
	}

	/**
	 * 登录任务
	 */
	private void loginTask() {
		MyLogger.getLogger().d("先登录获取最新的状态");
		// The progress dialog opened here is closed in parseData for every response, parsed or
		// not, or in the error listener, so every finished request closes it.
		mActivity.showRequestDialog("  ");
		StringRequest request = new StringRequest(Request.Method.POST, mIp
				+ PortUrls.LOGIN, new Response.Listener<String>() {
			// 返回成功
			@Override
			public void onResponse(String response) {
				MyLogger.getLogger().d("先登录获取最新的状态，返回json - "+ response);
				parseData(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mActivity.canceRequestDialog();
			}
		}) {
			// 额外补充的参数
			@Override
			protected Map<String, String> getParams() {
				return getParameters();
			}
		};
		// A 30-second timeout with zero retries, so a slow login fails once instead of posting the
		// credentials again.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 解析登录返回的数据
	 */
	private void parseData(String json) {
		// A malformed response leaves resultBean null, so nothing is saved and no screen opens,
		// but the dialog is still closed below.
		ReturnResult<LoginBean> resultBean = null;
		try {
			resultBean = new Gson().fromJson(json,
					new TypeToken<ReturnResult<LoginBean>>() {
					}.getType());
		} catch (JsonParseException e) {
			MyLogger.getLogger().e("登录返回数据解析失败: " + e.getMessage());
		}
		// A reply that parses but fails isSucceed is also ignored, apart from closing the dialog.
		if (resultBean != null && resultBean.isSucceed()) {
			// 将登录数据进行保存
			saveUser(resultBean.getData());
			LoginBean loginBean = resultBean.getData();
			// Rebuilds the port state from the login reply and stores it under the key intoCut
			// reads, so the next tap starts from the new state; dealwithPort then runs with
			// isFirst false to open a screen.
			PortLoginBean portBean = new PortLoginBean(
					loginBean.getValtavanJsessionId(), loginBean.getValtavanIpPort(),
					loginBean.getValtavanMode(), loginBean.getValtavanStatus(),
					loginBean.getDescription());
			PreferencesObjectUtils.setObject(mContext, "port_login_response",
					portBean);
			dealwithPort(portBean,false);
		}
		mActivity.canceRequestDialog();
	}

	/**
	 * 得到参数
	 */
	private Map<String, String> getParameters() {
		// Builds the POST form from the stored "uname" and "pwd" (an empty string when absent),
		// plus the device model, app version and the id from Utils.getUid. It also assigns
		// spCache, which saveUser later needs.
		Map<String, String> parameters = new HashMap<String, String>();
		spCache = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);// 存储
		parameters.put("userName", spCache.getString("uname", ""));
		parameters.put("password", spCache.getString("pwd", ""));
		parameters.put("type", "android");
		parameters.put("mobileType", android.os.Build.MODEL);
		parameters.put("version", Utils.getLocalVersion(mContext));
		parameters.put("imeiCode", Utils.getUid(mContext));
		// 日志中不输出密码
		Map<String, String> logParameters = new HashMap<String, String>(parameters);
		logParameters.remove("password");
		MyLogger.getLogger().d("登录请求参数:" + new Gson().toJson(logParameters));
		return parameters;
	}

	/**
	 * 登录数据存储
	 */
	private void saveUser(LoginBean bean) {
		// Writes the same bean.toString() text under both "login_response" and "voip_info", each
		// with a synchronous commit.
		spCache.edit().putString("login_response", bean.toString())
				.commit();
	 
		spCache.edit().putString("voip_info", bean.toString()).commit();
	}

	/**
	 * Caches a row's views in the convertView tag so findViewById runs once per inflated row.
	 */
	class Holder {
		TextView tvShortCutName = null;
		ImageView ivShortCutBg = null;
		ImageView ivShortCut = null;
	}
}
