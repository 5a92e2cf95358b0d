/*
 * Shows a list of images awaiting approval, each row with a thumbnail plus agree and reject
 * buttons. Tapping a thumbnail rebuilds the URL list from every bean and opens PersonalPictures at
 * that row's index. Agree and reject each ask for confirmation and then run an Operate task, which
 * posts that bean's id and a status to the approval endpoint and parses a ReturnResult<Boolean>
 * with Gson. On success the task removes the bean from the shared list and redraws the adapter;
 * because the constructor keeps the caller's list object, that removal is visible to the caller as
 * well.
 */
package com.valtavan.erp.adatper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.MyApplication;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.NoAuditImage;
import com.valtavan.erp.activity.NoAuditImage.Bean;
import com.valtavan.erp.activity.PersonalPictures;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.MobileMessageTypeEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AuditImageAdapter extends BaseAdapter {
    /**
     * Backing list. It is replaced by the constructor's list when that list is non-null; otherwise
     * it stays empty and getCount returns 0.
     */
    private ArrayList<Bean> beans = new ArrayList<Bean>();
    /**
     * Scratch list of URLs, rebuilt on each thumbnail tap. Clearing it first keeps repeated taps
     * from piling up duplicate entries.
     */
    private ArrayList<String> images = new ArrayList<>();
    private LayoutInflater inflater;
    private NoAuditImage mContext = null;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    String sessionId;

    /**
     * sessionId is sent with every approval request. The context must be a NoAuditImage because
     * Operate calls its dialog and toast helpers.
     */
    public AuditImageAdapter(String sessionId,NoAuditImage context, DisplayImageOptions options, ImageLoader imageLoader, ArrayList<Bean> bean) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.options = options;
        this.imageLoader = imageLoader;
        this.sessionId = sessionId;
        if (bean != null) {
            this.beans = bean;
        }
    }

    @Override
    public int getCount() {

        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty. A position past the end of a non-empty list
        // still throws from ArrayList.get.
        return (beans.size() > 0) ? beans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row's
        // listeners capture the position it is bound to now.
        View imageLayout = inflater.inflate(R.layout.item_gv_audit_image, null);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        //小图的点击事件，进入详情
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is built at click time so IMAGE_POSITION matches the current order. For
                // example, tapping row 2 of 5 opens the viewer on the third URL.
                images.clear();
                for (Bean bean : beans) {
                    images.add(bean.getUrl());
                }
                Intent intent = new Intent(mContext, PersonalPictures.class);
                intent.putExtra(Extras.LIST_KEY, images);
                intent.putExtra("IMAGE_POSITION", position);
                mContext.startActivity(intent);
            }
        });
        ImageButton iBtnAgree = (ImageButton) imageLayout.findViewById(R.id.iBtnAgree);
        // The position is stored as a tag because Operate reads it back from the clicked view to
        // choose which bean to submit.
        iBtnAgree.setTag(position);
        iBtnAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("同意审图操作");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agree sends "1" as isView. The reject button sends "3" through the same
                        // task.
                        new Operate("1", v).execute();

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.show();
            }
        });
        ImageButton iBtnRefusal = (ImageButton) imageLayout.findViewById(R.id.iBtnRefusal);
        iBtnRefusal.setTag(position);
        iBtnRefusal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("驳回审图操作");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Operate("3", v).execute();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.show();
            }
        });
        imageLoader.displayImage(beans.get(position).getUrl(), imageView, options);
        return imageLayout;
    }

    /**
     * Runs one approval request off the UI thread: onPreExecute shows the progress dialog,
     * doInBackground builds the parameters and posts them, and onPostExecute updates the list. The
     * position field is only assigned inside getMaps, so it holds a value only after
     * doInBackground has called it.
     */
    class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        String applyStatus;
        int position;
        View view;

        public Operate(String applyStatus, View view) {
            this.applyStatus = applyStatus;
            this.view = view;
        }

        private Map<String, String> getMaps() {
            // Parses the tag set in getView; onPostExecute later removes the bean at this same
            // index.
            position = Integer.parseInt(view.getTag().toString());

            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("approverImages");
            requestBean.setQueryType(CommonQueryType.OBJECT);

            Map<String, Object> maps = new HashMap<>();
            // Each request carries one bean's id, and type is fixed to the ADD_HOUSE_PICTURE name.
            maps.put("imageIds", beans.get(position).getId());
            maps.put("isView", applyStatus);
            maps.put("type", MobileMessageTypeEnum.ADD_HOUSE_PICTURE.getName());
            requestBean.setParams(maps);
            // Flattens the session, code, query type and params into the string map that the POST
            // sends.
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {
            ReturnResult<Boolean> resultBean = null;
            try {

                NetHelper netHelper = new NetHelper();
                // The target URL is NoAuditImage.ip followed by ERPUrls.approverImages_uri.
                String josnResult = netHelper.getPostString(NoAuditImage.ip + ERPUrls.approverImages_uri, mContext, getMaps());
                MyLogger.getLogger().i("run--josnResult" + "：" + josnResult);
                Gson gson=new Gson();
                Type type=new TypeToken<ReturnResult<Boolean>>(){}.getType();
                // Any network or parse exception is caught, leaving resultBean null, and
                // onPostExecute treats null as a failure.
                resultBean=gson.fromJson(josnResult,type);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mContext.showRequestDialog("提交中...");
        }

        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);

            // The progress dialog is closed on every outcome. A null result closes it and shows a
            // failure message.
            mContext.canceRequestDialog();
            if (result != null && result.isSucceed()) {
                mContext.ToastSht("操作成功");
                // Removing the bean at the saved index and then calling notifyDataSetChanged
                // shifts later rows up by one; getView re-tags each row with its new position when
                // it redraws.
                beans.remove(position);
                notifyDataSetChanged();
                MyApplication.notificationRefresh=true;

            } else if (result != null) {
                // A non-null but unsuccessful result shows its own prompt through ReturnResult.
                result.showPrompt(mContext);
            } else {
                mContext.ToastSht("操作失败");
            }

        }

    }
}
