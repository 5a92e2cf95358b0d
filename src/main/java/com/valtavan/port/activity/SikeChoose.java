/*
 * Lets the user pick customers from a paged, filterable list and then opens the SMS composer
 * addressed to them, with text passed in by the caller. onCreate reads the "smsContent" extra and
 * builds an XListViewHelper that fetches pages from a URL built from three filter values held in
 * the application-wide selChoise. Each parsed page replaces mList4check; row clicks toggle an
 * item's checked flag, and dataChange rebuilds the phone list in checkedData, which the confirm
 * button turns into an smsto URI. The pull-down menu loads filter options, writes each choice back
 * into selChoise and reloads the list when its panel hides, so the helper must exist before the
 * menu is built.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.EmunNetHelper;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.PKTCustomerPagerResult;
import com.valtavan.port.model.PKTEnumInfoResult;
import com.valtavan.port.net.ASYNResultHandler;
import com.valtavan.port.widget.MulPullDownMenu;
import com.valtavan.port.widget.PullDownPanel;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SikeChoose extends TopBaseActivity {
    private View btnBack;
    private XListView listView1;
    private XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem> guestListViewHelper;

    /**
     * Items from the most recently parsed response, indexed by row position in the click handler;
     * finishParse replaces it rather than appending to it.
     */
    private List<PKTCustomerPagerResult.PrivateGuestItem> mList4check;
    private MyLogger mylogger = MyLogger.getLogger();
    private String smsContent;
    /**
     * Loads the option lists for the three filter menus asynchronously and hands them to
     * ASYNResultHandler callbacks.
     */
    private EmunNetHelper enumNetHelper;

    MulPullDownMenu areaMulPullDownMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_sike);
        // The caller passes the message text under "smsContent"; it is forwarded unchanged as the
        // SMS body when the user confirms.
        smsContent = getIntent().getExtras().getString("smsContent");
        mylogger.i("短信内容 ==" + smsContent);
        listView1 = (XListView) findViewById(R.id.listView1);
        guestListViewHelper = new XListViewHelper<PKTCustomerPagerResult.PrivateGuestItem>(self, mQueue) {
            @Override
            public String getUrl() {
                MyApplication qfApplication = (MyApplication) SikeChoose.this.getApplication();
                // The three filter values come from selChoise, which the pull-down menu changes,
                // so a reload after a filter choice fetches the filtered list; "15" is the page
                // size and getPage() is the current page.
                return BaseActivity.portIp + PortUrls.getTKBCustomerList(qfApplication.getXptapp().selChoise.tkbRequest.value, qfApplication.getXptapp().selChoise.tkbFangXing.value, qfApplication.getXptapp().selChoise.tkbOrigin.value, "15", String.valueOf(getPage()));
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                // No body parameters are sent; filters and paging all travel in the URL from
                // getUrl.
                return null;
            }

            @Override
            public Type getDefineType() {
                // The anonymous TypeToken subclass keeps the generic type at runtime so the
                // response can be parsed as a PKTCustomerPagerResult.
                return new TypeToken<PKTCustomerPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {
                // handledResult is the parsed response; its data list becomes the one that row
                // clicks and dataChange read.
                List<PKTCustomerPagerResult.PrivateGuestItem> data = ((PKTCustomerPagerResult) handledResult).getData();
                mList4check = data;
            }

            @Override
            public boolean isShowDivider() {
                return false;
            }

            @Override
            public boolean isShowOtherItem() {
                return false;
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // The click listener is attached only when a view is first inflated, so it cannot
                // capture a position; it reads the position from the tag, which getItemView resets
                // on every bind.
                if (convertView == null) {
                    convertView = LayoutInflater.from(self).inflate(R.layout.list_guest_item, parent, false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds the row position set below; the item at that index in
                            // mList4check is toggled, and dataChange then rebuilds the phone list
                            // and redraws.
                            int index = (Integer) v.getTag();
                            mylogger.i("选中与取消,位置 :: " + index + ",列表数量 :: " + mList4check.size());
                            PKTCustomerPagerResult.PrivateGuestItem item = mList4check.get(index);
                            item.checked = !item.checked;
                            dataChange();
                        }
                    });
                }
                CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
                PKTCustomerPagerResult.PrivateGuestItem tkPrivateGuest = getItem(position);
                // The checkbox only shows the item's state; toggling is done by the whole row's
                // click listener.
                ckb_item.setChecked(tkPrivateGuest.isChecked());
                ((TextView) convertView.findViewById(R.id.name)).setText(tkPrivateGuest.fname);
                ImageView imgRequirement = (ImageView) convertView.findViewById(R.id.imgRequirement);
                // The intention code picks the requirement icon; there is no branch for other
                // codes, so for them the background is left as it was.
                if ("RENT".equals(tkPrivateGuest.fintentionId)) {
                    imgRequirement.setBackgroundResource(R.drawable.sike_rent);
                } else if ("SALE".equals(tkPrivateGuest.fintentionId)) {
                    imgRequirement.setBackgroundResource(R.drawable.sike_sale);
                } else if ("DEMAND_RENT".equals(tkPrivateGuest.fintentionId)) {
                    imgRequirement.setBackgroundResource(R.drawable.sike_hire);
                } else if ("DEMAND_BUY".equals(tkPrivateGuest.fintentionId)) {
                    imgRequirement.setBackgroundResource(R.drawable.sike_purchase);
                }
                ((TextView) convertView.findViewById(R.id.phone)).setText(tkPrivateGuest.fphone);
                ((TextView) convertView.findViewById(R.id.require)).setText(tkPrivateGuest.guestMsg);
                ((TextView) convertView.findViewById(R.id.date)).setText(tkPrivateGuest.fupdateDate);
                // Set on every bind so a recycled row reports its new position when clicked.
                convertView.setTag(position);
                return convertView;
            }
        };
        // Hands the configured helper its list view.
        guestListViewHelper.setListView(listView1);

        enumNetHelper = new EmunNetHelper(self);
        // Built after guestListViewHelper because the panel's hide() calls
        // guestListViewHelper.reLoad().
        areaMulPullDownMenu = getBeanAreaMulPullDownMenu();
        initViews();
        initListeners();
    }


    /**
     * Phone numbers of the checked items, in list order; it is rebuilt from scratch on every
     * toggle, so it always matches the current checked flags.
     */
    private List<String> checkedData = new ArrayList<String>();

    /**
     * Walks all of mList4check, e.g. three items with the first and third checked give [phone1,
     * phone3], then redraws so the checkboxes show the new state.
     */
    private void dataChange() {
        checkedData.clear();
        for (PKTCustomerPagerResult.PrivateGuestItem item : mList4check) {
            if (item.checked) {
                checkedData.add(item.fphone);
            }
        }
        guestListViewHelper.notifyDataSetChanged();
    }

    public void initViews() {
        TextView txt = (TextView) findViewById(R.id.tvTopTitle);
        txt.setText("选择客户");
        btnBack = findViewById(R.id.btnBack);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button OKBtn = (Button) findViewById(R.id.btnSubmit);
        OKBtn.setText("确定");
        OKBtn.setVisibility(View.VISIBLE);
        OKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only builds the SMS intent when at least one customer is checked; otherwise a
                // toast asks the user to choose one.
                if (checkedData != null && checkedData.size() > 0) {
                    // Joins the phones with commas, e.g. ["111","222"] gives "111,222," and the
                    // substring below drops the trailing comma to give "111,222"; the non-empty
                    // check above keeps the substring in range.
                    StringBuffer phonesbuf = new StringBuffer("");
                    for (String phone : checkedData) {
                        phonesbuf.append(phone);
                        phonesbuf.append(",");
                    }
                    String phones = phonesbuf.toString();
                    phones = phones.substring(0, phones.length() - 1);
                    mylogger.i("分享到私客phones :: " + phones);
                    // Records an analytics event for sharing to customers before leaving the
                    // screen.
                    MobclickAgent.onEvent(self, "um_share_sike");
                    // An smsto URI with comma-separated recipients opens the SMS app addressed to
                    // every checked customer, and the sms_body extra pre-fills the text.
                    Uri uri = Uri.parse("smsto:" + phones);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", smsContent);
                    self.startActivity(it);
                } else {
                    Toast.makeText(self, "请选择客户", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void initListeners() {

    }


    /**
     * Builds the filter menu: three items (requirement, intention, origin) each open a
     * single-choice list whose options are loaded from the network, and the fourth item is hidden.
     */
    MulPullDownMenu getBeanAreaMulPullDownMenu() {
        MulPullDownMenu beanAreaMulPullDownMenu = new MulPullDownMenu(self) {
            View areaItem;
            View sellPriceItem;
            View huxinItem;
            View proportionItem;

            @Override
            protected PullDownPanel getPullDownPanel() {
                return new PullDownPanel(self) {
                    @Override
                    public void hide() {
                        super.hide();
                        unSelectedAll();
                        guestListViewHelper.reLoad();
                    }

                    @Override
                    public void initItemTitle() {
                        // Each item shows the chosen option's name, or its default category label
                        // when the choice is the 不限 entry.
                        if (!getXPTAPP().selChoise.tkbRequest.name.equals("不限")) {
                            ((TextView) areaItem.findViewById(R.id.txtXuqiu)).setText(getXPTAPP().selChoise.tkbRequest.name);
                        } else {
                            ((TextView) areaItem.findViewById(R.id.txtXuqiu)).setText("需求");
                        }
                        if (!getXPTAPP().selChoise.tkbFangXing.name.equals("不限")) {
                            ((TextView) sellPriceItem.findViewById(R.id.txtYixiang)).setText(getXPTAPP().selChoise.tkbFangXing.name);
                        } else {
                            ((TextView) sellPriceItem.findViewById(R.id.txtYixiang)).setText("意向");
                        }
                        if (!getXPTAPP().selChoise.tkbOrigin.name.equals("不限")) {
                            ((TextView) huxinItem.findViewById(R.id.txtLaiyuan)).setText(getXPTAPP().selChoise.tkbOrigin.name);
                        } else {
                            ((TextView) huxinItem.findViewById(R.id.txtLaiyuan)).setText("来源");
                        }
                    }


                };
            }


            // Uses the item views found in init, so it must not run before init.
            public void unSelectedAll() {
                areaItem.setSelected(false);
                sellPriceItem.setSelected(false);
                huxinItem.setSelected(false);
            }

            @Override
            public void init() {
                super.init();
                areaMenu = findViewById(R.id.qf_area_menu);
                areaItem = findViewById(R.id.areaItem);
                sellPriceItem = findViewById(R.id.sellPriceItem);
                huxinItem = findViewById(R.id.huxinItem);
                proportionItem = findViewById(R.id.proportionItem);
                // Only three filters are used, so the fourth menu item is hidden.
                proportionItem.setVisibility(View.GONE);
                // Requirement filter: highlights this item, lets the base class open its list,
                // then fills the list from the loaded options and shows an empty list when the
                // result is null.
                areaItem.setOnClickListener(new MulPullDownMenu.SingleListViewClickListener() {
                    ListView listView = new ListView(self);

                    @Override
                    public void onClick(View v) {
                        unSelectedAll();
                        v.setSelected(true);
                        super.onClick(v);
                        enumNetHelper.loadTKBRequest(new ASYNResultHandler() {
                            @Override
                            public void run() {
                                super.run();
                                if (getResult() != null) {
                                    List result1 = (List) getResult();
                                    dataSource = result1;
                                } else {
                                    List result1 = new ArrayList();
                                    dataSource = result1;
                                }

                                refresh();
                            }
                        });
                    }

                    @Override
                    protected void onListViewItemClick(View v) {

                        // The tag set in setValue gives the row's position; the chosen option
                        // becomes selChoise.tkbRequest, which getUrl reads on the next load.
                        PKTEnumInfoResult.PKTKEYValue qfPriceEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get((Integer) v.getTag());
                        getXPTAPP().selChoise.tkbRequest = qfPriceEnum;
                        refresh();
                        super.onListViewItemClick(v);
                    }

                    @Override
                    public boolean setValue(int position, View convertView, TextView txt, ImageView checkBox) {
                        convertView.setTag(position);
                        PKTEnumInfoResult.PKTKEYValue qfPriceEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get(position);
                        txt.setText(qfPriceEnum.name);
                        // The return value tells the base class whether this row is the current
                        // selection, matched by name rather than by object.
                        return qfPriceEnum.name.equals(getXPTAPP().selChoise.tkbRequest.name);
                    }
                });

                // Intention filter: same flow as the requirement filter, but its options come from
                // loadTKBIntention and the choice is stored in tkbFangXing.
                sellPriceItem.setOnClickListener(new MulPullDownMenu.SingleListViewClickListener() {
                    ListView listView = new ListView(self);

                    @Override
                    public void onClick(View v) {
                        unSelectedAll();
                        v.setSelected(true);
                        super.onClick(v);
                        enumNetHelper.loadTKBIntention(new ASYNResultHandler() {
                            @Override
                            public void run() {
                                super.run();
                                if (getResult() != null) {
                                    List result1 = (List) getResult();
                                    dataSource = result1;
                                } else {
                                    List result1 = new ArrayList();
                                    dataSource = result1;
                                }

                                refresh();
                            }
                        });

                    }

                    @Override
                    protected void onListViewItemClick(View v) {
                        PKTEnumInfoResult.PKTKEYValue qfPriceEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get((Integer) v.getTag());
                        // Stored as tkbFangXing, the second filter value in the list URL.
                        getXPTAPP().selChoise.tkbFangXing = qfPriceEnum;
                        refresh();
                        super.onListViewItemClick(v);
                    }

                    @Override
                    public boolean setValue(int position, View convertView, TextView txt, ImageView checkBox) {

                        convertView.setTag(position);
                        PKTEnumInfoResult.PKTKEYValue qfPriceEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get(position);
                        txt.setText(qfPriceEnum.name);
                        return qfPriceEnum.name.equals(getXPTAPP().selChoise.tkbFangXing.name);
                    }
                });

                // Origin filter: same flow again, with options from loadTKBOrigin and the choice
                // stored in tkbOrigin.
                huxinItem.setOnClickListener(new SingleListViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        unSelectedAll();
                        v.setSelected(true);
                        super.onClick(v);
                        enumNetHelper.loadTKBOrigin(new ASYNResultHandler() {
                            @Override
                            public void run() {
                                super.run();
                                if (getResult() != null) {
                                    List result1 = (List) getResult();
                                    dataSource = result1;
                                } else {
                                    List result1 = new ArrayList();
                                    dataSource = result1;
                                }

                                refresh();
                            }
                        });
                    }

                    @Override
                    public boolean setValue(int position, View convertView, TextView txt, ImageView checkBox) {
                        convertView.setTag(position);
                        PKTEnumInfoResult.PKTKEYValue qfHuxinEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get(position);
                        txt.setText(qfHuxinEnum.name);
                        return qfHuxinEnum.name.equals(getXPTAPP().selChoise.tkbOrigin.name);
                    }

                    @Override
                    protected void onListViewItemClick(View v) {
                        PKTEnumInfoResult.PKTKEYValue qfHuxinEnum = (PKTEnumInfoResult.PKTKEYValue) dataSource.get((Integer) v.getTag());
                        // Stored as tkbOrigin, the third filter value in the list URL.
                        getXPTAPP().selChoise.tkbOrigin = qfHuxinEnum;
                        refresh();
                        super.onListViewItemClick(v);
                    }
                });

            }
        };
        return beanAreaMulPullDownMenu;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When returning from SikeAddActivity or SikeInfoActivity under their request codes, the
        // list view is bound to the helper again.
        if (SikeAddActivity.code == requestCode || SikeInfoActivity.code == requestCode) {
            guestListViewHelper.setListView(listView1);
        }
    }
}
