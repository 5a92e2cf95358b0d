/*
 * Hosts a bar of footer buttons that all start hidden and are revealed by the owning screen
 * through the show methods, each of which also stores the data its button needs. A click is routed
 * through onClick by view id. The report and re-report buttons open BaoBeiAddActivity with the
 * stored BaoBeiPara, and the follow-up button opens a dialog for the stored customer id. The two
 * contact buttons open action sheets that dial or text the stored numbers. The show methods touch
 * the button fields, so they must run after onViewCreated has called initView.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.kfragment.ActionSheet;
import com.valtavan.xinpantong.pojo.GardenContacterInfo;
import com.valtavan.xinpantong.ui.activity.BaoBeiAddActivity;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.GenJinDialogFragment;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;

public class FootBtnFragment extends Fragment implements View.OnClickListener {

    private ViewGroup addBaoBeiBtn;
    private ViewGroup contact_customerBtn;
    private View noAddBaoBeiBtn;
    private ViewGroup genjinBtn;
    private ViewGroup contactBtn;
    private ViewGroup rebaobeiBtn;
    /**
     * Data carried into the report screen; it is null until a showAddBaoBei or showReBaobei call
     * stores it, and addBaoBei opens nothing while it is null.
     */
    private BaoBeiPara baoBeiPara;
    private List<GardenContacterInfo>mGardenContacterInfos;
    private String customerMobile;
    /**
     * -1 marks that showGenJin has not supplied an id; the follow-up click checks for it and shows
     * a toast instead of opening the dialog.
     */
    private int customerId = -1;

    /**
     * Re-report shares baoBeiPara and the click path with the add button, so calling this after a
     * showAddBaoBei overload replaces the earlier data for both buttons.
     */
    public void showReBaobei(String loupan_name,int loupan_id,String customer_name,String customer_mobile) {
        baoBeiPara= new BaoBeiPara(loupan_name,loupan_id,customer_name, customer_mobile);
        rebaobeiBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Plain holder for the four values addBaoBei copies into the intent; the overloads fill values
     * they do not receive with an empty string, or -1 for the id.
     */
    public class BaoBeiPara{
        public  String loupan_name;
        public  int loupan_id;
        public  String customer_name;
        public  String customer_mobile;

        public BaoBeiPara(String loupan_name, int loupan_id, String customer_name, String customer_mobile) {
            this.loupan_name = loupan_name;
            this.loupan_id = loupan_id;
            this.customer_name = customer_name;
            this.customer_mobile = customer_mobile;
        }

        public BaoBeiPara() {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpt_fragment_footbtn, container, false);
        return rootView;
    }
    public void showAddBaoBei(BaoBeiPara baoBeiPara) {
        this.baoBeiPara=baoBeiPara;
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }
    public void showAddBaoBei(String loupan_name,int loupan_id) {
        baoBeiPara= new BaoBeiPara(loupan_name,loupan_id,"","");
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }
    /**
     * When canBaoBei is false no data is stored and only the placeholder view is shown, so
     * baoBeiPara keeps whatever an earlier call left in it.
     */
    public void showAddBaoBei(String loupan_name,int loupan_id,boolean canBaoBei) {
        if(canBaoBei){
            baoBeiPara= new BaoBeiPara(loupan_name,loupan_id,"","");
            addBaoBeiBtn.setVisibility(View.VISIBLE);
        }else {
            noAddBaoBeiBtn.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Customer-only variant: the name passed for the first field is empty and the id is -1.
     */
    public void showAddBaoBei(String customer_name,String customer_mobile) {
        baoBeiPara= new BaoBeiPara("",-1,customer_name, customer_mobile);
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }

    public void showAddBaoBei(String loupan_name,int loupan_id,String customer_name,String customer_mobile) {
        baoBeiPara= new BaoBeiPara(loupan_name,loupan_id,customer_name, customer_mobile);
        addBaoBeiBtn.setVisibility(View.VISIBLE);
    }
    public void showContactAnChang(List<GardenContacterInfo>mGardenContacterInfos) {
        this.mGardenContacterInfos=mGardenContacterInfos;
        contactBtn.setVisibility(View.VISIBLE);
    }
    public void showContactCustomer(String customerMobile){
        this.customerMobile=customerMobile;
        contact_customerBtn.setVisibility(View.VISIBLE);
    }
    /**
     * Same as the one-argument form, but also replaces the button's background with the given
     * drawable resource.
     */
    public void showContactCustomer(String customerMobile,int resid){
        this.customerMobile=customerMobile;
        contact_customerBtn.setVisibility(View.VISIBLE);
        contact_customerBtn.setBackgroundResource(resid);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void showGenJin(int customerId) {
        this.customerId=customerId;
        genjinBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Each lookup passes this fragment as the listener, and every button is hidden here so that
     * only the ones a show method turns on appear.
     */
    private void initView(View view) {
        contactBtn=(ViewGroup) ViewUtility.findViewById(view, R.id.contactBtn, this);
        contactBtn.setVisibility(View.GONE);
        addBaoBeiBtn=(ViewGroup) ViewUtility.findViewById(view, R.id.addBaoBeiBtn, this);
        addBaoBeiBtn.setVisibility(View.GONE);
        noAddBaoBeiBtn= ViewUtility.findViewById(view, R.id.noAddBaoBeiBtn, this);
        noAddBaoBeiBtn.setVisibility(View.GONE);
        contact_customerBtn=(ViewGroup) ViewUtility.findViewById(view, R.id.contact_customerBtn, this);
        contact_customerBtn.setVisibility(View.GONE);
        genjinBtn=(ViewGroup) ViewUtility.findViewById(view, R.id.genjinBtn, this);
        genjinBtn.setVisibility(View.GONE);
        rebaobeiBtn=(ViewGroup) ViewUtility.findViewById(view, R.id.rebaobeiBtn, this);
        rebaobeiBtn.setVisibility(View.GONE);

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
            // Re-report takes the same path as adding a report and relies on the data showReBaobei
            // stored.
            case R.id.rebaobeiBtn:
                addBaoBei();
                break;
            case R.id.genjinBtn:

                // Opens the follow-up dialog only when showGenJin has set a real id; otherwise a
                // short toast is shown.
                if(customerId!=-1){
                    GenJinDialogFragment.newInstance(customerId).show(getFragmentManager(),"dd");
                }else {
                    KToast.showShort(getActivity(),"客户id错误");
                }
                break;
            case R.id.contact_customerBtn:
                ActionSheet.createBuilder(getActivity(), getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拨打电话", "发送短信")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet,
                                                           int index) {
                                System.out.println("customerMobile="+customerMobile);
                                // Index 0 is the first listed button (dial) and 1 the second
                                // (text); with an empty number neither action runs and the
                                // analytics event is not counted.
                                switch (index) {
                                    case 0:
                                        if (!TextUtils.isEmpty(customerMobile)) {
                                            Utils.callTel(getActivity(), customerMobile);
                                            UmengUtil.onEvent(getActivity(),UmengUtil.guest_contact_times);
                                        }
                                        break;
                                    case 1:
                                        if (!TextUtils.isEmpty(customerMobile)) {
                                            Utils.sendsms(getActivity(), customerMobile);
                                            UmengUtil.onEvent(getActivity(),UmengUtil.guest_contact_times);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }
                        }).show();
                break;
            default:
                break;
        }
    }
    private void addBaoBei() {
        // The analytics event is logged on every click, even when no data was stored and nothing
        // opens.
        UmengUtil.onEvent(getActivity(),UmengUtil.loupaninfo_baobei_times);
        if(baoBeiPara!=null){
            Intent intent=new Intent(getActivity(),BaoBeiAddActivity.class);
            intent.putExtra("loupan_name", baoBeiPara.loupan_name);
            intent.putExtra("loupan_id",baoBeiPara.loupan_id);
            intent.putExtra("CustomerInfo_name", baoBeiPara.customer_name);
            intent.putExtra("CustomerInfo_mobile",baoBeiPara.customer_mobile);
            // The fragment's arguments are merged in last, so any argument stored under one of the
            // four keys above replaces the value set here.
            intent.putExtras(getArguments());
            startActivity(intent);
        }
    }

    private void contactAnchang() {
        UmengUtil.onEvent(getActivity(),UmengUtil.loupaninfo_contact_times);
        // Each contact becomes a label of the form phone(name), and the array keeps list order, so
        // the sheet's button index maps straight back to the same entry; with two contacts,
        // tapping index 1 dials the second contact's phone.
        if(!ArrayUtils.isEmpty(mGardenContacterInfos)){
            List<String>lists=new ArrayList<String>();
            for (GardenContacterInfo contacterInfo : mGardenContacterInfos) {
                lists.add(contacterInfo.getPhone()+"("+contacterInfo.getName()+")");
            }
            String[]dd=lists.toArray(new String[lists.size()]);


            ActionSheet.createBuilder(getActivity(), getFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(dd)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // The list field is read at click time and indexed by the tapped
                            // button; an entry with an empty phone does nothing.
                            String tel=mGardenContacterInfos.get(index).getPhone();
                            if(!TextUtils.isEmpty(tel)){
                                Utils.callTel(getActivity(),tel);
                            }
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }
                    }).show();
        }

    }
}
