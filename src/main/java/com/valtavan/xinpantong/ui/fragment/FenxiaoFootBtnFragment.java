/*
 * A footer bar of action buttons. initView finds six button groups, makes this fragment their
 * click listener and hides them all. The host then calls the show methods, which store the data
 * each action needs and reveal the matching button. onClick routes each tap to that stored data:
 * the report buttons open BaoBeiAddActivity, the contact buttons open action sheets for calling or
 * texting, follow-up opens a dialog and rating opens AnCangScoreActivity. The show methods touch
 * views, so they must be called after onViewCreated.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.kfragment.ActionSheet;
import com.valtavan.xinpantong.pojo.GardenContacterInfo;
import com.valtavan.xinpantong.ui.activity.AnCangScoreActivity;
import com.valtavan.xinpantong.ui.activity.BaoBeiAddActivity;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.GenJinDialogFragment;
import com.valtavan.xinpantong.ui.view.TwoStatusTextView;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;

public class FenxiaoFootBtnFragment extends Fragment implements View.OnClickListener {

    private ViewGroup addBaoBeiBtn;
    private ViewGroup contactBtn;
    /**
     * Set by showAddBaoBei or showReBaobei; addBaoBei does nothing while it is null.
     */
    private BaoBeiPara baoBeiPara;
    private List<GardenContacterInfo> mGardenContacterInfos;
    private ViewGroup contact_customerBtn;
    private String customerMobile;
    private ViewGroup genjinBtn;
    /**
     * -1 means showGenJin was never called; the follow-up tap checks for it before opening the
     * dialog.
     */
    private int customerId = -1;
    private ViewGroup rebaobeiBtn;
    private ViewGroup pingjia;
    private int baobeiId;
    private View line;

    public FenxiaoFootBtnFragment() {
    }


    /**
     * Stores the same data as the four-argument showAddBaoBei but reveals the re-report button;
     * both buttons end in addBaoBei, so the last show call decides what is sent.
     */
    public void showReBaobei(String loupan_name, int loupan_id, String customer_name, String customer_mobile) {
        baoBeiPara = new BaoBeiPara(loupan_name, loupan_id, customer_name, customer_mobile);
        rebaobeiBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpt_fragment_fenxiao_footbtn, container, false);
        return rootView;
    }

    public void showAddBaoBei(BaoBeiPara baoBeiPara) {
        this.baoBeiPara = baoBeiPara;
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }

    public void showAddBaoBei(String loupan_name, int loupan_id) {
        // Missing customer details become empty strings rather than null extras.
        this.baoBeiPara = new BaoBeiPara(loupan_name, loupan_id, "", "");
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }

    public void showAddBaoBei(String customer_name, String customer_mobile) {
        // No building is known here, so loupan_id is -1 and loupan_name is empty.
        this.baoBeiPara = new BaoBeiPara("", -1, customer_name, customer_mobile);
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }

    public void showAddBaoBei(String loupan_name, int loupan_id, String customer_name, String customer_mobile) {
        this.baoBeiPara = new BaoBeiPara(loupan_name, loupan_id, customer_name, customer_mobile);
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the list reference as given; contactAnchang reads it both to build the sheet and to
     * handle the tap.
     */
    public void showContactAnChang(List<GardenContacterInfo> mGardenContacterInfos) {
        this.mGardenContacterInfos = mGardenContacterInfos;
        contactBtn.setVisibility(View.VISIBLE);
    }


    public void showContactCustomer(String customerMobile) {
        this.customerMobile = customerMobile;
        contact_customerBtn.setVisibility(View.VISIBLE);
    }

    public void showContactCustomer(String customerMobile, int resid) {
        this.customerMobile = customerMobile;
        contact_customerBtn.setVisibility(View.VISIBLE);
    }


    /**
     * When canpingjia is false the button stays visible, its text view is switched to state 1 and
     * its image to level 1. baobeiId is kept either way, and a tap still opens the rating screen.
     */
    public void showPinjia1(int baobeiId, boolean canpingjia) {
        pingjia.setVisibility(View.VISIBLE);
        this.baobeiId = baobeiId;
        if (!canpingjia) {
            ImageView pingjiaImageVew = (ImageView) ViewUtility.findViewById(pingjia, R.id.pingjiaimageview);
            TwoStatusTextView statusTextView = (TwoStatusTextView) ViewUtility.findViewById(pingjia, R.id.pingjiatwostatustextview);
            statusTextView.setTextState(1);
            pingjiaImageVew.setImageLevel(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    public void showGenJin(int customerId) {
        this.customerId = customerId;
        genjinBtn.setVisibility(View.VISIBLE);
    }

    private void initView(View view) {
        line = ViewUtility.findViewById(view, R.id.vLine);
        contactBtn = (ViewGroup) ViewUtility.findViewById(view, R.id.contactBtn, this);
        // Every button starts hidden, and only the show methods make them visible, so a host that
        // calls none gets an empty bar.
        contactBtn.setVisibility(View.GONE);
        addBaoBeiBtn = (ViewGroup) ViewUtility.findViewById(view, R.id.addBaoBeiBtn, this);
        addBaoBeiBtn.setVisibility(View.GONE);
        contact_customerBtn = (ViewGroup) ViewUtility.findViewById(view, R.id.contact_customerBtn, this);
        contact_customerBtn.setVisibility(View.GONE);
        genjinBtn = (ViewGroup) ViewUtility.findViewById(view, R.id.genjinBtn, this);
        genjinBtn.setVisibility(View.GONE);
        rebaobeiBtn = (ViewGroup) ViewUtility.findViewById(view, R.id.rebaobeiBtn, this);
        rebaobeiBtn.setVisibility(View.GONE);
        pingjia = (ViewGroup) ViewUtility.findViewById(view, R.id.pingjia, this);
        pingjia.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactBtn:
                contactAnchang();
                break;
            case R.id.addBaoBeiBtn:
                addBaoBei();
                break;
            // Re-report and add-report share one handler; they differ only in which show method
            // filled baoBeiPara.
            case R.id.rebaobeiBtn:
                addBaoBei();
                break;
            case R.id.genjinBtn:
                // Guards against the -1 default and shows a toast instead of the dialog.
                if (customerId != -1) {
                    GenJinDialogFragment.newInstance(customerId).show(getFragmentManager(), "dd");
                } else {
                    KToast.showShort(getActivity(), "客户id错误");
                }
                break;
            case R.id.pingjia:
                pingjia();
                break;
            case R.id.contact_customerBtn:
                ActionSheet.createBuilder(
                        getActivity(), getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拨打电话", "发送短信")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet,
                                                           int index) {
                                System.out.println("customerMobile=" + customerMobile);
                                // Index follows the order given to setOtherButtonTitles: 0 calls
                                // and 1 sends an SMS. With an empty mobile number neither option
                                // does anything beyond the print.
                                switch (index) {
                                    case 0:
                                        if (!TextUtils.isEmpty(customerMobile)) {
                                            Utils.callTel(getActivity(), customerMobile);
                                            UmengUtil.onEvent(getActivity(), UmengUtil.guest_contact_times);
                                        }
                                        break;
                                    case 1:
                                        if (!TextUtils.isEmpty(customerMobile)) {
                                            Utils.sendsms(getActivity(), customerMobile);
                                            UmengUtil.onEvent(getActivity(), UmengUtil.guest_contact_times);
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet,
                                                  boolean isCancel) {

                            }
                        })
                        .show();
                break;
        }
    }

    private void pingjia() {
        Intent intent = new Intent(getActivity(), AnCangScoreActivity.class);
        intent.putExtra("baobei_id", baobeiId);
        startActivity(intent);
    }

    private void addBaoBei() {
        // The analytics event is sent on every tap, even when baoBeiPara is null and no screen
        // opens.
        UmengUtil.onEvent(getActivity(), UmengUtil.loupaninfo_baobei_times);
        if (baoBeiPara != null) {
            Intent intent = new Intent(getActivity(), BaoBeiAddActivity.class);
            intent.putExtra("loupan_name", baoBeiPara.loupan_name);
            intent.putExtra("loupan_id", baoBeiPara.loupan_id);
            intent.putExtra("CustomerInfo_name", baoBeiPara.customer_name);
            intent.putExtra("CustomerInfo_mobile", baoBeiPara.customer_mobile);
            // Added after the individual extras, so an argument key that matches one of the four
            // names above overwrites that value.
            intent.putExtras(getArguments());
            startActivity(intent);
        }
    }


    private void contactAnchang() {
        UmengUtil.onEvent(getActivity(), UmengUtil.loupaninfo_contact_times);
        // With a null or empty contact list the analytics event is still logged, but no sheet is
        // shown.
        if (!ArrayUtils.isEmpty(mGardenContacterInfos)) {
            List<String> lists = new ArrayList<>();
            for (GardenContacterInfo contacterInfo : mGardenContacterInfos) {
                // Each label reads phone(name); a contact with phone "400123" and name "Sales"
                // becomes "400123(Sales)".
                lists.add(contacterInfo.getPhone() + "(" + contacterInfo.getName() + ")");
            }
            String[] dd = lists.toArray(new String[lists.size()]);

            ActionSheet.createBuilder(
                    getActivity(), getFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(dd)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet,
                                                       int index) {
                            // The button index equals the list position because labels were built
                            // in list order, so the list must not be replaced while the sheet is
                            // open.
                            String tel = mGardenContacterInfos.get(index).getPhone();
                            if (!TextUtils.isEmpty(tel)) {
                                Utils.callTel(getActivity(), tel);
                            }

                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet,
                                              boolean isCancel) {

                        }
                    })
                    .show();

        }
    }

    /**
     * Holds the parameters for the report screen; addBaoBei reads its public fields directly. As a
     * non-static inner class, each instance is tied to a fragment instance.
     */
    public class BaoBeiPara {
        public BaoBeiPara() {
        }

        public BaoBeiPara(String loupan_name, int loupan_id, String customer_name, String customer_mobile) {
            this.loupan_name = loupan_name;
            this.loupan_id = loupan_id;
            this.customer_name = customer_name;
            this.customer_mobile = customer_mobile;
        }

        public String loupan_name;
        public int loupan_id;
        public String customer_name;
        public String customer_mobile;
    }

    /**
     * Only reveals the line view; nothing in this class hides it again.
     */
    public void showLine() {
        line.setVisibility(View.VISIBLE);
    }
}
