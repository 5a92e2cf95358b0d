/*
 * Clears IM chat history off the UI thread. onPreExecute shows the activity's wait dialog.
 * doInBackground deletes every stored IM message and each file in the voice store. onPostExecute
 * then hides the dialog and shows a success or failure toast based on the returned flag.
 */
package com.android.asysnctasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.android.db.CCPSqliteManager;
import com.valtavan.app.CCPApplication;
import com.valtavan.erp.activity.ERPMainActivity;

import java.io.File;
import java.sql.SQLException;

/**
 * 清除IM聊天记录
 *
 */
public class ClearImRecordAsynctask extends AsyncTask<Void, Void, Boolean> {


    private ERPMainActivity mContext;

    public ClearImRecordAsynctask(ERPMainActivity context){
        mContext = context;
    }

    private long FirstTime;
    private long useTime;

    @Override
    protected Boolean doInBackground(Void... params) {
        FirstTime = System.currentTimeMillis();
        // Stays false if the database delete or the sleep throws, which makes onPostExecute show
        // the failure toast.
        boolean result = false;
        try {

            CCPSqliteManager.getInstance().deleteAllIMMessage();
            File[] voices = CCPApplication.getInstance().getVoiceStore().listFiles();
            // listFiles returns null when the voice store is not a readable directory, so the loop
            // is skipped instead of throwing.
            if (voices != null) {
                for (File voice : voices) {
                    voice.delete();
                }
            }
            useTime = System.currentTimeMillis()- FirstTime;

            // 至少显示2秒的等待框
            if(useTime < 2000){
                // Pads the run so the dialog stays up at least two seconds; for example, if
                // deletion took 600 ms, the thread sleeps 1400 ms more.
                Thread.sleep(2000 - useTime);
            }

            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mContext.showRequestDialog("正在清除中...");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mContext.canceRequestDialog();
        if(result){
            Toast.makeText(mContext, "清除成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(mContext, "清除失败", Toast.LENGTH_SHORT).show();
        }
    }

}
