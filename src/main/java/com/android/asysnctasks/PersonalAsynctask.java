/*
 * Fetches the signed-in person's profile with a GET that carries the activity's sessionId. It
 * parses the JSON reply into ReturnResult<WorkmateBean> with Gson. On success it shows the first
 * personal image in the ImageView through the image loader. doInBackground does the network work
 * and parsing, while onPostExecute runs on the UI thread and checks each level of the reply before
 * touching the view.
 */
package com.android.asysnctasks;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.valtavan.erp.model.PersonImageBean;
import com.android.bean.ReturnResult;
import com.android.bean.WorkmateBean;
import com.valtavan.constant.ERPUrls;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.mycenter.MyCenterEdit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载个人信息
 *
 */
public class PersonalAsynctask extends AsyncTask<Void, Void, ReturnResult<WorkmateBean>> {

    /**
     * 日志标签
     */
    private static final String tag = PersonalAsynctask.class.getSimpleName();
    /**
     * context对象
     */
    private MyCenterEdit mContext;
    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;
    /**
     * iv对象
     */
    private ImageView iv;
    /**
     * 显示参数
     */
    private DisplayImageOptions options;

    public PersonalAsynctask(MyCenterEdit context){
        mContext = context;
    }

    @Override
    protected ReturnResult<WorkmateBean> doInBackground(Void... params) {
        // Null when the request or parsing throws; onPostExecute treats that like a failed reply.
        ReturnResult<WorkmateBean> bean = null;
        try {
            NetHelper netHelper = new NetHelper();
            String josnResult = netHelper.getStringByGet(MyCenterEdit.ip + ERPUrls.personal_uri1, mContext, getPersonalParameters());
            ValtaVanLog.i(tag, "run--josnResult："+josnResult);
            Gson gson = new Gson();
            Type type = new TypeToken<ReturnResult<WorkmateBean>>(){}.getType();
            bean = gson.fromJson(josnResult, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ReturnResult<WorkmateBean> result) {
        super.onPostExecute(result);
        // Guards against three cases: no result at all, a reply flagged as failed, and a success
        // that carries no data.
        if (null != result && result.isSucceed() && result.getData()!=null) {
            WorkmateBean obj = result.getData();
            ArrayList<PersonImageBean> images = obj.getPersonImages();
            // The image is shown only when the view is set and the list has an entry; with three
            // images only the first URL is used. imageLoader and options are used without null
            // checks, so they must be set whenever iv is.
            if(iv != null && images != null && images.size()> 0){
                imageLoader.displayImage(images.get(0).getUrl(), iv, options);
            }
        }
    }

    /**
     * 获取个人信息参数
     * @return
     */
    private Map<String, String> getPersonalParameters() {
        Map<String, String> properties = new HashMap<String, String>();
        // The sessionId is read from the activity while doInBackground runs, on the background
        // thread.
        properties.put("sessionId", mContext.sessionId);
        return properties;
    }

}
