/*
 * Collects a customer's name, phone and a set of search preferences (intention, origin, demand,
 * area, price, room type, acreage) and posts them to the server as a new or updated private
 * customer. Each preference row opens a chooser screen, and onActivityResult copies the returned
 * value into both a label and the shared tkbGuest model. In edit mode onCreate first fetches the
 * customer by the "guestId" extra, replaces tkbGuest with the response and fills the labels. Only
 * after that fetch is the submit listener set. Submitting validates the inputs and hands tkbGuest
 * to saveGuest, which fills empty fields with the placeholder "不限", posts, then broadcasts a
 * refresh event and closes.
 */
package com.valtavan.port.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.im.db.ContactSqlManager;
import com.valtavan.port.model.CallRecords;
import com.valtavan.port.model.CityAllResult;
import com.valtavan.port.model.Contacts;
import com.valtavan.port.model.PKTCustomerInfoResult;
import com.valtavan.port.model.PKTCustomerPagerResult;
import com.valtavan.port.model.PKTEnumInfoResult;
import com.valtavan.port.model.PKTEnumInfoResult2;
import com.valtavan.port.net.MyAsyncTask;
import com.valtavan.port.net.QFJSONResult;
import com.valtavan.port.net.QFJSONResultParser;
import com.valtavan.port.net.ResultParser;
import com.valtavan.port.net.ResultStatusHandler;
import com.valtavan.port.net.SinglerNetTask;
import com.valtavan.port.net.TaskEnginer;
import com.valtavan.port.util.TextHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SikeAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code set on this screen whenever it closes, both from the back button and after a
     * successful save.
     */
    public static int code = 45343;
    TextView nameInput;
    TextView phoneInput;
    TextView originInput;
    TextView attendInput;
    TextView priceInput;
    TextView areaInput;
    TextView requestInput;
    TextView proprotionInput;
    TextView fangXingInput;
    /**
     * Model being filled in; every chooser result writes into it and saveGuest sends it. In edit
     * mode it is replaced wholesale by the fetched customer.
     */
    PKTCustomerPagerResult.PKTPrivateGuest tkbGuest;
    /**
     * Taken from the Extras.STRING_KEY intent extra; when non-empty, a successful save also stores
     * a VoipInfo row pairing it with the entered name.
     */
    String voipId;
    /**
     * Price scale currently in force, derived from the intention id; it decides whether the price
     * chooser gets the "isRent" extra and when an intention change must clear a stale price.
     */
    PriceType isRentPrice = PriceType.unlitmit;

    public static boolean isEmail(String strEmail) {
        String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * Builds the request from a copy of the given guest, posts it, and on success shows a tip,
     * records the VoipInfo when voipId is set, posts CustomerRefreshEvent and closes with code.
     */
    private void saveGuest(final PKTCustomerPagerResult.PKTPrivateGuest tkbGuestinput) {
        new SinglerNetTask() {

            @Override
            public String onBuilderUrl(Context context) {
                // Only the top-level object is new: fdemand, fdatasource, fintention and froomtype
                // are the same objects the caller holds, so ids written into them below are also
                // seen through the caller's guest.
                final PKTCustomerPagerResult.PKTPrivateGuest tkbGuest = new PKTCustomerPagerResult.PKTPrivateGuest();
                tkbGuest.id = tkbGuestinput.id;
                tkbGuest.fname = tkbGuestinput.fname;
                tkbGuest.fphone = tkbGuestinput.fphone;
                tkbGuest.femail = tkbGuestinput.femail;
                tkbGuest.fdemand = tkbGuestinput.fdemand;
                tkbGuest.fdatasource = tkbGuestinput.fdatasource;
                tkbGuest.fintention = tkbGuestinput.fintention;
                tkbGuest.fpricefrom = tkbGuestinput.fpricefrom;
                tkbGuest.fpriceto = tkbGuestinput.fpriceto;
                tkbGuest.facreagefrom = tkbGuestinput.facreagefrom;
                tkbGuest.facreageto = tkbGuestinput.facreageto;
                tkbGuest.froomtype = tkbGuestinput.froomtype;
                tkbGuest.fParentId = tkbGuestinput.fParentId;
                tkbGuest.fareaId = tkbGuestinput.fareaId;
                // Every optional field left empty is sent as the placeholder "不限" instead of an
                // empty value; e.g. no chosen area gives both fParentId and fareaId as "不限". These
                // lines read fdemand, fdatasource and fintention without a null check, so those
                // sub-objects must exist before saving.
                if (TextUtils.isEmpty(tkbGuest.fdemand.fdemandId)) {
                    tkbGuest.fdemand.fdemandId = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fdatasource.fdatasourceId)) {
                    tkbGuest.fdatasource.fdatasourceId = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fintention.fintentionId)) {
                    tkbGuest.fintention.fintentionId = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.femail)) {
                    tkbGuest.femail = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fpricefrom)) {
                    tkbGuest.fpricefrom = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fpriceto)) {
                    tkbGuest.fpriceto = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.facreagefrom)) {
                    tkbGuest.facreagefrom = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.facreageto)) {
                    tkbGuest.facreageto = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fParentId)) {
                    tkbGuest.fParentId = "不限";
                }
                if (TextUtils.isEmpty(tkbGuest.fareaId)) {
                    tkbGuest.fareaId = "不限";
                }
                // froomtype is not given a placeholder, and id, name and phone go out as they are;
                // the URL is prefixed with portIp and sent as a POST because isPost returns true.
                return portIp
                        + PortUrls.savePrivateCustomer(tkbGuest.id, tkbGuest.fname, tkbGuest.fdemand.fdemandId, tkbGuest.fintention.fintentionId, tkbGuest.fdatasource.fdatasourceId,
                        tkbGuest.fphone,
                        tkbGuest.femail, tkbGuest.froomtype.froomtypeId, tkbGuest.fpricefrom, tkbGuest.fpriceto, tkbGuest.facreagefrom, tkbGuest.facreageto, tkbGuest.fParentId,
                        tkbGuest.fareaId);
            }

            @Override
            public boolean isPost() {
                return true;
            }

            // Wraps the default engine so that, after super.runOnOtherThread, it also calls onRun
            // with the same context, and so that its async task shows the "saving, don't repeat"
            // tip while the request runs.
            @Override
            public TaskEnginer getTaskEnginer() {
                return new TaskEnginer() {
                    @Override
                    public void runOnOtherThread(Context context) {
                        super.runOnOtherThread(context);
                        onRun(context);
                    }

                    @Override
                    public MyAsyncTask getMyAsyncTask(Runnable runnable) {
                        MyAsyncTask myAsyncTask = super.getMyAsyncTask(runnable);
                        myAsyncTask.setTip("保存中请勿重复操作");
                        return myAsyncTask;
                    }
                };
            }

            @Override
            public ResultParser getResultFormatParser() {
                // The body is parsed as QFJSONResult<String>; only success or failure is used, not
                // the payload.
                return new QFJSONResultParser(this) {
                    @Override
                    public Type getDefineType() {
                        return new TypeToken<QFJSONResult<String>>() {
                        }.getType();
                    }

                    @Override
                    protected ResultStatusHandler getResultStutusHandler() {
                        // Runs on a worker thread, so all view work and finish() are posted to the
                        // UI thread.
                        return new ResultStatusHandler(context) {
                            @Override
                            public void onResultSuccessedInOtherThread() {
                                super.onResultSuccessedInOtherThread();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // tkbGuest here is the activity field, not the copy built
                                        // in onBuilderUrl, which is local to that method. A null
                                        // id means the record was created, which shows the save
                                        // tip and sends the "um_add_sike" analytics event;
                                        // otherwise it was an update.
                                        if (tkbGuest.id != null) {
                                            DialogHelper.showTip(self, "更新成功!");
                                        } else {
                                            DialogHelper.showTip(self, "保存成功!");
                                            MobclickAgent.onEvent(self, "um_add_sike");
                                        }
                                        // Storing the VoipInfo is best effort: any exception is
                                        // printed and swallowed so the refresh event and finish
                                        // still run.
                                        if (!TextUtils.isEmpty(voipId)) {
                                            try {
                                                ContactSqlManager.insertVoipInfo(new VoipInfo(
                                                        voipId, nameInput.getText().toString(), 1));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Tells listeners on the default EventBus to reload
                                        // customer data before this screen closes.
                                        EventBus.getDefault().post(new EventMessage.CustomerRefreshEvent());
                                        setResult(code);
                                        finish();
                                    }
                                });
                            }
                        };
                    }

                    @Override
                    public boolean isJSONResultSuccess() {
                        return super.isJSONResultSuccess();
                    }

                    // Calls the parent error handling, then posts a UI-thread task that has no
                    // visible effect.
                    @Override
                    public void onJSONResultErrorInOtherThread() {
                        super.onJSONResultErrorInOtherThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (tkbGuest.id != null) {
                                }
                            }
                        });
                    }
                };
            }
        }.execute(self, true);
    }

    /**
     * 联系人导入
     */
    private Button btn_import_book;

    /**
     * Request code used to start the contact import, and result codes matched in onActivityResult
     * for a contact or a call record coming back.
     */
    public static final int IMPORT_CONTACTS_INFO = 1001;
    public static final int IMPORT_RECORDS_INFO = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sike_add);

        // May be null when the extra is absent; saveGuest checks it with TextUtils.isEmpty before
        // use.
        voipId = getIntent().getStringExtra(Extras.STRING_KEY);

        btn_import_book = (Button) findViewById(R.id.btn_import_book);
        btn_import_book.setOnClickListener(this);

        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        // Back closes with the same result code as a successful save.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(code);
                finish();
            }
        });
        // Starts as an empty guest; in edit mode it is replaced once the customer fetch succeeds.
        tkbGuest = new PKTCustomerPagerResult.PKTPrivateGuest();
        final Button addBtn = (Button) findViewById(R.id.btnSubmit);
        addBtn.setVisibility(View.VISIBLE);
        // The add-mode submit listener is installed here at once. In edit mode the button stays
        // without a listener until the fetched data arrives and sets its own listener.
        if (!getIntent().getBooleanExtra("isEdit", false)) {
            ((TextView) findViewById(R.id.tvTopTitle)).setText("新增客户");
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fixRepeatSubmit(v);
                    // Name and phone are read from the text fields only at submit time, while the
                    // other fields are already in tkbGuest from the choosers.
                    tkbGuest.setFname(nameInput.getText().toString());
                    tkbGuest.setFphone(phoneInput.getText().toString());
                    if (TextUtils.isEmpty(tkbGuest.getFname())) {
                        DialogHelper.showTip(self, "姓名不能为空！");
                        nameInput.requestFocus();
                    } else if (TextUtils.isEmpty(tkbGuest.getFphone())) {
                        DialogHelper.showTip(self, "电话不能为空！");
                        phoneInput.requestFocus();
                    } else if (tkbGuest.getFphone().length() < 11) {
                        DialogHelper.showTip(self, "请输入11位手机号！");
                        phoneInput.requestFocus();
                    } else if (TextUtils.isEmpty(tkbGuest.fintention.fintentionId) ||
                            TextUtils.isEmpty(tkbGuest.fintention.fintentionName)) {
                        // An intention needs both an id and a name; onActivityResult sets both
                        // from the request chooser.
                        DialogHelper.showTip(self, "需求不能为空！");
                    } else {
                        saveGuest(tkbGuest);
                    }
                }
            });
        }
        // The button reads "保存" (save) in both modes; edit mode sets the same text again below.
        addBtn.setText("保存");

        // These fields are assigned after the add-mode listener is created, which works because
        // that listener reads them only when clicked.
        nameInput = (TextView) findViewById(R.id.inputName);
        phoneInput = (TextView) findViewById(R.id.inputPhone);

        originInput = (TextView) findViewById(R.id.inputOrigin);
        // Each row below opens its chooser with that chooser's code as request code; the chosen
        // value comes back through onActivityResult.
        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseGuestOrginActivity.class);
                startActivityForResult(intent, ChooseGuestOrginActivity.code);
            }
        });

        attendInput = (TextView) findViewById(R.id.inputAttend);
        findViewById(R.id.attend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseAttendActivity.class);
                startActivityForResult(intent, ChooseAttendActivity.code);
            }
        });

        areaInput = (TextView) findViewById(R.id.inputArea);
        findViewById(R.id.area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseAreaActivity.class);
                startActivityForResult(intent, ChooseAreaActivity.code);
            }
        });

        priceInput = (TextView) findViewById(R.id.inputPrice);
        findViewById(R.id.price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                // The price chooser needs to know the intention first, because the scale passed
                // to it comes from isRentPrice, which follows the intention.
                if (tkbGuest.fintention == null || TextUtils.isEmpty(tkbGuest.fintention.fintentionId)) {
                    DialogHelper.showTip(self, "请先选择客户需求！");
                } else {
                    Intent intent = new Intent(self, ChoosePriceActivity.class);
                    // The price chooser gets "isRent" only on the rent scale; sale and unlitmit
                    // both open it without the extra.
                    if (isRentPrice == PriceType.rent) {
                        intent.putExtra("isRent", true);
                    }
                    startActivityForResult(intent, ChoosePriceActivity.code);
                }
            }
        });

        fangXingInput = (TextView) findViewById(R.id.inputFangXing);
        findViewById(R.id.fang_xing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseFangXingActivity.class);
                startActivityForResult(intent, ChooseFangXingActivity.code);
            }
        });

        proprotionInput = (TextView) findViewById(R.id.inputProprotion);
        findViewById(R.id.proprotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseProprotionActivity.class);
                startActivityForResult(intent, ChooseProprotionActivity.code);
            }
        });

        requestInput = (TextView) findViewById(R.id.inputRequest);
        findViewById(R.id.request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fixRepeatSubmit(v);
                Intent intent = new Intent(self, ChooseRequestActivity.class);
                startActivityForResult(intent, ChooseRequestActivity.code);
            }
        });
        // Edit mode: loads the existing customer, then sets up submit and the labels from it.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            ((TextView) findViewById(R.id.tvTopTitle)).setText("客户编辑");
            addBtn.setText("保存");
            // guestId comes from the intent and goes straight into the info URL.
            final String guestId = getIntent().getStringExtra("guestId");
            new SinglerNetTask() {
                @Override
                public String onBuilderUrl(Context context) {
                    return portIp + PortUrls.getCustomerInfo(guestId);
                }

                @Override
                public ResultParser getResultFormatParser() {
                    return new QFJSONResultParser(this) {
                        @Override
                        public Type getDefineType() {
                            return new TypeToken<PKTCustomerInfoResult>() {
                            }.getType();
                        }

                        @Override
                        protected ResultStatusHandler getResultStutusHandler() {
                            return new ResultStatusHandler(context) {
                                @Override
                                public void onResultSuccessedInOtherThread() {
                                    super.onResultSuccessedInOtherThread();
                                    // Replaces the activity's guest on the worker thread before
                                    // the UI task runs, so every later chooser result writes into
                                    // the fetched object.
                                    tkbGuest = ((PKTCustomerInfoResult) handledResult).getData();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same checks as add mode except that the phone is
                                            // only checked for being non-empty, with no length
                                            // rule.
                                            addBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    fixRepeatSubmit(v);
                                                    tkbGuest.setFname(nameInput.getText().toString());
                                                    tkbGuest.setFphone(phoneInput.getText().toString());
                                                    if (TextUtils.isEmpty(tkbGuest.getFname())) {
                                                        DialogHelper.showTip(self, "姓名不能为空！");
                                                        nameInput.requestFocus();
                                                    } else if (TextUtils.isEmpty(tkbGuest.getFphone())) {
                                                        DialogHelper.showTip(self, "电话不能为空！");
                                                        phoneInput.requestFocus();
                                                    } else if (TextUtils.isEmpty(tkbGuest.fintention.fintentionId) ||
                                                            TextUtils.isEmpty(tkbGuest.fintention.fintentionName)) {
                                                        DialogHelper.showTip(self, "需求不能为空！");
                                                    } else {
                                                        saveGuest(tkbGuest);
                                                    }
                                                }
                                            });
                                            nameInput.setText(tkbGuest.getFname());
                                            phoneInput.setText(tkbGuest.getFphone());
                                            // Missing sub-objects are created empty so the label
                                            // code below and later saves can read their fields
                                            // without null checks.
                                            if (tkbGuest.fdatasource == null) {
                                                tkbGuest.fdatasource = new PKTCustomerPagerResult.PKTPrivateGuest.Fdatasource();
                                            }
                                            if (tkbGuest.fdemand == null) {
                                                tkbGuest.fdemand = new PKTCustomerPagerResult.PKTPrivateGuest.FDemand();
                                            }
                                            if (tkbGuest.fintention == null) {
                                                tkbGuest.fintention = new PKTCustomerPagerResult.PKTPrivateGuest.Fintention();
                                            }
                                            if (tkbGuest.froomtype == null) {
                                                tkbGuest.froomtype = new PKTCustomerPagerResult.PKTPrivateGuest.Froomtype();
                                            }
                                            // replaceNullTOTarget is given "不限" for origin, demand
                                            // and room type but "" for the intention, so an empty
                                            // intention shows a blank label.
                                            originInput.setText(TextHelper.replaceNullTOTarget
                                                    (tkbGuest.getFdatasource().fdatasourceName, "不限", ""));
                                            attendInput.setText(TextHelper.replaceNullTOTarget(tkbGuest.getFdemand().fdemandName, "不限", ""));
                                            requestInput.setText(TextHelper.replaceNullTOTarget
                                                    (tkbGuest.getFintention().fintentionName, "", ""));
                                            // Area label cases: neither name gives "不限", parent
                                            // only gives "Parent", parent and child give
                                            // "Parent-Child", child only gives "Child".
                                            if (TextUtils.isEmpty(tkbGuest.getfParentName()) && TextUtils.isEmpty(tkbGuest.getFareaName())) {
                                                areaInput.setText("不限");
                                            } else if (!TextUtils.isEmpty(tkbGuest.getfParentName())) {
                                                areaInput.setText(tkbGuest.getfParentName());
                                                if (!TextUtils.isEmpty(tkbGuest.getFareaName())) {
                                                    areaInput.setText(areaInput.getText().toString() + "-" + tkbGuest.getFareaName());
                                                }
                                            } else if (!TextUtils.isEmpty(tkbGuest.getFareaName())) {
                                                areaInput.setText(tkbGuest.getFareaName());
                                            }
                                            // Picks the price scale from the intention id:
                                            // DEMAND_BUY or SALE give sale, DEMAND_RENT or RENT
                                            // give rent, any other id keeps unlitmit.
                                            isRentPrice = PriceType.unlitmit;
                                            if ("DEMAND_BUY".equals(tkbGuest.getFintention().fintentionId)
                                                    || "SALE".equals(tkbGuest.getFintention().fintentionId)) {
                                                isRentPrice = PriceType.sale;
                                            } else if ("DEMAND_RENT".equals(tkbGuest.getFintention().fintentionId)
                                                    || "RENT".equals(tkbGuest.getFintention().fintentionId)) {
                                                isRentPrice = PriceType.rent;
                                            }
                                            if (isRentPrice == PriceType.rent) {

                                                // A lower bound of "0" or null counts as unset
                                                // unless the upper bound is exactly "500". Traces:
                                                // ("0","500") gives "500元以下/月", ("10000",null) gives
                                                // "10000元以上/月", ("1000","2000") gives
                                                // "1000-2000元/月", ("0","2000") gives "不限".
                                                if (!"0".equals(tkbGuest.getFpricefrom()) && tkbGuest.getFpricefrom() != null
                                                        || "500".equals(tkbGuest.getFpriceto())) {
                                                    // The "500" upper bound is tested first, so it wins
                                                    // even when a lower bound is also set.
                                                    if ("500".equals(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "元以下/月");
                                                    } else if ("10000".equals(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "元以上/月");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "元/月");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "元/月");
                                                    } else {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "-" + tkbGuest.getFpriceto() + "元/月");
                                                    }
                                                } else {
                                                    priceInput.setText("不限");
                                                }
                                            } else if (isRentPrice == PriceType.sale) {
                                                // Same rules on the sale scale, whose fixed ends are
                                                // "50" below and "500" above: ("0","50") gives
                                                // "50万以下", ("500",null) gives "500万以上",
                                                // ("100","200") gives "100-200万".
                                                if (!"0".equals(tkbGuest.getFpricefrom()) && tkbGuest.getFpricefrom() != null
                                                        || "50".equals(tkbGuest.getFpriceto())) {
                                                    if ("50".equals(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "万以下");
                                                    } else if ("500".equals(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "万以上");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpricefrom())) {
                                                        priceInput.setText(tkbGuest.getFpriceto() + "万");
                                                    } else if (TextHelper.isEmpty(tkbGuest.getFpriceto())) {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "万");
                                                    } else {
                                                        priceInput.setText(tkbGuest.getFpricefrom() + "-" + tkbGuest.getFpriceto() + "万");
                                                    }
                                                } else {
                                                    priceInput.setText("不限");
                                                }
                                            } else {
                                                // With an intention outside both scales any stored
                                                // price bounds are ignored and shown as "不限".
                                                priceInput.setText("不限");
                                            }
                                            fangXingInput.setText(TextHelper.replaceNullTOTarget(tkbGuest.getFroomtype().froomtypeName, "不限", ""));

                                            // Acreage uses the same "0 or null means unset" rule
                                            // with "50" and "500" as the fixed ends; e.g.
                                            // ("80","120") builds "80", then "80-120", then
                                            // "80-120平米".
                                            if (!"0".equals(tkbGuest.getFacreagefrom()) && tkbGuest.getFacreagefrom() != null
                                                    || "50".equals(tkbGuest.getFacreageto())) {
                                                if ("50".equals(tkbGuest.getFacreageto())) {
                                                    proprotionInput.setText(tkbGuest.getFacreageto() + "平米以下");
                                                } else if ("500".equals(tkbGuest.getFacreagefrom())) {
                                                    proprotionInput.setText(tkbGuest.getFacreagefrom() + "平米以上");
                                                } else {
                                                    // When TextHelper.isEmpty reports a bound empty it
                                                    // is left out, so a single set bound shows alone,
                                                    // e.g. (""、"90") gives "90平米".
                                                    if (!TextHelper.isEmpty(tkbGuest.getFacreagefrom())) {
                                                        proprotionInput.setText(tkbGuest.getFacreagefrom());
                                                    }
                                                    if (!TextHelper.isEmpty(tkbGuest.getFacreageto())) {
                                                        if (!TextHelper.isEmpty(tkbGuest.getFacreagefrom())) {
                                                            proprotionInput.setText(proprotionInput.getText() + "-" + tkbGuest.getFacreageto());
                                                        } else {
                                                            proprotionInput.setText(tkbGuest.getFacreageto());
                                                        }
                                                    }
                                                    proprotionInput.setText(proprotionInput.getText() + "平米");
                                                }
                                            } else {
                                                proprotionInput.setText("不限");
                                            }
                                        }
                                    });
                                }
                            };
                        }

                        // A failed fetch leaves tkbGuest empty and the submit button without a
                        // listener.
                        @Override
                        public void onJSONResultErrorInOtherThread() {
                            super.onJSONResultErrorInOtherThread();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    };
                }
            }.execute(self, true);
        }
    }

    /**
     * Calls BaseActivity's hideInput each time the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideInput();
    }

    /**
     * Branches are chosen by resultCode, not requestCode, so each branch runs when the returning
     * screen sets that screen's code as its result. The extras are read without a null check on
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("SikeAddActivity.onActivityResult()");
        // Demand, room type and origin results each replace their sub-object with a new one
        // holding the chosen value as id and its name.
        if (resultCode == ChooseAttendActivity.code) {
            PKTEnumInfoResult.PKTKEYValue result = (PKTEnumInfoResult.PKTKEYValue) data.getSerializableExtra("result");
            attendInput.setText(result.name);

            PKTCustomerPagerResult.PKTPrivateGuest.FDemand fDemand = new PKTCustomerPagerResult.PKTPrivateGuest.FDemand();
            fDemand.fdemandId = result.value;
            fDemand.fdemandName = result.name;

            tkbGuest.fdemand = fDemand;
        } else if (resultCode == ChooseFangXingActivity.code) {
            PKTEnumInfoResult.PKTKEYValue result = (PKTEnumInfoResult.PKTKEYValue) data.getSerializableExtra("result");
            fangXingInput.setText(result.name);
            PKTCustomerPagerResult.PKTPrivateGuest.Froomtype froomtype = new PKTCustomerPagerResult.PKTPrivateGuest.Froomtype();
            froomtype.froomtypeId = result.value;
            froomtype.froomtypeName = result.name;

            tkbGuest.froomtype = froomtype;
        } else if (resultCode == ChooseProprotionActivity.code) {
            // Acreage and price results carry a display name plus from and to bounds; the name
            // goes to the label as is and the bounds go unchanged into tkbGuest.
            PKTEnumInfoResult2.TKBKEYValueFromTO result = (PKTEnumInfoResult2.TKBKEYValueFromTO) data.getSerializableExtra("result");
            proprotionInput.setText(result.name);
            tkbGuest.facreagefrom = result.from;
            tkbGuest.facreageto = result.to;
        } else if (resultCode == ChooseAreaActivity.code) {
            // "area" is the parent and "childArea" is an optional sub-area; both are read from the
            // returned intent.
            CityAllResult.Area area = (CityAllResult.Area) data.getSerializableExtra("area");
            CityAllResult.Area childArea = (CityAllResult.Area) data.getSerializableExtra("childArea");
            if (childArea != null) {
                areaInput.setText(area.areaName + "-" + childArea.areaName);
            } else {
                areaInput.setText(area.areaName);
            }
            tkbGuest.fParentId = area.areaId;
            tkbGuest.fParentName = area.areaName;
            if (childArea != null) {
                tkbGuest.fareaId = childArea.areaId;
                tkbGuest.fareaName = childArea.areaName;
            } else {
                // Picking a parent without a child clears any earlier child, so saveGuest then
                // sends "不限" for fareaId instead of the old id.
                tkbGuest.fareaId = null;
                tkbGuest.fareaName = null;
            }
        } else if (resultCode == ChooseGuestOrginActivity.code) {
            PKTEnumInfoResult.PKTKEYValue result = (PKTEnumInfoResult.PKTKEYValue) data.getSerializableExtra("result");

            PKTCustomerPagerResult.PKTPrivateGuest.Fdatasource fdatasource = new PKTCustomerPagerResult.PKTPrivateGuest.Fdatasource();
            fdatasource.fdatasourceId = result.value;
            fdatasource.fdatasourceName = result.name;

            tkbGuest.fdatasource = fdatasource;
            originInput.setText(result.name);
        } else if (resultCode == ChoosePriceActivity.code) {
            PKTEnumInfoResult2.TKBKEYValueFromTO result = (PKTEnumInfoResult2.TKBKEYValueFromTO) data.getSerializableExtra("result");
            priceInput.setText(result.name);
            tkbGuest.fpricefrom = result.from;
            tkbGuest.fpriceto = result.to;
        } else if (resultCode == ChooseRequestActivity.code) {
            PKTEnumInfoResult.PKTKEYValue result = (PKTEnumInfoResult.PKTKEYValue) data.getSerializableExtra("result");
            requestInput.setText(result.name);
            PKTCustomerPagerResult.PKTPrivateGuest.Fintention fintention = new PKTCustomerPagerResult.PKTPrivateGuest.Fintention();
            fintention.fintentionName = result.name;
            fintention.fintentionId = result.value;

            // Changing the intention may change the price scale, and a price picked on the other
            // scale would then be wrong.
            tkbGuest.fintention = fintention;
            if ("DEMAND_BUY".equals(tkbGuest.fintention.fintentionId)
                    || "SALE".equals(tkbGuest.fintention.fintentionId)) {
                // The price is cleared only when the scale really changes; e.g. DEMAND_BUY after
                // SALE keeps the chosen price, while DEMAND_RENT after SALE resets it to "不限".
                if (isRentPrice != PriceType.sale) {
                    priceInput.setText("不限");
                    tkbGuest.fpricefrom = null;
                    tkbGuest.fpriceto = null;
                    isRentPrice = PriceType.sale;
                }
            } else if ("DEMAND_RENT".equals(tkbGuest.fintention.fintentionId)
                    || "RENT".equals(tkbGuest.fintention.fintentionId)) {
                if (isRentPrice != PriceType.rent) {
                    priceInput.setText("不限");
                    tkbGuest.fpricefrom = null;
                    tkbGuest.fpriceto = null;
                    isRentPrice = PriceType.rent;
                }
            } else {
                // Any other intention id always drops the price and sets the scale to unlitmit,
                // even when it was already unlitmit.
                isRentPrice = PriceType.unlitmit;
                priceInput.setText("不限");
                tkbGuest.fpricefrom = null;
                tkbGuest.fpriceto = null;
            }
        } else if (resultCode == IMPORT_CONTACTS_INFO) {
            //来自联系人导入
            Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
            // An import fills only the name and phone fields; tkbGuest takes them when submit is
            // pressed.
            nameInput.setText(contacts.getName());
            phoneInput.setText(contacts.getPhoneNumber());
        } else if (resultCode == IMPORT_RECORDS_INFO) {
            //来自通话记录导入
            CallRecords callRecords = (CallRecords) data.getSerializableExtra("callRecords");
            nameInput.setText(callRecords.getContactsName());
            phoneInput.setText(callRecords.getPhoneNumber());
        }
    }

    /**
     * Price scales: unlitmit has no price scale, rent uses monthly amounts in 元 and sale uses
     * amounts in 万.
     */
    enum PriceType {
        unlitmit, rent, sale
    }

    /**
     * Handles only the import button, registered in onCreate; every other view id falls through to
     * default.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_import_book:
                // Starts the address book import with IMPORT_CONTACTS_INFO as request code; the
                // name and phone come back through onActivityResult.
                Intent intent1 = new Intent(self, AddressBookImportActivity.class);
                startActivityForResult(intent1, IMPORT_CONTACTS_INFO);
                break;
            default:
                break;
        }
    }
}
