/*
 * Uploads a local file to Qiniu storage on a background thread and reports preparation, percentage
 * progress, failure and the stored file's hash through an IUploadProgressListener. UI work is
 * posted to the main thread via AsyncRun. A shared isCancelled flag is reset for each upload and
 * polled by the SDK's cancellation signal, so cancelUpload can stop a running upload. On success
 * the hash and a success flag are kept on the instance, and delete asks the ERP server to remove a
 * stored file by key and type.
 */
package com.valtavan.erp.util;

import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.port.model.PortReturnResult;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploadHelper {
    BaseActivity mActivity;
    private String uploadToken;
    private String hashKey;
    /**
     * Read by the UpCancellationSignal during an upload, set by cancelUpload, and cleared at the
     * start of each uploadFile.
     */
    private boolean isCancelled = false;
    private boolean isUploadSuccess = false;

    public QiniuUploadHelper(BaseActivity context) {
        this.mActivity = context;
    }

    public void setParams(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    /**
     * A null path returns without any listener callback. Otherwise the cancel flag is cleared
     * first, so an earlier cancel does not abort this upload.
     */
    public void uploadFile(final String uploadToken, final String uploadFilePath, final IUploadProgressListener listener) {
        if (uploadFilePath == null) {
            return;
        }
        isCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(uploadToken, uploadFilePath, listener);
                } catch (Exception e) {
                    // An exception thrown while setting up the upload is reported only as a toast
                    // on the main thread, and the listener is not told.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, mActivity.getString(R.string.qiniu_get_upload_token_failed), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    UploadManager uploadManager;

    private void upload(final String uploadToken, String uploadFilePath, final IUploadProgressListener listener) {
        // The UploadManager is created on first use and reused by later uploads from this helper.
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        File uploadFile = new File(uploadFilePath);
        UploadOptions uploadOptions = new UploadOptions(null, null, false,

                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        if (listener != null) {
                            // The SDK reports a fraction from 0 to 1, which is scaled and
                            // truncated, so 0.457 becomes 45.
                            listener.onProgressChange((int) (percent * 100));
                        }
                    }
                },

                new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return isCancelled;
                    }
                });
        // onPrepare is posted to the main thread, and the upload starts without waiting for it.
        AsyncRun.runInMain(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onPrepare();
                }
            }
        });

        uploadManager.put(uploadFile, null, uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo,
                                         JSONObject jsonData) {
                        // The success branch runs on the main thread and reads the "hash" field of
                        // the response body. The failure branch calls the listener and shows its
                        // toast directly from the completion handler.
                        if (respInfo.isOK()) {
                            AsyncRun.runInMain(new Runnable() {
                                public void run() {
                                    // Set before the listener check, so isUploadSuccess reports
                                    // true even when no listener was given.
                                    isUploadSuccess = true;
                                    if (listener != null) {
                                        try {
                                            hashKey = jsonData.getString("hash");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A response without a "hash" string is reported as a
                                            // failure, and hashKey keeps its previous value.
                                            listener.onFail();
                                            return;
                                        }

                                        listener.onSuccess(hashKey);
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onFail();
                            }
                            Toast.makeText(mActivity, mActivity.getString(R.string.qiniu_upload_file_failed), Toast.LENGTH_LONG).show();
                        }
                    }

                }, uploadOptions);
    }

    /**
     * 删除云端文件
     */
    public void delete(final String hashKey, final String type) {
        // Sends one form field, "params", holding a JSON object with fileKey and fileType, to the
        // delete endpoint under BaseActivity.ip. The reply is parsed as PortReturnResult<String>.
        String url = BaseActivity.ip+ERPUrls.QINIUYUN_DELETE_FILE;
        QFBaseOkhttpRequest<String> qfBaseOkhttpRequest = new QFBaseOkhttpRequest<String>(mActivity, url, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                Map<String, String> objectParms = new HashMap<>();
                objectParms.put("fileKey", hashKey);
                objectParms.put("fileType", type);
                Gson gson = new Gson();
                map.put("params", gson.toJson(objectParms));
                return map;
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> resultData) {
                if (resultData.isSucceed()) {

                }
            }

            @Override
            protected void handleException(Exception e) {
                super.handleException(e);
            }
        };
        qfBaseOkhttpRequest.execute();
    }

    public void cancelUpload() {
        // Only sets the flag; the upload stops when the SDK next polls the cancellation signal.
        isCancelled = true;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    /**
     * Callbacks for uploadFile. onPrepare and onSuccess are delivered on the main thread, and
     * onSuccess receives the "hash" value from the upload response.
     */
    public interface IUploadProgressListener {
        void onPrepare();

        void onProgressChange(int progress);

        void onFail();

        void onSuccess(String hash);
    }

}
