/*
 * Shows an agent's listing dashboard: on each resume, and whenever it is unhidden, it fetches the
 * agent's info on a background task, then fills in the count labels, toggles the feature panels
 * and wires the entry buttons. onCreateView must run before onResume, because the loading box
 * wraps the scroll view found there. The fetched AgentInfo is kept in mAgentinfo, and each entry
 * handler checks it with needAppendInfo before opening a screen. Entries wired through
 * getOnTouchListener play a scale animation and run their action only when the finger lifts inside
 * the view. A successful fetch also saves the agent data and may start a push-binding task for
 * that agent.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.port.activity.ChooseReleaseTypeActivity;
import com.valtavan.port.activity.ExposureActivity;
import com.valtavan.port.activity.MyHousesActivity;
import com.valtavan.port.activity.ReleaseHomesActivity;
import com.valtavan.port.activity.SFFlyIndexActivity;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.AgentInfo;
import com.valtavan.port.util.PortUtil;
import com.valtavan.push.PortBaiduPushBindAsyncTask;
import com.valtavan.qservice.BaseServiceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PortPrimaryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cast to BaseActivity, so the host must be one; its loginData drives the
     * permission checks.
     */
    BaseActivity mActivity;
    private View contentView;
    private View sfFlyView;
    private View exposureView;
    private View refleshView;
    private View surplusupView;
    private View vailableSaleView;
    private View vailableRentView;
    private TextView tvRentCount;
    private TextView tvSaleCount;
    private TextView tvSurplusUpCount;
    private TextView tvClickCount;
    private ScrollView mSvValtaVanPort;
    private TextView tvRefleshCount;
    private TextView tvAvailableSale;
    private TextView tvAvailableRent;
    SharedPreferences spCache;
    /**
     * Read once in onCreate from the login data; later login changes are not picked up while this
     * fragment lives.
     */
    private boolean hasERPPermission;
    /**
     * Created on the first onResume and reused afterwards; the fetch task drives which of its
     * layouts is shown.
     */
    private AutoLoading box;
    /**
     * Stays null until a fetch returns code "C0000"; the entry handlers that read it are only
     * wired after that point.
     */
    private AgentInfo mAgentinfo;

    public static Fragment newInstance() {
        Fragment fragment = new PortPrimaryFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        spCache = mActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        hasERPPermission = PortUtil.hasERPPermission(mActivity.loginData);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The box wraps mSvValtaVanPort, which only exists after onCreateView; onResume always
        // follows that. Each resume shows the loading layout again and starts a new fetch.
        if(box == null){
        	box = new AutoLoading(mActivity,mSvValtaVanPort);
        	box.showLoadingLayout();
        } else{
        	box.showLoadingLayout();
        }
        // Every resume starts a fresh task, so results from an earlier task can still arrive and
        // run onPostExecute again.
        new GetMyInfoTask().execute();
    }
    
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only becoming visible triggers a refetch; unlike onResume, the loading layout is not
		// shown again, so the old content stays up until the result lands.
		if(!hidden){
			new GetMyInfoTask().execute();
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_port_main, null);
        sfFlyView = contentView.findViewById(R.id.ll_add_feature);
        exposureView = contentView.findViewById(R.id.rl_exposure);

        refleshView  = contentView.findViewById(R.id.rl_reflesh_count);
        surplusupView = contentView.findViewById(R.id.rl_surplusup_count);
        vailableSaleView = contentView.findViewById(R.id.rl_available_sale_count);
        vailableRentView = contentView.findViewById(R.id.rl_available_rent_count);

        tvRefleshCount = (TextView) contentView.findViewById(R.id.tvRefleshCount);
        tvRentCount = (TextView) contentView.findViewById(R.id.tvRentCount);
        tvSaleCount = (TextView) contentView.findViewById(R.id.tvSaleCount);
        tvSurplusUpCount = (TextView) contentView.findViewById(R.id.tvSurplusUpCount);
        tvClickCount = (TextView) contentView.findViewById(R.id.tvClickCount);
        tvAvailableSale = (TextView) contentView.findViewById(R.id.tvAvailableSaleCount);
        tvAvailableRent = (TextView) contentView.findViewById(R.id.tvAvailableRentCount);

        mSvValtaVanPort = (ScrollView) contentView.findViewById(R.id.svValtaVanPort);

        TextView tvTopTitle = (TextView) contentView.findViewById(R.id.tvTopTitle);
        tvTopTitle.setText("Q房网端口");
        // Only the back button is wired here; the other entries get their listeners in initDatas
        // once agent data has arrived.
        contentView.findViewById(R.id.btnBack).setOnClickListener(this);
		return contentView;
    }


    private boolean needAppendInfo(AgentInfo info) {
        // True only when info is non-null, the audit status is exactly "99" and the name is empty;
        // for example status "99" with name "" yields true, and every entry then shows a toast
        // instead of opening a screen.
        return info != null && !TextUtils.isEmpty(info.getAuditStatus()) && "99".equals(info.getAuditStatus()) && TextUtils.isEmpty(info.getName());
    }

	/**
	 * Called from initDatas after each successful fetch, so the touch listeners are set again on
	 * every refresh and the new ones replace the old.
	 */
	private void initListener() {

        contentView.findViewById(R.id.pktFabu).setOnTouchListener(getOnTouchListener(new Runnable() {
            @Override
            public void run() {
                if (needAppendInfo(mAgentinfo)) {
                    ToastHelper.ToastSht(R.string.improve_info_alerm, getActivity().getApplicationContext());
                } else if(!hasERPPermission && PortUtil.hasPortPermission(mActivity.loginData)){
					Intent intent = new Intent(mActivity, ReleaseHomesActivity.class);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, ChooseReleaseTypeActivity.class);
					mActivity.startActivity(intent);
				}
            }
        }));
        fixRepeatSubmit(contentView.findViewById(R.id.pktFabu));
        contentView.findViewById(R.id.pktFangyuan).setOnTouchListener(getOnTouchListener(new Runnable() {
            @Override
            public void run() {
                if (needAppendInfo(mAgentinfo)) {
                    ToastHelper.ToastSht(R.string.improve_info_alerm, getActivity().getApplicationContext());
                } else {
                    Intent intent = new Intent(mActivity, MyHousesActivity.class);
                    // The "roomType" extra is the only difference between the sale and rent
                    // entries; both open MyHousesActivity.
                    intent.putExtra("roomType", "sale");
                    startActivity(intent);
                }
            }
        }));

        fixRepeatSubmit(contentView.findViewById(R.id.pktFangyuan));
        contentView.findViewById(R.id.pktRentFangyuan).setOnTouchListener(getOnTouchListener(new Runnable() {
            @Override
            public void run() {
                if (needAppendInfo(mAgentinfo)) {
                    ToastHelper.ToastSht(R.string.improve_info_alerm, getActivity().getApplicationContext());
                } else {
                    Intent intent = new Intent(mActivity, MyHousesActivity.class);
                    intent.putExtra("roomType", "rent");
                    startActivity(intent);
                }
            }
        }));

        fixRepeatSubmit(contentView.findViewById(R.id.pktRentFangyuan));
	}

	private void showSFFlyFeature(){
        sfFlyView.setVisibility(View.VISIBLE);
		// Clicks on this entry are routed through onClick, which applies the same needAppendInfo
		// check.
		contentView.findViewById(R.id.rl_fly).setOnClickListener(this); //丰羽数据端特色入口
	}

	/**
     *
     * @description 曝光功能
     */
    public void onExposureClick(View v)
    {

        // Reached from onClick for rl_exposure; that listener is only set in initDatas when the
        // O2O release mode is off.
        if (needAppendInfo(mAgentinfo)) {
            ToastHelper.ToastSht(R.string.improve_info_alerm, getActivity().getApplicationContext());
        } else {
            Intent intent = new Intent(mActivity, ExposureActivity.class);
            startActivity(intent);
        }
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			mActivity.finish();
			break;
		case R.id.rl_fly:
            if (needAppendInfo(mAgentinfo)) {
                ToastHelper.ToastSht(R.string.improve_info_alerm, getActivity().getApplicationContext());
            } else {
                SystemUtil.gotoActivity(mActivity, SFFlyIndexActivity.class, false);
            }
			break;
        case R.id.rl_exposure:
            onExposureClick(v);
            break;
		default:
			break;
		}
	}

    /**
     * The returned listener consumes every event by returning true. Actions other than down and up
     * do nothing, so the action only runs after a full press and release.
     */
    public View.OnTouchListener getOnTouchListener(final Runnable run) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.common_scale_in));
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release outside the view's measured bounds counts as cancelled; for a
                        // view 200 wide, lifting at x = -5 or x = 210 plays the scale-out
                        // animation but skips the action.
                        boolean isCancel = ev.getX() < 0 || ev.getX() > v.getMeasuredWidth() || ev.getY() < 0 || ev.getY() > v.getMeasuredHeight();
                        final boolean isCanceled = isCancel;
                        Animation loadAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.common_scale_out);
                        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The action runs when the scale-out animation finishes, not at
                                // the moment of release, so the animation is seen before a new
                                // screen opens.
                                if (!isCanceled) {
                                    run.run();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        v.startAnimation(loadAnimation);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
    }

    class GetMyInfoTask extends AsyncTask<String, Void, AgentInfo> {


        public GetMyInfoTask() {

        }

        @Override
        protected AgentInfo doInBackground(String... params) {

            PortService qfPortService = new PortService();
            // Runs on the worker thread; a null return is handled in onPostExecute as the no-data
            // case.
            AgentInfo data = qfPortService.getAgentInfo();
            return data;

        }

        @Override
        protected void onPostExecute(AgentInfo data) {
            if(data != null){
            	// Only this response code shows the content and stores the agent; any other code
            	// is treated as an error and checked against network state.
            	if("C0000".equals(data.getCode())){
            		mSvValtaVanPort.setVisibility(View.VISIBLE);
            		box.hideAll();
                    mAgentinfo = data;
            		initDatas(data);
            	}else {
            		// With no network the exception layout offers a button that opens the system
            		// settings instead of retrying.
            		if (!Utils.isNetworkAvailable(mActivity)) {
        				box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
        				box.setExceptionButtonText("点击设置");
        				box.setClickListener(new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View v) {
        						Utils.gotoSetupMethod(mActivity);
        					}
        				});
        				box.showExceptionLayout();
        			}else if (PortPrimaryFragment.this.isAdded()) {
        				box.setEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
        				box.setClickListener(new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View v) {
        						// Retry starts a new task without showing the loading layout
        						// first.
        						new GetMyInfoTask().execute();
        					}
        				});
        				box.showExceptionLayout();
        			}
            	}
        	}else{
        		// A null result with the network up shows a plain empty message; no click listener
        		// is set in this branch.
        		if (!Utils.isNetworkAvailable(mActivity)) {
    				box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
    				box.setExceptionButtonText("点击设置");
    				box.setClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						Utils.gotoSetupMethod(mActivity);
    					}
    				});
    				box.showExceptionLayout();
    			}else {
    				box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
    				box.showExceptionLayout();
    			}
        	}
        }
    }
    private void initDatas(AgentInfo agentinfo){
    	if(agentinfo != null){

			// Binding runs before the info is saved; it returns early by itself when the agent is
			// already marked as bound.
			bindUser(agentinfo.getPersonId());
    		PortUtil.saveAgentInfo(agentinfo.getPersonId(),agentinfo.getName(),agentinfo.getPhone(),agentinfo.getCity(),agentinfo.getHeaderImage(),agentinfo.getStatus(),agentinfo.getAuditStatus());
    		tvRentCount.setText("" + agentinfo.getRentUpCount());
    		tvSaleCount.setText("" + agentinfo.getSaleUpCount());
            tvClickCount.setText("" + agentinfo.yesterdayClickTotalCount);

            // The SF feature panel is hidden only when the agent has ERP permission and the city
            // is an O2O city; every other combination shows it.
            if(hasERPPermission){
                boolean isO2OCity = PortUtil.isO2OCity(mActivity.loginData);
                if(isO2OCity){
                    sfFlyView.setVisibility(View.GONE);
                }else{
                    showSFFlyFeature();
                }
            }else{
                showSFFlyFeature();
            }

            // The two modes show disjoint rows: O2O release shows the available sale and rent
            // counts, otherwise exposure, refresh and remaining-up counts are shown.
            if(BaseServiceUtil.isO2OReleaseHouseEnabled()){
                exposureView.setVisibility(View.GONE);

                refleshView.setVisibility(View.GONE);
                surplusupView.setVisibility(View.GONE);
                vailableSaleView.setVisibility(View.VISIBLE);
                vailableRentView.setVisibility(View.VISIBLE);
                
                tvAvailableSale.setText(String.valueOf(agentinfo.availableSaleCount));
                tvAvailableRent.setText(String.valueOf(agentinfo.availableRentCount));
            } else {
                exposureView.setVisibility(View.VISIBLE);
                exposureView.setOnClickListener(this);

                refleshView.setVisibility(View.VISIBLE);
                surplusupView.setVisibility(View.VISIBLE);
                vailableSaleView.setVisibility(View.GONE);
                vailableRentView.setVisibility(View.GONE);

                tvRefleshCount.setText("" + agentinfo.getSurplusRefurbishCount());
                tvSurplusUpCount.setText("" + agentinfo.getSurplusUpCount());


            }

            // Both panels share a parent; hiding the parent when both are GONE removes the empty
            // container, and it is made visible again on a later refresh if either returns.
            if(sfFlyView.getVisibility() == View.GONE && exposureView.getVisibility() == View.GONE) {
                //如果曝光和丰羽同时配置为不显示则隐藏wiget
                ((ViewGroup) sfFlyView.getParent()).setVisibility(View.GONE);
            }else{
                ((ViewGroup) sfFlyView.getParent()).setVisibility(View.VISIBLE);
            }
            // Wiring after the views are filled means the entries only respond once mAgentinfo is
            // set.
            initListener();
    	}
    }

	private void bindUser(String agentId) {
		// The bind flag is stored per agent id, so switching agents causes a new bind attempt.
		if (MyApplication.getInstance().getTinyDb().getBoolean(PortUtil.genPortUserBindKey(agentId), false)) {
			return;
		}
		ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
		String channelId = MyApplication.getInstance().getTinyDb().getString("BDCloudChannelId");
		String userId = MyApplication.getInstance().getTinyDb().getString("BDCloudUserId");
		// Both stored push ids are needed; if either is empty the bind is skipped and will be
		// attempted again on the next successful fetch.
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId)) {
			return;
		}
		// From this API level on, execute() runs tasks one at a time on a shared serial executor;
		// passing a cached pool lets the bind run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new PortBaiduPushBindAsyncTask(mActivity.getApplicationContext(),
					agentId, channelId, userId).executeOnExecutor(
					FULL_TASK_EXECUTOR);
		} else {
			new PortBaiduPushBindAsyncTask(mActivity.getApplicationContext(),
					agentId, channelId, userId).execute();
		}
	}



}
