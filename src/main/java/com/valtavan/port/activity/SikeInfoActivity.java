/*
 * Shows the detail screen for one private customer, taking the guest id and some flags from the
 * launching intent. Each time it resumes, it fetches the customer's info from the server, fills
 * the text fields and the follow-up list, and shows any reminder stored on the device for that
 * guest. Two bottom popups act on the loaded customer: a contact menu that calls or texts the
 * phone number, and a follow-up entry that posts new text to the server and then reloads. The
 * loaded customer is kept in tkbGuest, which stays null until the first successful load, so every
 * reader checks it or runs only after that load.
 */
package com.valtavan.port.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ActionItem;
import com.valtavan.port.model.GuestRemind;
import com.valtavan.port.model.PKTCustomerInfoResult;
import com.valtavan.port.model.PKTCustomerPagerResult;
import com.valtavan.port.net.QFJSONResult;
import com.valtavan.port.net.QFJSONResultParser;
import com.valtavan.port.net.ResultParser;
import com.valtavan.port.net.ResultStatusHandler;
import com.valtavan.port.net.SinglerNetTask;
import com.valtavan.port.util.RemindUtil;
import com.valtavan.common.util.DateTimeUtils;

import java.util.Date;
import com.valtavan.port.util.TextHelper;
import com.valtavan.port.widget.MyFollowUpPopup;
import com.valtavan.port.widget.MyPopup;
import com.valtavan.service.RemindReceiver;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe:  主页--私客--私客info
 */
public class SikeInfoActivity extends BaseActivity {

    public static int code = 34378;

    /**
     * The adapter reads this field on every call, so swapping in a new list and then calling
     * notifyDataSetChanged is enough to refresh the rows; the initial empty list gives zero rows
     * before the first load.
     */
    private List<PKTCustomerPagerResult.FollowUp> followList = new ArrayList<PKTCustomerPagerResult.FollowUp>();

    private ListView followListView;

    private String guestId, guestName;

    /**
     * These flags are set from the intent (toNewIntent by onNewIntent). In this class they are
     * read only by the log line in finish.
     */
    private boolean toNewIntent = false;
    private boolean fromRemind = false;
    private boolean fromSikeManager = false;
    private boolean isRunningForeground = false;

    @Override
    public void finish() {
        // Logs how the screen was reached at warning level just before it closes.
        MyLogger.getLogger().w("fromSikeManager == " + fromSikeManager + ",fromRemind == " + fromRemind + ",toNewIntent == " + toNewIntent + ",isRunningForeground == " + isRunningForeground);
        super.finish();
    }

    private Button btnDelremind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sike_info);
        // Must run first, so guestId is set before anything uses it.
        processExtraData();
        // Has to precede initListener, which attaches listeners to remindView and btnDelremind,
        // and those fields are only found here.
        initView();
        initListener();
        // The popups are built after the listeners but are only used when a button is clicked, so
        // the order is safe at run time.
        setPupwin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls in loadPersonInfo and addGenjin
        // use the new guest id; without it they would keep loading the previous customer. onResume
        // follows and reloads.
        setIntent(intent);
        processExtraData();
        this.toNewIntent = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made in the screens opened for a result show up on
        // return.
        loadPersonInfo();
        showRemind();
    }

    /**
     * 显示本地保存的提醒：没有提醒时点击设置
     */
    private void showRemind() {
        // The local reminder is looked up by the current guestId; null means no reminder exists,
        // which switches the row to its "set reminder" state and hides the delete button.
        guestRemind = RemindUtil.queryForId(self, guestId);
        if (guestRemind == null) {
            tv_remindcontent.setText("设置提醒");
            tv_remindtime.setText("");
            btnDelremind.setVisibility(View.GONE);
        } else {
            tv_remindcontent.setText(guestRemind.getRemindContent());
            // The stored time is passed to new Date(long), so it is read as milliseconds since the
            // epoch and shown as, for example, 2024-03-05 14:30.
            tv_remindtime.setText(DateTimeUtils.covertDate2Str(new Date(guestRemind.getRemindTime()), "yyyy-MM-dd HH:mm"));
            btnDelremind.setVisibility(View.VISIBLE);
        }
    }

    private void processExtraData() {
        Intent intent = getIntent();
        // Missing extras give a null guestId and false for each flag.
        guestId = intent.getStringExtra("guestId");
        fromRemind = intent.getBooleanExtra("fromRemind", false);
        fromSikeManager = intent.getBooleanExtra("fromSikeManager", false);
        isRunningForeground = intent.getBooleanExtra("isRunningForeground", false);
    }

    private Button addBtn;

    private void initView() {
        addBtn = (Button) findViewById(R.id.btnSubmit);
        // Reuses the title bar's submit button as an edit button; its click listener is only
        // attached in loadPersonInfo, once the customer data has arrived.
        addBtn.setText("编辑");
        addBtn.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("客户详情");
        followListView = (ListView) findViewById(R.id.followListView);
        lineView = findViewById(R.id.lineView);
        remindView = findViewById(R.id.remindView);
        tv_remindcontent = (TextView) findViewById(R.id.tv_remindcontent);
        tv_remindtime = (TextView) findViewById(R.id.tv_remindtime);
        btnDelremind = (Button) findViewById(R.id.btnDelremind);
        nameInput = (TextView) findViewById(R.id.inputName);
        phoneInput = (TextView) findViewById(R.id.inputPhone);
        originInput = (TextView) findViewById(R.id.inputOrigin);
        requestInput = (TextView) findViewById(R.id.inputRequest);
        requirementInput = (TextView) findViewById(R.id.requirementInput);

        // followAdapter is a field initialised when the activity object is built, so it is already
        // available here.
        followListView.setAdapter(followAdapter);
    }

    private void initListener() {
        findViewById(R.id.btnBack).setVisibility(View.VISIBLE);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 跟进
        remindView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the guest's name when it is known, or an empty string if the info has not
                // loaded yet; RemindActivity.code is the request code.
                Intent intent = new Intent(self, RemindActivity.class);
                intent.putExtra("guestId", guestId);
                intent.putExtra("fname", tkbGuest == null ? "" : tkbGuest.fname);
                startActivityForResult(intent, RemindActivity.code);
            }
        });
        btnDelremind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal runs only when a reminder is loaded, and the row is redrawn only if the
                // local delete reports success.
                if (guestRemind != null && removeRemindAndAlarm(guestRemind)) {
                    showRemind();
                }
            }
        });
        findViewById(R.id.genjingBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                followPopup.showAtBottom(v);
            }
        });
        // 联系
        findViewById(R.id.concactBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                concactPopup.showAtBottom(v);
            }
        });

    }

    private MyPopup concactPopup;
    private MyFollowUpPopup followPopup;

    private void setPupwin() {
        // A full-screen contact menu; the string type on each ActionItem is what the click handler
        // switches on.
        concactPopup = new MyPopup(self, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getColor(android.R.color.black), R.layout.menu_popup, null);
        concactPopup.addAction(new ActionItem(self, "拨打电话", "1"));
        concactPopup.addAction(new ActionItem(self, "发短信", "2"));
        // Type "3" (cancel) has no branch in the handler below, so choosing it starts no action.
        concactPopup.addAction(new ActionItem(self, "取消", "3"));
        concactPopup.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                if ("1".equals(item.mType)) {
                    // Trimming makes a whitespace-only number count as empty, so no call is placed
                    // with a blank number.
                    if (tkbGuest == null || tkbGuest.fphone == null || tkbGuest.fphone.trim().length() == 0) {
                        DialogHelper.showTip(self, "电话为空,不能拔出电话!");
                    } else {
                        // ACTION_CALL places the call directly rather than opening the dialer, and
                        // the analytics event is recorded before the call starts.
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
                                + tkbGuest.fphone.trim()));
                        MobclickAgent.onEvent(self, "um_contact_phone");
                        startActivity(phoneIntent);
                    }
                } else if ("2".equals(item.mType)) {
                    if (tkbGuest == null || tkbGuest.fphone == null || tkbGuest.fphone.trim().length() == 0) {
                        DialogHelper.showTip(self, "电话为空,不能拔出电话!");
                    } else {
                        // A smsto: URI with ACTION_SENDTO opens a messaging app addressed to the
                        // trimmed number.
                        Uri uri = Uri.parse("smsto:" + tkbGuest.fphone.trim());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        MobclickAgent.onEvent(self, "um_contact_sms");
                        startActivity(intent);
                    }
                }
            }
        });
        followPopup = new MyFollowUpPopup(self, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getColor(android.R.color.black), null);
        followPopup.setOnChooseOnClickListener(new MyFollowUpPopup.OnChooseOnClickListener() {

            @Override
            public boolean onOKClick(String content) {
                // Null or empty input is rejected with a tip and false, so nothing is sent; true
                // is returned once the request has been started.
                if (content == null || "".equals(content)) {
                    DialogHelper.showTip(self, "请输入跟进内容!");
                    return false;
                }
                addGenjin(content);
                return true;
            }
        });
    }

    /**
     * Posts one follow-up for the current guest and shows a tip for the result. The parser
     * callbacks run off the main thread, so each UI step is wrapped in runOnUiThread; on success
     * the whole customer is reloaded, which refreshes the follow-up list.
     */
    private void addGenjin(final String content) {
        new SinglerNetTask() {
            @Override
            public String onBuilderUrl(Context context) {
                // Takes the guest id from the current intent, which after processExtraData holds
                // the same value as the guestId field.
                String url = portIp + PortUrls.addGenJing(getIntent().getStringExtra("guestId"),
                        content);
                return url;
            }

            @Override
            public boolean isPost() {
                return true;
            }

            @Override
            public ResultParser getResultFormatParser() {
                return new QFJSONResultParser(this) {

                    @Override
                    public boolean isJSONResultSuccess() {
                        // Counts as success only when a parsed result exists and its code is
                        // exactly "C0000"; any other code goes down the error path.
                        return taskBase.handledResult != null
                                && "C0000".equals(((QFJSONResult) taskBase.handledResult).getCode());
                    }

                    @Override
                    public Type getDefineType() {
                        // Tells the parser the expected response shape: a QFJSONResult whose
                        // payload is a String.
                        return new TypeToken<QFJSONResult<String>>() {
                        }.getType();
                    }

                    @Override
                    protected ResultStatusHandler getResultStutusHandler() {
                        return new ResultStatusHandler(context) {
                            @Override
                            public void onResultSuccessedInOtherThread() {
                                super.onResultSuccessedInOtherThread();
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        DialogHelper.showTip(self, "跟进添加成功!");
                                        MobclickAgent.onEvent(self, "um_follow-up");
                                        loadPersonInfo();
                                    }

                                });

                            }
                        };
                    }

                    @Override
                    public void onJSONResultErrorInOtherThread() {
                        super.onJSONResultErrorInOtherThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper.showTip(self, "跟进添加失败!");
                            }

                        });

                    }
                };
            }
        }.execute(self, true);
    }

    /**
     * Null until loadPersonInfo first succeeds; the contact menu and the reminder click both check
     * for null before reading it.
     */
    private PKTCustomerPagerResult.PKTPrivateGuest tkbGuest;
    private TextView nameInput;
    private TextView phoneInput;
    private TextView originInput;
    private TextView requestInput;
    private TextView requirementInput;

    public void loadPersonInfo() {
        // This local copy hides the field of the same name and is captured by the anonymous
        // classes below, including the edit button listener.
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
                                // Assigned on the background thread before the UI update is
                                // posted, so the runnable below always sees the new customer.
                                tkbGuest = ((PKTCustomerInfoResult) handledResult).getData();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        followList = tkbGuest.followList;
                                        followAdapter.notifyDataSetChanged();

                                        guestName = tkbGuest.fname;
                                        // 编辑
                                        addBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                fixRepeatSubmit(v);
                                                Intent intent = new Intent(v.getContext(), SikeAddActivity.class);
                                                intent.putExtra("guestId", guestId);
                                                intent.putExtra("isEdit", true);
                                                startActivityForResult(intent, SikeAddActivity.code);
                                            }
                                        });

                                        // 需求,来源,购房目的(新求购)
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

                                        // Shows intention and demand joined by "-", each name
                                        // passed through TextHelper.replaceNullTOTarget with "不限"
                                        // and "".
                                        requirementInput.setText(TextHelper.replaceNullTOTarget(tkbGuest.fintention.fintentionName, "不限", "") + "-" + TextHelper.replaceNullTOTarget(tkbGuest.fdemand.fdemandName
                                                , "不限", ""));
                                        originInput.setText("来源：" + TextHelper.replaceNullTOTarget(tkbGuest.fdatasource.fdatasourceName, "不限", ""));
                                        nameInput.setText(tkbGuest.getFname());
                                        phoneInput.setText(tkbGuest.getFphone());
                                        requestInput.setText(tkbGuest.guestMsg);
                                    }
                                });
                            }
                        };
                    }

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

    private View remindView;
    private TextView tv_remindcontent;
    private TextView tv_remindtime;
    private GuestRemind guestRemind;

    /**
     * Rows are recycled through convertView, and every row is fully rebound, so no text from an
     * earlier position is left behind.
     */
    BaseAdapter followAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_follow_item, parent, false);
            }
            PKTCustomerPagerResult.FollowUp follow = (PKTCustomerPagerResult.FollowUp) getItem(position);
            TextView tvmessage = ((TextView) convertView.findViewById(R.id.tvMsg));
            tvmessage.setText(follow.fmessage);
            TextView tvFollowDate = (TextView) convertView.findViewById(R.id.tvTime);
            tvFollowDate.setText(follow.fupdateDate);
            convertView.setTag(position);

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable when the list is replaced.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return followList.get(position);
        }

        @Override
        public int getCount() {
            return followList.size();
        }
    };

    /**
     * Cancels the alarm for the reminder and then deletes the local record. The alarm id comes
     * from the reminder's fid parsed as an int; if fid is not numeric, the error is printed and 0
     * is used. The record is deleted by the screen's guestId rather than by po, and the method
     * returns whether that delete succeeded.
     */
    public boolean removeRemindAndAlarm(GuestRemind po) {
        // 取消提醒闹钟
        Intent mIntent = new Intent(self, RemindReceiver.class);
        // The receiver class and action describe which broadcast the cancel refers to, so they
        // have to match what was used when the alarm was set.
        mIntent.setAction("com.valtavan.panketong.remind");
        int pid = 0;
        try {
            pid = Integer.parseInt(po.getFid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        RemindUtil.cancelAlarm(self, mIntent, pid);
        // 删除本地库
        return RemindUtil.removeGuestRemindById(self, guestId);
    }

    private View lineView;

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        System.out.println("SikeAddActivity.onActivityResult()");
        // This compares the result code, not the request code, with each screen's code, so a
        // reload happens only when the child screen finished with its own code as the result.
        if (resultcode == SikeAddActivity.code || resultcode == RemindActivity.code) {
            loadPersonInfo();
        }
    }
}
