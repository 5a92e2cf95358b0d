/*
 * First step of publishing a house listing: the agent edits a title, labels, selling points (sale
 * only), facilities, rent type and lease (rent only) and a list of titled house comments, then
 * moves on to ReleaseHomesPictureActivity. onCreate picks the source: an edit fills the page from
 * the passed RoomDetail, while a join request loads the house summary and the comment catalog over
 * Volley and then restores any draft cached for that room. Chooser activities report back through
 * onActivityResult, and the comment rows share state through view tags and two key maps. EventBus
 * registration in initViews is undone in onDestroy.
 */
package com.valtavan.port.activity;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.MyAutoWrapView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.activity.HouseCommentActivity;
import com.valtavan.erp.model.CheckImage;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.HouseCommentBean;
import com.valtavan.erp.model.HouseCommentBean.RENTEntity;
import com.valtavan.erp.model.HouseCommentBean.SALEEntity;
import com.valtavan.erp.model.LocalHouseComment;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.BrightspotnItem;
import com.valtavan.port.model.BrightspotnResult;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;
import com.valtavan.port.model.FabuHouseFinish;
import com.valtavan.port.model.RoomBean;
import com.valtavan.port.model.RoomDetail;
import com.valtavan.port.model.RoomEditInfo;
import com.valtavan.port.model.RoomLabel;
import com.valtavan.port.model.SellingPoint;
import com.valtavan.port.model.Shesi;
import com.valtavan.port.net.GsonRequest;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的房源列表编辑页面
 */
public class ReleaseHomesMessageActivity extends TopBaseActivity implements
        OnClickListener {

    private ImageButton btnBack;
    private View rlayLabel;
    private EditText mEtTitle;
    private TextView tvJoinxiaoqu, tvJoincommonInfo;
    private Button btnSubmit;
    private MyAutoWrapView labelView;
    private MyLogger mylogger = MyLogger.getLogger();
    private LayoutInflater mInflater = null;
    /**
     * Holds one inflated item_house_comment row per comment. Each row carries two view tags, its
     * 1-based position and its catalog key, and position minus one is its child index in this
     * layout.
     */
    private LinearLayout mllHouseComment;
    /**
     * 是否是来自联盟(查询联盟详情)
     */
    private boolean isFromJoin = false;
    /**
     * 是否是来自编辑(查询给编辑赋数据)
     */
    private boolean isFromEdit = false;
    /**
     * 二手房/租房
     */
    private String mBizType = "sale";
    /**
     * 房源ID
     */
    private String mRoomId = "";

    private ArrayList<EnumsResult.DescValue> chooseLabelValues;// 被选中的房源标签的集合

    private ArrayList<BrightspotnResult.Brightspotn> chooseBrightspotnValues;// 被选中的卖点的集合

    private MyAutoWrapView brightSpotnView;

    private View brightspotn;

    private RelativeLayout rlayShesi, rlayRentway, rlayLease;

    private ArrayList<EnumsResult.DescValue> chooseShesiValues;// 被选中的房源设施的集合

    /** 租金方式 */

    private TextView inputRentway;

    private TextView inputLease;
    /**
     * Collects the comma-joined ids of the chosen labels, selling points and facilities plus the
     * rent type and lease ids. gotoNext passes them on, Cache2Local saves the rent type and lease,
     * and verifyData requires the rent type and lease for rent.
     */
    private RoomBean roomInfo = new RoomBean();

    /**
     * 查询联盟返回的结果信息
     */
    private HouseBean joinHouseBean;

    private ImageView mIvAddHouseComment;

    /**
     * Created on the first call to showAddHouseCommentDialog and reused after that; onStop
     * dismisses it if it is showing.
     */
    private Dialog dialog;
    /**
     * 二手房房评集合
     */
    private List<HouseCommentBean.SALEEntity> houseCommentSaleList = new ArrayList<SALEEntity>();
    /**
     * 租房房评集合
     */
    private List<HouseCommentBean.RENTEntity> houseCommentRentList = new ArrayList<RENTEntity>();

    /**
     * 选中的标题的key
     */
    private String chooseKey;

    /**
     * Looked up again from the dialog each time the dialog is about to be shown, together with a
     * fresh item click listener.
     */
    private ListView lvHouseComment;

    private MyAutoWrapView shesiWrapView;

    /**
     * 网络请求过来的数据，用于和暂存数据做比较，去掉已经选中的数据
     */
    private HashMap<String, String> tempHouseCommentMap = new HashMap<>();

    /**
     * 选中的title和value的映射map
     */
    private HashMap<String, String> houseCommentMap = new HashMap<>();

    /**
     * Keys of every comment row except the one being edited, cloned from tempHouseCommentMap when
     * the dialog opens. A pick whose key is in here is refused, and the adapter marks these keys
     * with the unselect icon.
     */
    private HashMap<String, String> exceptChooseCommentMap = new HashMap<>();

    /**
     * 当前listview的position
     */
    int pos;

    /**
     * 房源详情信息
     */
    private RoomDetail roomDetail;

    /**
     * Set by verifyData once any comment has text. It is cleared at the start of each check.
     */
    private boolean haveHouseComment = false;


    /**
     * Rebuilt on every showing of the dialog so it holds that moment's chooseKey and
     * exceptChooseCommentMap.
     */
    private HouseCommentAdapter houseCommentAdapter;

    /**
     * SALE or RENT, derived from bizType in onCreate and sent as the houseState parameter by
     * loadJoinHouse.
     */
    private HouseState houseState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangyuan_edit_message);


        // Clears the static reload flags of the house list and house detail pages when this page
        // opens.
        MyHousesActivity.shouldReloadHousesList = false;
        FangyuanDetailActivity.shouldReloadHouseInfo = false;
        // The two flags choose how the page is filled; roomDetail is only used by the edit path.
        isFromJoin = getIntent().getBooleanExtra(Extras.BOOLEAN_KEY_FROM_JOIN, false);
        isFromEdit = getIntent().getBooleanExtra("Edit", false);
        roomDetail = (RoomDetail) getIntent().getSerializableExtra("roomDetail");
        // bizType stays lower-case, sale or rent, for every check on this page; it is upper-cased
        // only when sent to the server or to the next page.
        mBizType = getIntent().getStringExtra("bizType");
        mRoomId = getIntent().getStringExtra("roomId");


        // A missing or empty bizType defaults to sale; any other value than sale gives
        // HouseState.RENT.
        if (mBizType == null || "".equals(mBizType)) {
            mBizType = "sale";
            houseState = HouseState.SALE;
        } else if ("sale".equals(mBizType)) {
            houseState = HouseState.SALE;
        } else houseState = HouseState.RENT;


        // Views must be bound before initEditData or the request responses write into them, and
        // listeners before the user can tap.
        initViews();
        initListeners();
        // Edit wins when both flags are set. With neither flag set nothing is loaded and no
        // comment rows are created.
        if (isFromEdit) {//编辑过来的请求
            initEditData(roomDetail);
        } else if (isFromJoin) {//联盟过来的请求
            // The two requests run independently. The comment rows are only built when
            // loadHouseComment succeeds, because addHouseComment and addLocalHouseComment pick
            // from the catalog it fills.
            loadJoinHouse();
            loadHouseComment();
        }

    }

    /**
     * Binds the views, sets the next button's text, hides the selling-point row and shows the
     * facility, rent type and lease block for rent, then registers with EventBus.
     */
    public void initViews() {  //发布房源 1
        mInflater = LayoutInflater.from(this);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText("下一步");
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        mEtTitle = (EditText) findViewById(R.id.inputFangyuanTitle);
        tvJoinxiaoqu = (TextView) findViewById(R.id.tvJoinxiaoqu);
        tvJoincommonInfo = (TextView) findViewById(R.id.tvJoincommonInfo);
        labelView = (MyAutoWrapView) findViewById(R.id.labelView);
        labelView.setColorId(getResources().getColor(R.color.red_bg));
        brightSpotnView = (MyAutoWrapView) findViewById(R.id.brightSpotnView);
        shesiWrapView = (MyAutoWrapView) findViewById(R.id.shesiWrapView);
        inputLease = (TextView) findViewById(R.id.inputLease);
        inputRentway = (TextView) findViewById(R.id.inputRentway);
        rlayLabel = findViewById(R.id.rlayLabel);
        brightspotn = findViewById(R.id.brightspotn);

        // Selling points are offered only for sale; for rent the row is hidden and
        // chooseBrightspotnValues stays null unless a draft or edit fills it.
        if ("rent".equals(mBizType)) {
            brightspotn.setVisibility(View.GONE);
        }
        mIvAddHouseComment = (ImageView) findViewById(R.id.ivAddHouseComment);
        mllHouseComment = (LinearLayout) findViewById(R.id.rlHouseComment);
        rlayShesi = (RelativeLayout) findViewById(R.id.rlayShesi);
        rlayRentway = (RelativeLayout) findViewById(R.id.rlayRentway);
        rlayLease = (RelativeLayout) findViewById(R.id.rlayLease);

        if ("rent".equals(mBizType)) {
            View llSheshiRentwayLease = findViewById(R.id.llSheshiRentwayLease);
            llSheshiRentwayLease.setVisibility(View.VISIBLE);
        }
        // Paired with the unregister in onDestroy; without it onEventMainThread would never
        // receive FabuHouseFinish.
        EventBus.getDefault().register(this);
    }

    /**
     * Restores the draft Cache2Local wrote for this mRoomId and then builds the comment rows. It
     * runs after the catalog has arrived, so the rows can be matched against it. Without a draft
     * file, or with a draft holding no comments, it adds blank rows up to the catalog size but at
     * most three: a catalog of 2 gives 2 rows, of 7 gives 3.
     */
    private void initLocalCommentData() {//读取本地暂存的数据和房评
        // Same path Cache2Local writes: the app cache dir plus message_ and the room id.
        File file = new File(getCacheDir() + "/message_" + mRoomId);
        if (file.exists()) {
            BufferedInputStream bis;
            LocalHouseComment localHouseComment;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                // Reads the whole file in 1 KB chunks into memory before parsing it as one JSON
                // document.
                byte[] buf = new byte[1024];
                int len = 0;
                ByteArrayOutputStream cacheBytes = new ByteArrayOutputStream();
                while ((len = bis.read(buf)) != -1) {
                    cacheBytes.write(buf, 0, len);
                }

                bis.close();
                // Decodes with the platform default charset, the same one Cache2Local's getBytes()
                // used when writing.
                String cacheComment = cacheBytes.toString();
                localHouseComment = new Gson().fromJson(cacheComment, new TypeToken<LocalHouseComment>() {
                }.getType());

                String title = localHouseComment.getTitle();//标题
                if (!TextUtils.isEmpty(title)) {
                    mEtTitle.setText(title);
                    mEtTitle.setSelection(title.length());
                }

                List<LocalHouseComment.RoomLableEntity> roomLableList = localHouseComment.getRoomLable();//房源标签
                List<LocalHouseComment.SellingPointsEntity> sellingPointsList = localHouseComment.getSellingPoints();//房源卖点
                List<LocalHouseComment.SheshiEntity> sheshiList = localHouseComment.getSheshi();//设施标签
                // The cached entries are copied into a RoomEditInfo so
                // initLableAndSellingPointData can fill the chips, the chooseXValues lists and
                // roomInfo the same way as other sources.
                RoomEditInfo roomEditInfo = new RoomEditInfo();
                List<RoomLabel> roomLableDetialList = new ArrayList<>();
                List<SellingPoint> SellingList = new ArrayList<>();
                List<Shesi> shesList = new ArrayList<>();
                if (roomLableList != null && roomLableList.size() > 0) {//标签
                    for (int i = 0; i < roomLableList.size(); i++) {
                        RoomLabel roomLabel = new RoomLabel();
                        roomLabel.setRoomLabelId(roomLableList.get(i).getId());
                        roomLabel.setRoomLabelName(roomLableList.get(i).getName());
                        roomLableDetialList.add(roomLabel);
                    }
                }
                if (sellingPointsList != null && sellingPointsList.size() > 0) {//卖点
                    for (int i = 0; i < sellingPointsList.size(); i++) {
                        SellingPoint sellingPoint = new SellingPoint();
                        sellingPoint.setSellingPointId(sellingPointsList.get(i).getId());
                        sellingPoint.setSellingPointName(sellingPointsList.get(i).getName());
                        SellingList.add(sellingPoint);
                    }
                }
                roomEditInfo.setRoomLableDetialList(roomLableDetialList);
                roomEditInfo.setSellingPointList(SellingList);


                // Facilities, rent type and lease are restored only for rent. Rent type and lease
                // are kept only when both id and name are non-empty, so a half-saved entry shows
                // nothing.
                if ("rent".equals(mBizType)) {//租房暂存
                    if (sheshiList != null && sheshiList.size() > 0) {
                        for (int i = 0; i < sheshiList.size(); i++) {
                            Shesi shes = new Shesi();
                            shes.setFacilityId(sheshiList.get(i).getId());
                            shes.setFacilityName(sheshiList.get(i).getName());
                            shesList.add(shes);
                        }
                    }
                    roomEditInfo.setFacilityList(shesList);
                    LocalHouseComment.RentWayEntity rentWay = localHouseComment.getRentType();
                    if (rentWay != null && !TextUtils.isEmpty(rentWay.getRentTypeId()) && !TextUtils.isEmpty(rentWay.getRentTypeName())) {
                        roomEditInfo.setRentTypeId(rentWay.getRentTypeId());
                        roomEditInfo.setRentTypeName(rentWay.getRentTypeName());
                        inputRentway.setText(rentWay.getRentTypeName());
                    }

                    LocalHouseComment.LeaseEntity lease = localHouseComment.getLease();
                    if (lease != null && !TextUtils.isEmpty(lease.getLeaseId()) && !TextUtils.isEmpty(lease.getLeaseName())) {
                        roomEditInfo.setLeaseId(lease.getLeaseId());
                        roomEditInfo.setLeaseName(lease.getLeaseName());
                        inputLease.setText(lease.getLeaseName());
                    }

                }

                // Runs before the comment rows are built; it touches only chips, selections and
                // roomInfo, not the comment maps.
                initLableAndSellingPointData(roomEditInfo);

                int i;
                List<LocalHouseComment.CommentEntity> localCommentList = localHouseComment.getComment();//房评
                // Cached comments are restored first, in cached order. With three or fewer, blank
                // rows are added until the loop has run three times: one cached comment gives one
                // restored row and two addHouseComment calls, five give five rows. A cached key
                // missing from the catalog, or already shown, adds no row.
                if (localCommentList != null && localCommentList.size() > 0) {
                    if (localCommentList.size() > 3) {
                        for (i = 0; i < localCommentList.size(); i++) {
                            addLocalHouseComment(localCommentList.get(i));
                        }
                    } else {

                        for (i = 0; i < localCommentList.size(); i++) {
                            addLocalHouseComment(localCommentList.get(i));
                        }
                        for (i = localCommentList.size(); i < 3; i++) {
                            addHouseComment();
                        }
                    }
                } else {
                    // No cached comments: add as many blank rows as the catalog allows, at most
                    // three.
                    if ("sale".equals(mBizType)) {
                        if (houseCommentSaleList.size() < 3) {
                            for (i = 0; i < houseCommentSaleList.size(); i++) {
                                addHouseComment();
                            }
                        } else {
                            for (i = 0; i < 3; i++) {
                                addHouseComment();
                            }
                        }
                    } else if ("rent".equals(mBizType)) {
                        if (houseCommentRentList.size() < 3) {
                            for (i = 0; i < houseCommentRentList.size(); i++) {
                                addHouseComment();
                            }
                        } else {
                            for (i = 0; i < 3; i++) {
                                addHouseComment();
                            }
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // No draft yet: same rule as an empty cached comment list, the smaller of the catalog
            // size and three.
            if ("sale".equals(mBizType)) {
                if (houseCommentSaleList.size() < 3) {
                    for (int i = 0; i < houseCommentSaleList.size(); i++) {
                        addHouseComment();
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        addHouseComment();
                    }
                }
            } else if ("rent".equals(mBizType)) {
                if (houseCommentRentList.size() < 3) {
                    for (int i = 0; i < houseCommentRentList.size(); i++) {
                        addHouseComment();
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        addHouseComment();
                    }
                }
            }
        }
    }

    /**
     * Wires each chooser row to its activity, opened with startActivityForResult and the chooser's
     * own code; results are told apart by resultCode in onActivityResult.
     */
    public void initListeners() {

        rlayLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseLabelActivity.class);
                intent.putExtra("bizType", mBizType);
                // The current selection goes along so the chooser can show what is already picked.
                intent.putExtra("chooseLabelValues", chooseLabelValues);
                startActivityForResult(intent, ChooseLabelActivity.code);
            }
        });

        findViewById(R.id.brightspotn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseBrightspotnActivity.class);
                intent.putExtra("bizType", mBizType);
                // Sends the selling-point selection, which is null until something was picked or
                // restored.
                intent.putExtra("chooseBrightspotnValues", chooseBrightspotnValues);
                startActivityForResult(intent, ChooseBrightspotnActivity.code);
            }
        });

        rlayShesi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseShesiActivity.class);
                intent.putExtra("chooseShesiValues", chooseShesiValues);
                // Only the facility chooser receives the current selection; the rent type and
                // lease choosers get no extras.
                startActivityForResult(intent, ChooseShesiActivity.code);

            }
        });

        rlayRentway.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseRentTypeActivity.class);
                startActivityForResult(intent, ChooseRentTypeActivity.code);

            }
        });

        rlayLease.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseLeaseActivity.class);
                startActivityForResult(intent, ChooseLeaseActivity.code);

            }
        });

        mIvAddHouseComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each tap adds one row for the next catalog key no row uses yet, or nothing once
                // every key is shown.
                addHouseComment();

            }
        });

        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNext();
            }
        });

        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the join flow caches a draft on the back button; an edit leaves the cache
                // file as it was.
                if (isFromJoin) {
                    Cache2Local();
                }

                finish();

            }
        });

    }

    @Override
    public boolean handleBackInBase() {
        return false;
    }


    /**
     * 添加房评
     */
    private void addHouseComment() {//点击增加 房评


        // Inflates a row and wires its title, text and delete clicks, then attaches it only if the
        // catalog still has a key no row uses. Otherwise the inflated row is dropped and neither
        // map changes.
        final RelativeLayout childView = (RelativeLayout) mInflater.inflate(R.layout.item_house_comment, null);
        RelativeLayout rlChooseComment = (RelativeLayout) childView.findViewById(R.id.rlChangeComment);
        TextView tvKey = (TextView) childView.findViewById(R.id.tvKey);
        TextView tvValue = (TextView) childView.findViewById(R.id.tvValue);
        final ImageView ivDelete = (ImageView) childView.findViewById(R.id.ivDelete);
        rlChooseComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // chooseKey records which row the dialog edits; the dialog marks that key as
                // selected and treats the other rows' keys as taken.
                chooseKey = (String) childView.getTag(R.id.house_comment_key);
                // The position tag is 1-based, so the dialog later reads child position - 1.
                showAddHouseCommentDialog(((Integer) childView.getTag(R.id.position_at_house_comment)));
            }
        });

        tvValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(self, HouseCommentActivity.class);

                // HouseCommentActivity receives the row's title as value and its current text as
                // content.
                intent.putExtra("value", tempHouseCommentMap.get(childView.getTag(R.id.house_comment_key)));
                intent.putExtra("content", ((TextView) view).getText().toString().trim());
                // The row's 1-based position doubles as the request code, and onActivityResult
                // writes the returned text into child pos - 1. pos is one field, so the most
                // recently opened row is the one that receives the text.
                pos = (Integer) childView.getTag(R.id.position_at_house_comment);
                startActivityForResult(intent, pos);
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Every row after this one moves up one place. Example: rows tagged 1, 2, 3;
                // deleting row 2 gives currentCount 2 and totalCount 3, the loop visits child
                // index 2 and changes its tag from 3 to 2, then row 2 is removed.
                int currentCount = ((Integer) childView.getTag(R.id.position_at_house_comment));
                int totalCount = mllHouseComment.getChildCount();
                if (totalCount > currentCount) {

                    for (int i = currentCount; i < totalCount; i++) {
                        RelativeLayout childView = (RelativeLayout) mllHouseComment.getChildAt(i);
                        int j = ((Integer) childView.getTag(R.id.position_at_house_comment)) - 1;
                        childView.setTag(R.id.position_at_house_comment, j);
                    }
                }
                // Both maps drop the row's key so it becomes free for addHouseComment and the
                // dialog again.
                mllHouseComment.removeView(childView);
                tempHouseCommentMap.remove(childView.getTag(R.id.house_comment_key));
                houseCommentMap.remove(childView.getTag(R.id.house_comment_key));

            }
        });

        // Keys already shown, taken from tempHouseCommentMap, which holds one entry per attached
        // row.
        List<String> existHouseCommentKeyList = new ArrayList<>();
        List<String> houseCommentKeyList = new ArrayList<>();

        //获取已经暂存了的房评数据
        Iterator<Map.Entry<String, String>> tempIter = tempHouseCommentMap.entrySet().iterator();
        while (tempIter.hasNext()) {
            Map.Entry<String, String> entry = tempIter.next();
            String key = entry.getKey();
            existHouseCommentKeyList.add(key);
        }

        SALEEntity houseSaleComment = null;
        RENTEntity houseRentComment = null;
        int i;
        if ("sale".equals(mBizType)) {
            for (i = 0; i < houseCommentSaleList.size(); i++) {
                houseCommentKeyList.add(houseCommentSaleList.get(i).getKey());
            }
            // Catalog keys minus the shown keys leaves the free keys in catalog order, and the
            // loop below picks the entry for the first of them. Example: catalog a, b, c with a
            // shown gives b; with all three shown the list is empty and nothing is attached.
            houseCommentKeyList.removeAll(existHouseCommentKeyList);
            for (i = 0; i < houseCommentSaleList.size(); i++) {
                if (houseCommentKeyList != null && houseCommentKeyList.size() > 0 && houseCommentSaleList.get(i).getKey().equals(houseCommentKeyList.get(0))) {
                    houseSaleComment = houseCommentSaleList.get(i);
                }
            }

            //再次判断数据尽量避免重复
            if (houseSaleComment != null && !tempHouseCommentMap.containsKey(houseSaleComment.getKey())) {
                tvKey.setText(houseSaleComment.getValue());
                mllHouseComment.addView(childView);
                // getChildCount right after addView is the new row's 1-based position, which
                // becomes its tag.
                int childCount = mllHouseComment.getChildCount();
                if (childCount == 2) {
                    //禁止删除
                    ivDelete.setVisibility(View.GONE);
                }
                childView.setTag(R.id.position_at_house_comment, childCount);
                childView.setTag(R.id.house_comment_key, houseSaleComment.getKey());
                // A new row starts with empty text in houseCommentMap, while tempHouseCommentMap
                // records its title so later rows skip this key.
                houseCommentMap.put(houseSaleComment.getKey(), "");
                tempHouseCommentMap.put(houseSaleComment.getKey(), houseSaleComment.getValue());

            }
        } else if ("rent".equals(mBizType)) {
            // The rent branch looks up and attaches inside the same loop. After the first attach
            // the key is in tempHouseCommentMap, so later iterations skip it and at most one row
            // is added per call.
            for (i = 0; i < houseCommentRentList.size(); i++) {
                houseCommentKeyList.add(houseCommentRentList.get(i).getKey());
            }
            houseCommentKeyList.removeAll(existHouseCommentKeyList);
            for (i = 0; i < houseCommentRentList.size(); i++) {
                if (houseCommentKeyList != null && houseCommentKeyList.size() > 0 && houseCommentRentList.get(i).getKey().equals(houseCommentKeyList.get(0))) {
                    houseRentComment = houseCommentRentList.get(i);
                }
                if (houseRentComment != null && !tempHouseCommentMap.containsKey(houseRentComment.getKey())) {
                    tvKey.setText(houseRentComment.getValue());
                    mllHouseComment.addView(childView);
                    int childCount = mllHouseComment.getChildCount();
                    if (childCount == 2) {
                        //禁止删除
                        ivDelete.setVisibility(View.GONE);
                    }
                    childView.setTag(R.id.position_at_house_comment, childCount);
                    childView.setTag(R.id.house_comment_key, houseRentComment.getKey());
                    houseCommentMap.put(houseRentComment.getKey(), "");
                    tempHouseCommentMap.put(houseRentComment.getKey(), houseRentComment.getValue());
                }
            }
        }
    }


    /**
     * Like addHouseComment, but for a saved comment: the row takes the given key and text and is
     * attached only if that key is in the current catalog and not already shown.
     */
    private void addLocalHouseComment(LocalHouseComment.CommentEntity commentEntity) {//房评空间

        final RelativeLayout childView = (RelativeLayout) mInflater.inflate(R.layout.item_house_comment, null);
        RelativeLayout rlChooseComment = (RelativeLayout) childView.findViewById(R.id.rlChangeComment);
        TextView tvKey = (TextView) childView.findViewById(R.id.tvKey);
        TextView tvValue = (TextView) childView.findViewById(R.id.tvValue);
        ImageView ivDelete = (ImageView) childView.findViewById(R.id.ivDelete);
        rlChooseComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseKey = (String) childView.getTag(R.id.house_comment_key);
                int count = ((Integer) childView.getTag(R.id.position_at_house_comment));
                showAddHouseCommentDialog(count);
            }
        });

        tvValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(self, HouseCommentActivity.class);

                intent.putExtra("value", tempHouseCommentMap.get(childView.getTag(R.id.house_comment_key)));
                intent.putExtra("content", ((TextView) view).getText().toString().trim());
                pos = (Integer) childView.getTag(R.id.position_at_house_comment);
                startActivityForResult(intent, pos);
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                int currentCount = ((Integer) childView.getTag(R.id.position_at_house_comment));
                int totalCount = mllHouseComment.getChildCount();
                if (totalCount > currentCount) {

                    for (int i = currentCount; i < totalCount; i++) {
                        RelativeLayout childView = (RelativeLayout) mllHouseComment.getChildAt(i);
                        int j = ((Integer) childView.getTag(R.id.position_at_house_comment)) - 1;
                        childView.setTag(R.id.position_at_house_comment, j);
                    }
                }
                mllHouseComment.removeView(childView);
                tempHouseCommentMap.remove(childView.getTag(R.id.house_comment_key));
                houseCommentMap.remove(childView.getTag(R.id.house_comment_key));

            }
        });

        // An empty saved key matches no catalog entry, so no row is added for it.
        String commonEntityKey = commentEntity.getKey();

        SALEEntity houseSaleComment = null;
        RENTEntity houseRentComment = null;
        int i;
        if ("sale".equals(mBizType)) {
            for (i = 0; i < houseCommentSaleList.size(); i++) {

                if (!TextUtils.isEmpty(commonEntityKey) && houseCommentSaleList.get(i).getKey().equals(commonEntityKey)) {
                    houseSaleComment = houseCommentSaleList.get(i);
                }
            }
            // If the key is already shown the inflated row is dropped, so duplicate saved keys
            // yield one row.
            if (houseSaleComment != null && !tempHouseCommentMap.containsKey(houseSaleComment.getKey())) {
                tvKey.setText(houseSaleComment.getValue());
                tvValue.setText(commentEntity.getValue());
                mllHouseComment.addView(childView);

                int childCount = mllHouseComment.getChildCount();
                if (childCount == 2) {
                    //禁止删除
                    ivDelete.setVisibility(View.GONE);
                }
                childView.setTag(R.id.position_at_house_comment, childCount);
                childView.setTag(R.id.house_comment_key, houseSaleComment.getKey());
                // houseCommentMap keeps the saved text, so verifyData and Cache2Local see it
                // without the editor being reopened.
                houseCommentMap.put(commentEntity.getKey(), commentEntity.getValue());
                tempHouseCommentMap.put(houseSaleComment.getKey(), houseSaleComment.getValue());
            }
        } else if ("rent".equals(mBizType)) {
            for (i = 0; i < houseCommentRentList.size(); i++) {

                if (!TextUtils.isEmpty(commonEntityKey) && houseCommentRentList.get(i).getKey().equals(commonEntityKey)) {
                    houseRentComment = houseCommentRentList.get(i);
                }
            }
            if (houseRentComment != null && !tempHouseCommentMap.containsKey(houseRentComment.getKey())) {
                tvKey.setText(houseRentComment.getValue());
                tvValue.setText(commentEntity.getValue());
                mllHouseComment.addView(childView);

                int childCount = mllHouseComment.getChildCount();
                if (childCount == 2) {
                    //禁止删除
                    ivDelete.setVisibility(View.GONE);
                }
                childView.setTag(R.id.position_at_house_comment, childCount);
                childView.setTag(R.id.house_comment_key, houseRentComment.getKey());
                // The rent branch matches the sale branch but searches the rent catalog.
                houseCommentMap.put(commentEntity.getKey(), commentEntity.getValue());
                tempHouseCommentMap.put(houseRentComment.getKey(), houseRentComment.getValue());
            }
        }
    }

    /**
     * Only the join flow is checked by verifyData; an edit goes straight on. Either way the page
     * is cached, then the next page gets the upper-cased bizType, the title, the roomInfo ids and
     * houseCommentMap.
     */
    public void gotoNext() {//点击下一步 跳转到第二页
        if (!isFromJoin || verifyData()) {
            Cache2Local();

            Intent intent = new Intent(this, ReleaseHomesPictureActivity.class);
            intent.putExtra("isFromJoin", isFromJoin);
            intent.putExtra("isFromEdit", isFromEdit);
            // The next page receives SALE or RENT, not the lower-case value used here.
            intent.putExtra("bizType", mBizType.toUpperCase());
            intent.putExtra("appsessionid", sessionId);
            intent.putExtra("houseId", mRoomId);
            intent.putExtra("title", mEtTitle.getText().toString().trim());
            // The comma-joined id strings built in onActivityResult or the init methods.
            intent.putExtra("roomLable", roomInfo.getRoomLable());
            intent.putExtra("sellingPoints", roomInfo.getSellingPoints());
            if ("rent".equals(mBizType)) {
                intent.putExtra("sheshi", roomInfo.getFacility());
                intent.putExtra("rentWay", roomInfo.getRenttype());
                intent.putExtra("lease", roomInfo.getLease());
            }
            intent.putExtra("houseCommentMap", houseCommentMap);

            if (isFromJoin && joinHouseBean != null) {
                intent.putExtra("roomId", joinHouseBean.getRoomId());
                // isShikan is set only when checkImage is non-empty and images2 lists at least one
                // check image; otherImageList goes on whenever images2 exists.
                if (!TextUtils.isEmpty(joinHouseBean.checkImage) && joinHouseBean.images2 != null) {
                    boolean isShikan = joinHouseBean.images2.checkImageList != null && joinHouseBean.images2.checkImageList.size() > 0;
                    if (isShikan) {
                        intent.putExtra("isShikan", true);
                        ArrayList<CheckImage> checkImageList = joinHouseBean.images2.checkImageList;
                        intent.putExtra("checkImageList", checkImageList);
                    }
                }
                if (joinHouseBean.images2 != null) {
                    intent.putExtra("otherImageList", joinHouseBean.images2.otherImageList);
                }

            }

            if (isFromEdit) {
                intent.putExtra("roomId", roomInfo.getInternalID());
                if (roomDetail != null) {
                    // For edits isShikan comes from the detail's isSurveyRoomComment, and the
                    // whole detail travels along.
                    intent.putExtra("isShikan", roomDetail.isSurveyRoomComment);
                    intent.putExtra("roomDetail", roomDetail);
                }
            }

            startActivity(intent);
        }

    }

    /**
     * 将此页面的内容暂存到本地
     */
    private void Cache2Local() {
        // Builds one JSON object with an optional title, roomLable, sellingPoints and, for rent,
        // sheshi, rentType and lease, plus a comment array that is always present, then writes it
        // to the file initLocalCommentData reads.
        JSONObject localJson = new JSONObject();
        if (!TextUtils.isEmpty(mEtTitle.getText().toString().trim())) {

            try {
                localJson.put("title", mEtTitle.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray roomLableJsonArray = new JSONArray();
        JSONArray sellingPointsJsonArray = new JSONArray();
        JSONArray sheshiJsonArray = new JSONArray();
        JSONObject rentTypeJson = new JSONObject();
        JSONObject leaseJson = new JSONObject();
        JSONArray commentJsonArray = new JSONArray();
        try {
            int i;
            if (chooseLabelValues != null && chooseLabelValues.size() > 0) {//房源标签
                for (i = 0; i < chooseLabelValues.size(); i++) {
                    JSONObject roomLableJson = new JSONObject();
                    // DescValue name holds the id and value the display text, the same way
                    // onActivityResult reads them.
                    roomLableJson.put("id", chooseLabelValues.get(i).getName());
                    roomLableJson.put("name", chooseLabelValues.get(i).getValue());
                    roomLableJsonArray.put(roomLableJson);
                }
                localJson.put("roomLable", roomLableJsonArray);
            }
            if (chooseBrightspotnValues != null && chooseBrightspotnValues.size() > 0) {//房源卖点
                for (i = 0; i < chooseBrightspotnValues.size(); i++) {
                    JSONObject sellingPointsJson = new JSONObject();
                    // Selling points store pointId and description, the fields the restore copies
                    // into SellingPoint.
                    sellingPointsJson.put("id", chooseBrightspotnValues.get(i).pointId);
                    sellingPointsJson.put("name", chooseBrightspotnValues.get(i).description);
                    sellingPointsJsonArray.put(sellingPointsJson);
                }
                localJson.put("sellingPoints", sellingPointsJsonArray);
            }
            if ("rent".equals(mBizType)) {//出租房源暂存
                if (chooseShesiValues != null && chooseShesiValues.size() > 0) {//房源配套设施
                    for (i = 0; i < chooseShesiValues.size(); i++) {
                        JSONObject sheshiJson = new JSONObject();
                        sheshiJson.put("id", chooseShesiValues.get(i).getName());
                        sheshiJson.put("name", chooseShesiValues.get(i).getValue());
                        sheshiJsonArray.put(sheshiJson);
                    }
                    localJson.put("sheshi", sheshiJsonArray);
                }
                // Rent type and lease are saved only when both the id in roomInfo and the shown
                // text are non-empty, matching the check on restore.
                if (!TextUtils.isEmpty(roomInfo.getRenttype()) && !TextUtils.isEmpty(inputRentway.getText().toString().trim())) {//租赁方式
                    rentTypeJson.put("rentTypeId", roomInfo.getRenttype());
                    rentTypeJson.put("rentTypeName", inputRentway.getText().toString().trim());
                    localJson.put("rentType", rentTypeJson);
                }
                if (!TextUtils.isEmpty(roomInfo.getLease()) && !TextUtils.isEmpty(inputLease.getText().toString().trim())) {//交租方式
                    leaseJson.put("leaseId", roomInfo.getLease());
                    leaseJson.put("leaseName", inputLease.getText().toString().trim());
                    localJson.put("lease", leaseJson);
                }
            }
            // Each entry of houseCommentMap becomes a key and value pair; empty texts are saved
            // too, so blank rows come back on restore.
            Iterator<Map.Entry<String, String>> iter = houseCommentMap.entrySet().iterator();
            while (iter.hasNext()) {//房评
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String value = entry.getValue();
                JSONObject commentJson = new JSONObject();
                commentJson.put("key", key);
                commentJson.put("value", value);
                commentJsonArray.put(commentJson);
            }
            // The comment array follows HashMap iteration order, which sets the order the rows are
            // restored in.
            localJson.put("comment", commentJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        File file = new File(getCacheDir() + "/message_" + mRoomId);
        BufferedOutputStream bos;

        try {
            // FileOutputStream truncates the file, so each save replaces the previous draft for
            // this room.
            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bos.write(localJson.toString().getBytes());
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the title, then rent type and lease for rent, then the comments, stopping at the
     * first failure with a toast. An empty title toasts and falls through to the final return
     * false.
     */
    private boolean verifyData() {
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastSht("标题不能为空!");
        } else if (title.length() < 4) {//判断标题 是否有4个字
            ToastSht("标题长度为4-30个字!");
            return false;
        } else {//判断交租
            if ("rent".equals(mBizType)) {
                if (TextUtils.isEmpty(roomInfo.getRenttype())) {
                    ToastSht("租赁不能为空!");
                    return false;
                } else if (TextUtils.isEmpty(roomInfo.getLease())) {
                    ToastSht("交租不能为空!");
                    return false;
                }
            }
            // At least one row must carry text: a map of a to empty and b to some text passes, a
            // map whose only value is empty does not.
            if (houseCommentMap.size() < 1) {//判断房评
                ToastSht("房评不能为空!");
            } else {
                haveHouseComment = false;
                Iterator<Map.Entry<String, String>> iterator = houseCommentMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        haveHouseComment = true;
                    }
                }
                if (haveHouseComment) {
                    return true;
                } else {
                    ToastSht("房评不能为空!");
                }
            }
        }
        return false;

    }


    /**
     * 房评的dialog
     *
     * @param position
     */
    protected void showAddHouseCommentDialog(int position) {

        // Built once and reused; later calls only refresh the list view, its listener and the
        // adapter.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.custom_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_house_comment);
        }

        houseCommentSaleList.size();

        // A call while the dialog is showing does nothing, so repeated taps do not reset the list.
        if (!dialog.isShowing()) {
            lvHouseComment = (ListView) dialog.findViewById(R.id.lvHouseComment);

            lvHouseComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    //先判断是不是当前已选中的数据，如果不是当前的数据就取当前已经编辑了的数据然后和即将选择的数据比较，看是否已经被选择过了，如果没有被选择过就先把暂时选择的数据更新
                    //再更新holder的布局
                    if ("sale".equals(mBizType)) {
                        SALEEntity saleComment = houseCommentSaleList.get(i);
                        // tempHouseCommentMap switches to the clicked key only once the pick
                        // passes the conflict checks below.
                        // position is the row's 1-based tag.
                        RelativeLayout rlHouseCommentView = (RelativeLayout) mllHouseComment.getChildAt(position - 1);
                        if (!chooseKey.equals(saleComment.getKey())) {//如果选择的不是当前已经选中的标题
                            // The edited row's own key is excluded from this snapshot, so only
                            // keys of other rows are refused with a toast and the dialog stays
                            // open.
                            Iterator<Map.Entry<String, String>> iterator = exceptChooseCommentMap.entrySet().iterator();
                            boolean changed = false;
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                String key = entry.getKey();
                                if (key.equals(saleComment.getKey())) {
                                    ToastSht("请选择别的房评!");
                                    changed = true;
                                    break;
                                }
                            }
                            if (!changed) {
                                TextView tvKey = (TextView) rlHouseCommentView.findViewById(R.id.tvKey);
                                tvKey.setText(saleComment.getValue());
                                TextView tvValue = (TextView) rlHouseCommentView.findViewById(R.id.tvValue);
                                // Switching the title clears the text shown in the row.
                                // houseCommentMap moves to the new key with empty text.
                                tvValue.setText("");
                                // The row's key tag changes, so later taps on this row edit the
                                // new key and the old key is free again.
                                rlHouseCommentView.setTag(R.id.house_comment_key, saleComment.getKey());
                                tempHouseCommentMap.remove(chooseKey);
                                tempHouseCommentMap.put(saleComment.getKey(), saleComment.getValue());
                                houseCommentMap.remove(chooseKey);
                                houseCommentMap.put(saleComment.getKey(), "");

                                dialog.dismiss();
                            }
                        } else {
                            ToastSht("请选择别的房评!");
                        }
                    } else if ("rent".equals(mBizType)) {
                        // Mirrors the sale branch using the rent catalog.
                        RENTEntity rentComment = houseCommentRentList.get(i);
                        RelativeLayout rlHouseCommentView = (RelativeLayout) mllHouseComment.getChildAt(position - 1);
                        if (!chooseKey.equals(rentComment.getKey())) {//如果选择的不是当前已经选中的标题
                            Iterator<Map.Entry<String, String>> iterator = exceptChooseCommentMap.entrySet().iterator();
                            boolean changed = false;
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                String key = entry.getKey();
                                if (key.equals(rentComment.getKey())) {
                                    ToastSht("请选择别的房评!");
                                    changed = true;
                                    break;
                                }
                            }
                            if (!changed) {
                                TextView tvKey = (TextView) rlHouseCommentView.findViewById(R.id.tvKey);
                                tvKey.setText(rentComment.getValue());
                                TextView tvValue = (TextView) rlHouseCommentView.findViewById(R.id.tvValue);
                                tvValue.setText("");
                                rlHouseCommentView.setTag(R.id.house_comment_key, rentComment.getKey());
                                tempHouseCommentMap.remove(chooseKey);
                                tempHouseCommentMap.put(rentComment.getKey(), rentComment.getValue());
                                houseCommentMap.remove(chooseKey);
                                houseCommentMap.put(rentComment.getKey(), "");

                                dialog.dismiss();
                            }
                        } else {
                            ToastSht("请选择别的房评!");
                        }
                    }
                }
            });

            // Snapshot of all shown keys minus the edited row's; clone copies the map, so later
            // edits to tempHouseCommentMap do not change it.
            exceptChooseCommentMap = (HashMap<String, String>) tempHouseCommentMap.clone();
            exceptChooseCommentMap.remove(chooseKey);
            // A new adapter per showing carries this snapshot and chooseKey for the select and
            // unselect icons.
            houseCommentAdapter = new HouseCommentAdapter(chooseKey, exceptChooseCommentMap);
            lvHouseComment.setAdapter(houseCommentAdapter);
            dialog.show();
        }

    }

    /**
     * Fills the header from the passed RoomDetail, then the title, labels and comments. Example
     * for sale: price 200, 3 bedrooms, 2 living rooms, area 89, decoration D, floor 5 of 18 and no
     * extras give 200万，3室2厅，89平米，D，5层，共18层.
     */
    public void initEditData(RoomDetail data) {//我的房源列表

        if (data != null) {
            StringBuffer commonInfoBuf = new StringBuffer();
            if ("sale".equals(mBizType)) {
                commonInfoBuf.append(data.getRoomPrice() + "万，");
            } else if ("rent".equals(mBizType)) {
                commonInfoBuf.append(data.getRoomPrice() + "元/月，");
            }
            commonInfoBuf.append(data.getRoomBedRoom());
            commonInfoBuf.append("室");
            commonInfoBuf.append(data.getRoomLivingRoom());
            commonInfoBuf.append("厅，");
            commonInfoBuf.append(data.getRoomArea());
            commonInfoBuf.append("平米，");
            commonInfoBuf.append(data.getRoomDecoration() + "，");

            // A villa shows only its total floors; other types show the floor and the total.
            if ("别墅".equals(data.getRoomType())) {
                commonInfoBuf.append("共" + data.roomTotalFloor + "层");

            } else {
                commonInfoBuf.append(data.getRoomFloor() + "层，共" + data.roomTotalFloor + "层");
            }

            StringBuffer tempInfoBuf = new StringBuffer();
            if (!TextUtils.isEmpty(data.getRoomDirection())) {
                tempInfoBuf.append("，" + data.getRoomDirection());
            }
            // 满两年 is added only when 满五唯一 is not, so at most one of the two appears.
            if (data.isYear5Unique()) {
                tempInfoBuf.append("，满五唯一");
            }

            if (!data.isYear5Unique() && data.isYear5()) {
                tempInfoBuf.append("，满两年");
            }
            if (data.isPropertyState()) {
                tempInfoBuf.append("，红本在手");
            }
            if (data.isKeyNumber()) {
                tempInfoBuf.append("，有钥匙");
            }
            // Each extra starts with its own separator, so the summary ends without a trailing
            // comma.
            if (!TextUtils.isEmpty(tempInfoBuf.toString())) {
                commonInfoBuf.append(tempInfoBuf.toString());
            }
            tvJoinxiaoqu.setText(data.getGradenName());
            tvJoincommonInfo.setText(commonInfoBuf.toString());

            mEtTitle.setText(data.roomTitle);
            // Puts the cursor at the end of the title; roomTitle must be non-null here.
            mEtTitle.setSelection(data.roomTitle.length());
            // The house's id goes on to the picture page as its roomId (see gotoNext).
            roomInfo.setInternalID(data.houseId);

            // initEditComment reads the roomDetail field, which onCreate set to the same object
            // passed in here.
            initEditLableAndSellingPoint(data);
            initEditComment();
        }
    }

    /**
     * Adds a chip for each label, selling point and, for rent, facility; rebuilds the
     * chooseXValues lists the choosers receive; and stores the comma-joined ids in roomInfo.
     * Example: label ids 3 and 7 build 3,7, then the trailing comma is cut to give 3,7.
     */
    public void initEditLableAndSellingPoint(RoomDetail data) {
        List<RoomDetail.RoomLable> roomLableDetialList = data.roomLableDetialList;
        StringBuffer roomLableBuf = new StringBuffer();
        if (roomLableDetialList != null && roomLableDetialList.size() > 0) {
            chooseLabelValues = new ArrayList<>();
            for (RoomDetail.RoomLable roomLableItem : roomLableDetialList) {
                // Chips are added to the existing views without clearing them; only
                // onActivityResult clears them first.
                TextView view = new TextView(self);
                view.setText(roomLableItem.roomLabelName);
                view.setTextColor(getResources().getColor(R.color.red));
                labelView.addView(view);
                roomLableBuf.append(roomLableItem.roomLabelId);
                roomLableBuf.append(",");
                chooseLabelValues.add(new EnumsResult.DescValue(roomLableItem.roomLabelId, roomLableItem.roomLabelName));
            }
            String roomLable = roomLableBuf.toString();
            // The buffer is non-empty whenever the list had entries, so this removes the last
            // comma.
            if (roomLable != null && !"".equals(roomLable)) {
                roomLable = roomLable.substring(0,
                        roomLable.length() - 1);
            }
            roomInfo.setRoomLable(roomLable);
        }

        List<BrightspotnItem> brightspotnItemList = data.sellingPointList;
        StringBuffer brightSpotnBuf = new StringBuffer();
        if (brightspotnItemList != null && brightspotnItemList.size() > 0) {
            chooseBrightspotnValues = new ArrayList<BrightspotnResult.Brightspotn>();
            for (BrightspotnItem brightspotnItem : brightspotnItemList) {
                TextView view = new TextView(self);
                view.setText(brightspotnItem.sellingPointName);
                view.setTextColor(getResources().getColor(R.color.my_deep_green));
                brightSpotnView.addView(view);
                brightSpotnBuf.append(brightspotnItem.sellingPointId);
                brightSpotnBuf.append(",");
                chooseBrightspotnValues.add(new BrightspotnResult.Brightspotn(brightspotnItem.sellingPointId, brightspotnItem.sellingPointName));
            }
            String sellingPoints = brightSpotnBuf.toString();
            if (sellingPoints != null && !"".equals(sellingPoints)) {
                sellingPoints = sellingPoints.substring(0,
                        sellingPoints.length() - 1);
            }
            roomInfo.setSellingPoints(sellingPoints);

        }

        // Rent type and lease are copied as they are, even when empty, unlike the draft restore,
        // which needs both id and name.
        if ("rent".equals(mBizType)) {
            List<RoomDetail.FacilityBean> facilityList = data.facilityList;
            StringBuffer shesiBuf = new StringBuffer();
            if (facilityList != null && facilityList.size() > 0) {
                chooseShesiValues = new ArrayList<>();
                for (RoomDetail.FacilityBean shesi : facilityList) {
                    TextView view = new TextView(self);
                    view.setText(shesi.facilityName);
                    view.setTextColor(getResources().getColor(R.color.my_deep_green));
                    shesiWrapView.addView(view);
                    shesiBuf.append(shesi.facilityId);
                    shesiBuf.append(",");
                    chooseShesiValues.add(new EnumsResult.DescValue(shesi.facilityId, shesi.facilityName));
                }
                String shesis = shesiBuf.toString();
                if (shesis != null && !"".equals(shesis)) {
                    shesis = shesis.substring(0,
                            shesis.length() - 1);
                }
                roomInfo.setFacility(shesis);
            }
            inputRentway.setText(data.rentTypeName);
            roomInfo.setRenttype(data.rentTypeId);

            inputLease.setText(data.leaseName);
            roomInfo.setLease(data.leaseId);
        }
    }

    /**
     * Same filling as initEditLableAndSellingPoint, but from a draft's RoomEditInfo. Facilities
     * are not checked against bizType here because initLocalCommentData fills them only for rent.
     */
    public void initLableAndSellingPointData(RoomEditInfo data) {//房源编辑本地暂存获取
        List<RoomLabel> roomLableDetialList = data.roomLableDetialList;
        StringBuffer labelBuf = new StringBuffer();
        if (roomLableDetialList != null && roomLableDetialList.size() > 0) {
            chooseLabelValues = new ArrayList<>();
            for (RoomLabel roomLabel : roomLableDetialList) {
                TextView view = new TextView(self);
                view.setText(roomLabel.roomLabelName);
                view.setTextColor(getResources().getColor(R.color.red));
                labelView.addView(view);
                labelBuf.append(roomLabel.roomLabelId);
                labelBuf.append(",");
                chooseLabelValues.add(new EnumsResult.DescValue(roomLabel.roomLabelId, roomLabel.roomLabelName));
            }
            String roomLabels = labelBuf.toString();
            if (roomLabels != null && !"".equals(roomLabels)) {
                roomLabels = roomLabels.substring(0,
                        roomLabels.length() - 1);
            }
            roomInfo.setRoomLable(roomLabels);
        }

        List<SellingPoint> sellingPointList = data.sellingPointList;
        StringBuffer brightSpotnBuf = new StringBuffer();
        if (sellingPointList != null && sellingPointList.size() > 0) {
            chooseBrightspotnValues = new ArrayList<BrightspotnResult.Brightspotn>();
            for (SellingPoint sellingPoint : sellingPointList) {
                TextView view = new TextView(self);
                view.setText(sellingPoint.sellingPointName);
                view.setTextColor(getResources().getColor(R.color.my_deep_green));
                brightSpotnView.addView(view);
                brightSpotnBuf.append(sellingPoint.sellingPointId);
                brightSpotnBuf.append(",");
                chooseBrightspotnValues.add(new BrightspotnResult.Brightspotn(sellingPoint.sellingPointId, sellingPoint.sellingPointName));
            }
            String sellingPoints = brightSpotnBuf.toString();
            if (sellingPoints != null && !"".equals(sellingPoints)) {
                sellingPoints = sellingPoints.substring(0,
                        sellingPoints.length() - 1);
            }
            roomInfo.setSellingPoints(sellingPoints);
        }

        List<Shesi> sheshiList = data.facilityList;
        StringBuffer sheshiBuf = new StringBuffer();
        if (sheshiList != null && sheshiList.size() > 0) {
            chooseShesiValues = new ArrayList<>();
            for (Shesi sheshi : sheshiList) {
                TextView view = new TextView(self);
                view.setText(sheshi.facilityName);
                view.setTextColor(getResources().getColor(R.color.my_deep_green));
                shesiWrapView.addView(view);
                sheshiBuf.append(sheshi.facilityId);
                sheshiBuf.append(",");
                chooseShesiValues.add(new EnumsResult.DescValue(sheshi.facilityId, sheshi.facilityName));
            }
            String sheshis = sheshiBuf.toString();
            if (sheshis != null && !"".equals(sheshis)) {
                sheshis = sheshis.substring(0,
                        sheshis.length() - 1);
            }
            roomInfo.setFacility(sheshis);
        }

        // Both id and name must be present; otherwise the row and roomInfo keep their current
        // values.
        if (!TextUtils.isEmpty(data.rentTypeId) && !TextUtils.isEmpty(data.rentTypeName)) {
            inputRentway.setText(data.rentTypeName);
            roomInfo.setRenttype(data.rentTypeId);
        }

        if (!TextUtils.isEmpty(data.leaseId) && !TextUtils.isEmpty(data.leaseName)) {

            inputLease.setText(data.leaseName);
            roomInfo.setLease(data.leaseId);
        }
    }

    /**
     * 来自联盟,查询接口
     */
    private void loadJoinHouse() {
        // Fetches the house by mRoomId with a POST behind a request dialog. Success stores the
        // bean for gotoNext and renders the header, a failed result calls showPromptAndSkip, and a
        // network error only closes the dialog.
        showRequestDialog("数据加载中...");
        GsonRequest<ReturnResult<HouseBean>> request = new GsonRequest<ReturnResult<HouseBean>>(self, Method.POST, ip + ERPUrls.query_uri, new Listener<ReturnResult<HouseBean>>() {
            @Override
            public void onResponse(ReturnResult<HouseBean> result) {
                canceRequestDialog();
                if (result.isSucceed()) {
                    // gotoNext later reads roomId and the image lists from this bean.
                    joinHouseBean = result.getData();
                    initJoinData(result.getData());
                } else {
                    result.showPromptAndSkip(self);
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                canceRequestDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getHouseById");
                requestBean.setQueryType(CommonQueryType.OBJECT);
                // Empty strings are sent when loginData or its fields are null.
                String valtavanJsessionId = "";
                String valtavanStatus = "";
                Map<String, Object> maps = new HashMap<String, Object>();
                if (loginData != null) {
                    if (loginData.appsessionid != null) {
                        valtavanJsessionId = loginData.appsessionid;
                    }
                    if (loginData.valtavanStatus != null) {
                        valtavanStatus = loginData.valtavanStatus;
                    }
                }
                maps.put("valtavanJsessionId", valtavanJsessionId);
                maps.put("valtavanStatus", valtavanStatus);
                maps.put("id", mRoomId);
                maps.put("flag", "port");
                // The enum name, SALE or RENT.
                maps.put("houseState", String.valueOf(houseState));
                requestBean.setParams(maps);
                mylogger.d("请求参数 :: " + requestBean);

                return requestBean.toMap();
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<ReturnResult<HouseBean>>() {
                }.getType();
            }
        };
        // 30-second timeout with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    /**
     * 获取房评的接口
     */
    private void loadHouseComment() {
        // Fetches the comment catalog for the upper-cased bizType. Success replaces the current
        // catalog list and, for joins, builds the rows through initLocalCommentData; a failed
        // result is ignored and no rows are built.
        GsonRequest<HouseCommentBean> request = new GsonRequest<HouseCommentBean>(self, Method.POST, portIp + PortUrls.get_house_comment + "/" + mBizType.toUpperCase(), new Listener<HouseCommentBean>() {

            @Override
            public void onResponse(HouseCommentBean result) {

                if (result.isSucceed()) {

                    if ("sale".equals(mBizType)) {

                        // Replaces the list rather than merging into it, so rows built later match
                        // only the server's keys.
                        houseCommentSaleList = result.getSALE();
                    } else if ("rent".equals(mBizType)) {

                        houseCommentRentList = result.getRENT();
                    }
                    // The rows depend on the catalog, so they are built only here, after it has
                    // arrived.
                    if (isFromJoin) {
                        initLocalCommentData();
                    }

                }

            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                canceRequestDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("appsessionid", sessionId);
                parms.put("bizType", mBizType.toUpperCase());
                return parms;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<HouseCommentBean>() {
                }.getType();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);

    }

    /**
     * Seeds the catalog from roomDetail.commentList, then restores roomDetail.comments as rows
     * using their desc text and pads with blank rows until three calls have been made. With no
     * saved comments it tries three blank rows.
     */
    private void initEditComment() {

        List<RoomDetail.CommentListBean> commentList = roomDetail.commentList;
        if ("sale".equals(mBizType)) {
            if (commentList != null && commentList.size() > 0) {
                for (int i = 0; i < commentList.size(); i++) {
                    SALEEntity saleEntity = new SALEEntity();
                    saleEntity.setKey(commentList.get(i).key);
                    saleEntity.setValue(commentList.get(i).value);
                    // add(i, …) inserts each entry at index i, so the entries keep their order
                    // ahead of anything already in the list.
                    houseCommentSaleList.add(i, saleEntity);
                }
            }
        }

        else if ("rent".equals(mBizType)) {
            if (commentList != null && commentList.size() > 0) {
                for (int i = 0; i < commentList.size(); i++) {
                    RENTEntity rentEntity = new RENTEntity();
                    rentEntity.setKey(commentList.get(i).key);
                    rentEntity.setValue(commentList.get(i).value);
                    houseCommentRentList.add(i, rentEntity);
                }
            }
        }
        List<RoomDetail.CommentBean> commentBeanList = roomDetail.comments;
        if (commentBeanList != null && commentBeanList.size() > 0) {
            int i;
            // Same rule as the draft restore: more than three saved comments are all shown, and
            // three or fewer are padded. Example: two saved give two rows plus one addHouseComment
            // call.
            if (commentBeanList.size() > 3) {
                for (i = 0; i < commentBeanList.size(); i++) {
                    LocalHouseComment.CommentEntity commentEntity = new LocalHouseComment.CommentEntity();
                    commentEntity.setKey(commentBeanList.get(i).key);
                    commentEntity.setValue(commentBeanList.get(i).desc);
                    addLocalHouseComment(commentEntity);
                }
            } else {
                for (i = 0; i < commentBeanList.size(); i++) {
                    LocalHouseComment.CommentEntity commentEntity = new LocalHouseComment.CommentEntity();
                    commentEntity.setKey(commentBeanList.get(i).key);
                    commentEntity.setValue(commentBeanList.get(i).desc);
                    addLocalHouseComment(commentEntity);
                }
                for (i = commentBeanList.size(); i < 3; i++) {
                    addHouseComment();
                }
            }
        } else {

            for (int i = 0; i < 3; i++) {
                addHouseComment();
            }

        }

    }

    /**
     * 联盟的房源数据处理与显示
     *
     * @param data
     */
    private void initJoinData(HouseBean data) {

        // Refuses to go on with a non-cancelable dialog whose button closes the page when the bean
        // is null, lacks garden id, id, property type, build area or total floor, or is not VILLA
        // and lacks a floor number. Otherwise it shows the garden name and a summary.
        if (data == null) {

            Builder builder = new Builder(self);
            builder.setTitle("提示");
            builder.setMessage("房源资料不完整，不能发房.");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    directFinish();
                }
            });
            // Not cancelable, so back or an outside tap cannot dismiss it and leave the incomplete
            // house on screen.
            builder.setCancelable(false);
            builder.create().show();

        } else {

            if (TextUtils.isEmpty(data.getGardenId()) || TextUtils.isEmpty(data.getId()) || TextUtils.isEmpty(data.getPropertyType())
                    || TextUtils.isEmpty(data.getBuildArea()) || TextUtils.isEmpty(data.getTotalFloor())) {

                Builder builder = new Builder(self);
                builder.setTitle("提示");
                builder.setMessage("房源资料不完整，不能发房.");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        directFinish();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();


            } else if (!"VILLA".equals(data.getPropertyType())
                    && TextUtils.isEmpty(data.getFloorNum())) {

                Builder builder = new Builder(self);
                builder.setTitle("提示");
                builder.setMessage("房源资料不完整，不能发房.");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        directFinish();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();

            } else {

                StringBuffer commonInfoBuf = new StringBuffer();

                if ("sale".equals(mBizType)) {

                    // Sale shows the price, rent shows the monthly rent.
                    commonInfoBuf.append(data.getPrice() + "万，");

                } else if ("rent".equals(mBizType)) {

                    commonInfoBuf.append(data.getRent() + "元/月，");

                }

                commonInfoBuf.append(data.getFormatHouse() + "，");

                commonInfoBuf.append(data.getBuildArea());

                commonInfoBuf.append("平米，");

                commonInfoBuf.append(data.getFormatFitmentStandard() + "，");

                commonInfoBuf.append(data.getFormatFloor());

                StringBuffer tempInfoBuf = new StringBuffer();
                if (!TextUtils.isEmpty(data.getFormatTowardname())) {
                    tempInfoBuf.append("，" + data.getFormatTowardname());
                }
                if (data.isYear5Unique()) {
                    tempInfoBuf.append("，满五唯一");
                }
                // 满两年 shows only when isUnique is false and isTwoYear is true.
                if (!data.isUnique() && data.isTwoYear()) {
                    tempInfoBuf.append("，满两年");
                }
                if (data.isRed()) {
                    tempInfoBuf.append("，红本在手");
                }
                // 有钥匙 is shown whenever a key number is present.
                if (!TextUtils.isEmpty(data.getKeyNumber())) {
                    tempInfoBuf.append("，有钥匙");
                }
                if (!TextUtils.isEmpty(tempInfoBuf.toString())) {
                    commonInfoBuf.append(tempInfoBuf.toString());
                }

                tvJoinxiaoqu.setText(data.getGardenName());
                tvJoincommonInfo.setText(commonInfoBuf.toString());
            }
        }

    }

    /**
     * 直接关闭
     */
    private void directFinish() {
        // Logs, then closes through the superclass finish; the incomplete-data dialogs use this.
        mylogger.i("调用了directFinish方法");

        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getTopTitle() {
        return "发布房源";
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Lists the whole catalog of the current bizType in the dialog. The row being edited shows the
     * select icon, keys used by other rows show the unselect icon, and the rest have no icon.
     */
    class HouseCommentAdapter extends BaseAdapter {

        String adapterChooseKey;

        HashMap<String, String> adapterExceptChooseCommentMap;

        public HouseCommentAdapter(String adapterChooseKey, HashMap<String, String> adapterExceptChooseCommentMap) {
            this.adapterChooseKey = adapterChooseKey;
            this.adapterExceptChooseCommentMap = adapterExceptChooseCommentMap;
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty or bizType is neither sale nor rent.
            if ("sale".equals(mBizType)) {
                if (houseCommentSaleList != null && houseCommentSaleList.size() > 0) {
                    return houseCommentSaleList.size();
                }
            } else if ("rent".equals(mBizType)) {
                if (houseCommentRentList != null && houseCommentRentList.size() > 0) {
                    return houseCommentRentList.size();
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if ("sale".equals(mBizType)) {
                if (houseCommentSaleList != null && houseCommentSaleList.size() > 0) {
                    return houseCommentSaleList.get(i);
                }
            } else if ("rent".equals(mBizType)) {
                if (houseCommentRentList != null && houseCommentRentList.size() > 0) {
                    return houseCommentRentList.get(i);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            if ("sale".equals(mBizType)) {
                if (houseCommentSaleList != null && houseCommentSaleList.size() > 0) {
                    return i;
                }
            } else if ("rent".equals(mBizType)) {
                if (houseCommentRentList != null && houseCommentRentList.size() > 0) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Holder holder;
            // Reuses the holder kept in a recycled view's tag instead of looking the views up
            // again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dialog_house_comment, null);
                holder = new Holder();
                holder.tvHouseComment = (TextView) convertView.findViewById(R.id.tvHouseComment);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if ("sale".equals(mBizType)) {

                SALEEntity houseSaleComment = houseCommentSaleList.get(position);
                holder.tvHouseComment.setText(houseSaleComment.getValue());

                // An empty chooseKey marks no row as selected.
                if (!TextUtils.isEmpty(adapterChooseKey) && adapterChooseKey.equals(houseSaleComment.getKey())) {
                    holder.ivSelect.setVisibility(View.VISIBLE);
                    holder.ivSelect.setImageResource(R.drawable.house_comment_select);
                } else {
                    holder.ivSelect.setVisibility(View.GONE);
                }
                // Runs after the select check, so for a key other rows use it sets the unselect
                // icon and makes it visible.
                Iterator<Map.Entry<String, String>> tempIter = adapterExceptChooseCommentMap.entrySet().iterator();
                while (tempIter.hasNext()) {
                    Map.Entry<String, String> entry = tempIter.next();
                    String key = entry.getKey();
                    if (key.equals(houseSaleComment.getKey())) {
                        holder.ivSelect.setVisibility(View.VISIBLE);
                        holder.ivSelect.setImageResource(R.drawable.house_comment_unselect);
                    }
                }

            } else if ("rent".equals(mBizType)) {
                RENTEntity houseRentComment = houseCommentRentList.get(position);
                holder.tvHouseComment.setText(houseRentComment.getValue());
                if (!TextUtils.isEmpty(adapterChooseKey) && adapterChooseKey.equals(houseRentComment.getKey())) {
                    holder.ivSelect.setVisibility(View.VISIBLE);
                    holder.ivSelect.setImageResource(R.drawable.house_comment_select);
                } else {
                    holder.ivSelect.setVisibility(View.GONE);
                }

                Iterator<Map.Entry<String, String>> tempIter = adapterExceptChooseCommentMap.entrySet().iterator();
                while (tempIter.hasNext()) {
                    Map.Entry<String, String> entry = tempIter.next();
                    String key = entry.getKey();
                    if (key.equals(houseRentComment.getKey())) {
                        holder.ivSelect.setVisibility(View.VISIBLE);
                        holder.ivSelect.setImageResource(R.drawable.house_comment_unselect);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Keeps a list row's views in its tag so recycled rows skip findViewById.
     */
    class Holder {
        TextView tvHouseComment;
        ImageView ivSelect;
    }

    /**
     * Choosers are told apart by resultCode, and comment edits by a requestCode equal to pos. A
     * result whose data Intent is null changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            // Label and selling-point results replace the chips and the selection, and roomInfo
            // gets the comma-joined ids taken from name or pointId.
            if (resultCode == ChooseLabelActivity.code) {

                chooseLabelValues = (ArrayList<EnumsResult.DescValue>) data
                        .getSerializableExtra("chooseLabelValues");
                StringBuffer labelBuf = new StringBuffer();
                labelView.removeAllViews();
                for (EnumsResult.DescValue val : chooseLabelValues) {
                    labelBuf.append(val.name);
                    labelBuf.append(",");
                    TextView tv = new TextView(self);
                    tv.setText(val.value);
                    tv.setTextColor(getResources().getColor(R.color.red));
                    labelView.addView(tv);
                }
                String roomLables = labelBuf.toString();
                if (roomLables != null && !"".equals(roomLables)) {
                    roomLables = roomLables.substring(0,
                            roomLables.length() - 1);
                }
                roomInfo.setRoomLable(roomLables);
            } else if (resultCode == ChooseBrightspotnActivity.code) {
                chooseBrightspotnValues = (ArrayList<BrightspotnResult.Brightspotn>) data
                        .getSerializableExtra("chooseBrightspotnValues");
                StringBuffer brightSpotnBuf = new StringBuffer();
                brightSpotnView.removeAllViews();
                for (BrightspotnResult.Brightspotn val : chooseBrightspotnValues) {
                    brightSpotnBuf.append(val.pointId);
                    brightSpotnBuf.append(",");
                    TextView tv = new TextView(self);
                    tv.setText(val.description);
                    tv.setTextColor(getResources().getColor(R.color.my_deep_green));
                    brightSpotnView.addView(tv);
                }
                String sellingPoints = brightSpotnBuf.toString();
                if (sellingPoints != null && !"".equals(sellingPoints)) {
                    sellingPoints = sellingPoints.substring(0,
                            sellingPoints.length() - 1);
                }
                roomInfo.setSellingPoints(sellingPoints);
            } else if (requestCode == pos) {
                String comment = data.getStringExtra("houseComment");
                // pos - 1 because the position tag is 1-based.
                RelativeLayout rlHouseComment = (RelativeLayout) mllHouseComment.getChildAt(pos - 1);
                String key = (String) rlHouseComment.getTag(R.id.house_comment_key);
                houseCommentMap.put(key, comment);
                TextView tvValue = (TextView) rlHouseComment.findViewById(R.id.tvValue);
                tvValue.setText(comment);
            }

            // A separate chain, so facility, rent type and lease results are checked even when the
            // first chain already matched.
            if (resultCode == ChooseShesiActivity.code) {

                chooseShesiValues = (ArrayList<DescValue>) data.getSerializableExtra("chooseShesiValues");
                StringBuffer labelBuf = new StringBuffer();
                shesiWrapView.removeAllViews();
                for (EnumsResult.DescValue val : chooseShesiValues) {
                    labelBuf.append(val.name);
                    labelBuf.append(",");
                    TextView tv = new TextView(self);
                    tv.setText(val.value);
                    tv.setTextColor(getResources().getColor(R.color.my_deep_green));
                    shesiWrapView.addView(tv);
                }
                String roomShesi = labelBuf.toString();
                if (roomShesi != null && !"".equals(roomShesi)) {
                    roomShesi = roomShesi.substring(0, roomShesi.length() - 1);
                }
                roomInfo.setFacility(roomShesi);
            } else if (resultCode == ChooseRentTypeActivity.code) {
                // The chosen DescValue's name is stored as the id in roomInfo and its value is
                // shown.
                DescValue result = (DescValue) data.getSerializableExtra("result");
                inputRentway.setText(result.value);
                roomInfo.setRenttype(result.name);
            } else if (resultCode == ChooseLeaseActivity.code) {

                DescValue result = (DescValue) data.getSerializableExtra("result");

                inputLease.setText(result.value);
                roomInfo.setLease(result.name);
            }
        }

    }

    @Override
    protected void onStop() {
        // Dismisses the dialog on stop so it is not left showing over a hidden or finishing page.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread when a FabuHouseFinish is posted, which closes this
     * page.
     */
    public void onEventMainThread(FabuHouseFinish fabuHouseFinish) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews so the finished activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // Handles only the first back event; repeats go to super. A join draft is cached before
        // finishing, the same as the btnBack listener.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            if (isFromJoin) {
                Cache2Local();
            }

            finish();

            res = true;

        } else {
            res = super.onKeyDown(keyCode, event);

        }
        return res;
    }

}
