/*
 * Lets the user pick a city from a list loaded over the network, or the current city from the
 * stored user info. KSimpleNetWorkPresenter drives the load: attachView runs before loadData, and
 * the presenter calls onCreatObservable for the request and deliverResult with the response.
 * deliverResult sorts the cities by pinyin initial, records where each initial's run starts in
 * posMap, and wires the side index bar to jump there. Either kind of pick opens MainActivity with
 * the city, and a list pick also posts it on the EventBus.
 */
package com.valtavan.xinpantong.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.constant.Constant;
import com.valtavan.xinpantong.adapter3.SelectCityGridViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.pojo.CityInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.view.MyIndexBar;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements ISimpleNetWorkView<BaseResult<List<CityInfo>>>,
        AdapterView.OnItemClickListener {
    TextView currentcity_tv;
    ListView hotcity_gv;
    SelectCityGridViewAdapter gridViewAdapter;
    /**
     * Created with the activity, attached in onCreate and destroyed in onDestroy.
     */
    KSimpleNetWorkPresenter<BaseResult<List<CityInfo>>> presenter = new KSimpleNetWorkPresenter<>();
    /**
     * Maps a list position to the uppercase initial of the first city with that letter. Example:
     * sorted initials A, A, B, C give {0:A, 2:B, 3:C}. It is rebuilt on each delivery.
     */
    HashMap<Integer, String> posMap;
    MyIndexBar indexBar;
    /**
     * Popup text that the index bar and the index listener set to the touched letter.
     */
    TextView alphaShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_select_city);
        initView();
        setTitleName("选择城市");
        setLeftImageSrc(R.drawable.xpt_close_select);
        presenter.attachView(this);
        presenter.loadData();
    }

    private void initView() {
        currentcity_tv = (TextView) ViewUtility.findViewById(this, R.id.currentcity_tv);
        hotcity_gv = (ListView) ViewUtility.findViewById(this, R.id.hotcity_gv);
        ViewUtility.findViewById(this, R.id.currentcity_tv, this);
        gridViewAdapter = new SelectCityGridViewAdapter(this);
        hotcity_gv.setAdapter(gridViewAdapter);
        // Shows the stored user's city before the list has loaded.
        TextViewUtil.textInitData(currentcity_tv, UserManager.getInstance().getUserInfo(this).getCity());
        hotcity_gv.setOnItemClickListener(this);
        indexBar = (MyIndexBar) ViewUtility.findViewById(this, R.id.cityBar);
        alphaShow = (TextView) ViewUtility.findViewById(this, R.id.alphaShow);
        indexBar.setPopText(alphaShow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityInfo cityInfo = gridViewAdapter.getItem(position);
        if (cityInfo != null) {
            // The same CityInfo goes into the MainActivity intent and then onto the EventBus.
            startMainActivity(cityInfo);
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(cityInfo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.currentcity_tv:
                currentCityClick();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the city from the stored user's name and id rather than from the loaded list, so it
     * works even when the load failed.
     */
    public void currentCityClick() {
        CityInfo cityInfo = new CityInfo();
        cityInfo.setName(UserManager.getInstance().getUserInfo(this).getCity());
        cityInfo.setId(UserManager.getInstance().getUserInfo(this).getCityId());
        startMainActivity(cityInfo);
    }

    @TargetApi(16)
    public void startMainActivity(CityInfo cityInfo) {
        Intent intent = new Intent(SelectCityActivity.this, MainActivity.class);
        intent.putExtra("currentcity", cityInfo);
        startActivity(intent);
    }

    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {

    }

    @Override
    public void deliverResult(int presenterId, BaseResult<List<CityInfo>> data) {
        // A null or failed result leaves the list and index bar untouched, and onError does
        // nothing either.
        if (data != null && data.isSuccess()) {
            List<CityInfo> areaInfos = data.getData();
            posMap = new HashMap<Integer, String>();
            sortCityInfoList(areaInfos, posMap);
            // An empty posMap means no cities came back, so the bar keeps its old state.
            if (posMap == null || posMap.size() == 0) {
                return;
            }
            indexBar.setIndexes(Constant.SECTION_CONTACTS, posMap);
            indexBar.setOnIndexChangeListener(new MyIndexBar.OnIndexChangeListener() {
                @Override
                public void onChange(int index, String indexChar) {
                    alphaShow.setText(indexChar);
                    int pos = -1;
                    for (char c = indexChar.charAt(0); c <= 'Z'; c++) {
                        pos = hasData(c);
                        if (pos != -1) {
                            break;
                        }
                    }
                    if (pos >= 0)
                        hotcity_gv.setSelection(pos);
                }
            });
            if (!ArrayUtils.isEmpty(areaInfos)) {
                gridViewAdapter.setmItems(areaInfos);
            }
        }
    }

    /**
     * @return 返回匹配的字母项的index
     */
    private int hasData(char c) {
        // Linear scan of posMap for the entry whose letter starts with c; returns -1 when none
        // does.
        Set<Integer> keySet = posMap.keySet();
        int pos = -1;
        for (Integer in : keySet) {
            String str = posMap.get(in);
            if (str.charAt(0) == c) {
                pos = in;
                break;
            }
        }
        return pos;
    }

    /**
     * 将城市按拼音首字母排序 并将每个字母索引对应的item pos更新到posMap
     */
    private void sortCityInfoList(List<CityInfo> areaInfos, final HashMap<Integer, String> posMap) {
        // Sorts in place by the first character of the full pinyin only. Cities sharing that
        // character keep their input order, since Collections.sort is stable.
        Collections.sort(areaInfos, new Comparator<CityInfo>() {
            @Override
            public int compare(CityInfo lhs, CityInfo rhs) {
                char c1 = lhs.getFullPinYin().charAt(0);
                char c2 = rhs.getFullPinYin().charAt(0);
                return c1 - c2;
            }
        });
        int pos = 0;
        String firstStr = null;
        for (CityInfo cityInfo : areaInfos) {
            // The uppercased first letter is stored on the CityInfo and in posMap. containsValue
            // lets only the first position of each letter in. Example: beijing, baoding, chengdu
            // at positions 0, 1 and 2 give B at 0 and C at 2.
            firstStr = cityInfo.getFullPinYin().substring(0, 1).toUpperCase();
            cityInfo.setFirstLetter(firstStr);
            if (!posMap.containsValue(firstStr)) {
                posMap.put(pos, firstStr);
            }
            pos++;
        }

    }

    @Override
    public Observable<BaseResult<List<CityInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        // The stored "uname" value, or an empty string if unset, is URL-encoded and appended as
        // the whole query string.
        String username = getSharedPreferences("prefs", MODE_PRIVATE).getString("uname", "");
        String url = UrlConstant.BASE + "area/city?" + Uri.encode(username);
        return HttpUtils.executeHttpRequestToObservable(
                url,
                presenter.getDeliverResultType(),
                2);
    }


}
