/*
 * Shows one residential complex: the id passed in the launching Intent is posted to the query
 * endpoint, and the JSON reply is parsed into a GardenBean that fills the text fields and an
 * optional image pager. Network errors are turned into failure strings and sent down the same
 * parse path as replies, so the loading dialog opened before the request is closed in one place.
 * The sale and rent rows open QFGardenHouseActivity with the loaded bean and a HouseState. A
 * RESULT_OK result for rc_re_init sends the request again. The nested adapter and fragment supply
 * one page per image URL.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.ERPUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 小区详情
 *
 */
public class GardenDetail extends BaseActivity implements View.OnClickListener{
    private TextView tvGardenName;        //小区名称
    private TextView tvArea;              //区域
    private TextView tvAddress;           //地址
    private TextView tvComplete;          //竣工时间
    private TextView tvRoomQuantity;      //户数
    private TextView tvBuildingQuantity;  //楼栋数
    private TextView tvDeveloper;         //开发商
    private TextView tvFacility;          //周边设施
    private TextView tvTraffic;           //交通描述
    private TextView tvPropertyCompany;   //物业公司
    private TextView tvRentNum;           //出租个数
    private TextView tvSaleNum;           //出售个数
    private TextView tvPropertyType;      //物业类型
    ViewPager pager;

    private LinearLayout llSaleNum;
    private LinearLayout llRentNum;

    /**
     * Request code that onActivityResult answers by reloading the detail; only a RESULT_OK result
     * with this code does so.
     */
    private static final int rc_re_init = 0x01;           //刷新界面

    /**
     * Assigned only in parseData on success; the click targets that read it are wired only after
     * that assignment.
     */
    private GardenBean bean;
    /**
     * Complex id read from the Intent once in init and sent as the "id" parameter on every load,
     * including reloads.
     */
    private String id;//标志Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garden_detail);
        TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setText("小区详情");
        init();
    }

    private void initView() {
        tvGardenName = (TextView) findViewById(R.id.tvGardenName);
        tvArea = (TextView) findViewById(R.id.tvDistrict);
        tvComplete=(TextView) findViewById(R.id.tvComplete);
        tvAddress=(TextView) findViewById(R.id.tvAddress);
        tvRoomQuantity=(TextView) findViewById(R.id.tvRoomQuantity);
        tvBuildingQuantity=(TextView) findViewById(R.id.tvBuildingQuantity);
        tvDeveloper=(TextView) findViewById(R.id.tvDeveloper);
        tvFacility=(TextView) findViewById(R.id.tvFacility);
        tvTraffic=(TextView) findViewById(R.id.tvTraffic);
        tvPropertyCompany=(TextView) findViewById(R.id.tvPropertyCompany);
        tvPropertyType=(TextView) findViewById(R.id.tvPropertyType);
        tvRentNum = (TextView) findViewById(R.id.tvRentNum);
        tvSaleNum = (TextView) findViewById(R.id.tvSaleNum);
        llSaleNum=(LinearLayout) findViewById(R.id.llSaleNum);
        llRentNum=(LinearLayout) findViewById(R.id.llRentNum);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    /**
     * The id must be read and the views bound before initData, since the request body is built
     * from id and the response callback writes to those views.
     */
    private void init() {
        //得到小区Id
        id = getIntent().getStringExtra(Extras.STRING_KEY);
        initView();

        initData();
    }

    /**
     * Shows the loading dialog, then queues a POST whose success and error callbacks both end in
     * parseData, which cancels the dialog.
     */
    private void initData() {
        showRequestDialog("加载小区详情...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout gets its own message; any other Volley error falls back to the generic
                // connection message.
                if (TimeoutError.class.isInstance(error)) {
                    parseData(Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            // Volley calls this when it builds the POST body, so the current sessionId and id are
            // read at send time; the RequestBean asks for the getGardenDetailByHouseId code with
            // the single-object query type.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getGardenDetailByHouseId");
                requestBean.setQueryType(CommonQueryType.OBJECT);

                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("id", id);

                requestBean.setParams(maps);

                return requestBean.toMap();
            }
        };

        // 15000 ms timeout, zero retries and a backoff multiplier of 1.0, so a slow reply fails
        // once as a TimeoutError instead of the POST being resent.
        request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000,
                0, 1.0f));

        mQueue.add(request);
    }

    /**
     * Handles real replies and the failure strings made by the error listener alike, logging the
     * raw text first.
     */
    private void parseData(String json) {
        MyLogger.getLogger().i(json);

        Type type = new TypeToken<ReturnResult<GardenBean>>() {
        }.getType();

        // The TypeToken keeps the generic ReturnResult<GardenBean> type so the data part is read
        // as a GardenBean.
        ReturnResult<GardenBean> result = ERPUtil.preParse(GardenDetail.this, json, type);
        if (result.isSucceed()) {
            bean = result.getData();
            UmengAnalysisUtil.onEvent(this,"village_detail");
            setGardenDetailData();
        } else {
            result.showPromptAndSkip(GardenDetail.this);
        }
        // Runs after both branches, so the dialog shown in initData is closed whether or not the
        // load succeeded.
        canceRequestDialog();
    }

    /**
     * Other request codes, and any result code other than RESULT_OK, are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case rc_re_init:     //刷新界面
                    initData();
                    break;
            }
        }
    }

    /**
     * 全角字符转半角字符
     */
    public static String ToDBC(String input) {
        // Null passes through unchanged so bean getters can be handed in directly.
        if (input == null) return null;
        char[] c = input.toCharArray();
        // Chars are rewritten in place: 12288 becomes 32, and each char strictly between 65280 and
        // 65375 is lowered by 65248, so 65281 maps to 33 and 65374 to 126; all other chars are
        // kept.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Called only after a successful parse; the room count and traffic text go through ToDBC, the
     * other fields are shown as returned.
     */
    private void setGardenDetailData() {
        setImageData();
        tvGardenName.setText(bean.getName());
        tvArea.setText(bean.getArea());
        tvFacility.setText(bean.getSurroundingFacility());
        tvDeveloper.setText(bean.getDeveloper());
        tvBuildingQuantity.setText(bean.getFormatBuildingQuantity());
        tvRoomQuantity.setText(ToDBC(bean.getFormatRoomQuantity()));
        tvComplete.setText(bean.getDisposalDate());
        tvTraffic.setText(ToDBC(bean.getTrafficDescription()));
        tvPropertyCompany.setText(bean.getPropertyCompany());
        tvRentNum.setText(bean.getFormatRentCount());
        tvSaleNum.setText(bean.getFormatSaleCount());
        tvPropertyType.setText(bean.getPropertyTypesStr());
        tvAddress.setText(bean.getAddress());

        // The rows become clickable only here, after bean is set, because both click cases pass
        // bean in the Intent.
        llSaleNum.setOnClickListener(this);
        llRentNum.setOnClickListener(this);
    }


    /**
     * Does nothing unless showPicture is set; the pager is looked up and made visible only in that
     * case.
     */
    private void setImageData() {
        if (showPicture) {
            GardenImagePagerAdapter mAdapter;
            UmengAnalysisUtil.onEvent(this,"village_album");
            // A null or empty media list falls back to a single page with the placeholder
            // drawable, so the adapter always has at least one page.
            if (bean.getMedias() != null && bean.getMedias().size() > 0) {
                mAdapter = new GardenImagePagerAdapter(getSupportFragmentManager(), bean.getMedias());
            }else{
                // 没有图片时显示默认图
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add("drawable://" + R.drawable.noimages);
                mAdapter = new GardenImagePagerAdapter(getSupportFragmentManager(), imageList);
            }
            pager = (ViewPager) findViewById(R.id.imageViewPage);
            pager.setVisibility(View.VISIBLE);
            pager.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                SystemUtil.goBack(this);
                break;
            // Sale and rent open the same activity and differ only in the HouseState passed with
            // the bean.
            case R.id.llSaleNum:
                Intent saleIntent = new Intent(this,QFGardenHouseActivity.class);
                saleIntent.putExtra(Extras.ENUM_KEY, HouseState.SALE);
                saleIntent.putExtra(Extras.OBJECT_KEY,bean);
                startActivity(saleIntent);
                break;
            case R.id.llRentNum:
                Intent rentIntent = new Intent(this, QFGardenHouseActivity.class);
                rentIntent.putExtra(Extras.ENUM_KEY, HouseState.RENT);
                rentIntent.putExtra(Extras.OBJECT_KEY,bean);
                startActivity(rentIntent);
                break;
        }
    }

    /**
     * One page per string in imgSet; the list is kept by reference, so its size at each getCount
     * call sets the page count.
     */
    public static class GardenImagePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> imgSet;

        public GardenImagePagerAdapter(FragmentManager fm, ArrayList<String> imgSet) {
            super(fm);
            this.imgSet = imgSet;
        }

        @Override
        public Fragment getItem(int position) {
            return GardenImageFragment.newInstance(imgSet.get(position));
        }

        @Override
        public int getCount() {
            return imgSet.size();
        }
    }

    public static class GardenImageFragment extends Fragment {

        /**
         * The URL goes in the arguments Bundle rather than a field so it is still there when the
         * pager's FragmentManager recreates the fragment.
         */
        public static GardenImageFragment newInstance(String url) {
            final GardenImageFragment f = new GardenImageFragment();

            final Bundle args = new Bundle();
            args.putString("url", url);
            f.setArguments(args);

            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_pager_image, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            String url = getArguments().getString("url");
            // A null or empty URL leaves the inflated image view without a loaded image.
            if(!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url , imageView, ImageOptionConstant.houseDetailOption);
            }
            return view;
        }
    }

}
