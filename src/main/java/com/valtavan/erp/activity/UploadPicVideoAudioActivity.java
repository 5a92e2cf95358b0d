/*
 * Lets a screen collect evidence as a grid of up to nine pictures, a row of videos and a list of
 * audio clips, and uploads each item as soon as it is added. Pictures are compressed and posted
 * with sessionId to a server endpoint, and progress is written back into the grid items through
 * onUploadListener. Videos above MAX_COMPRESS_VIDEO_SIZE are re-encoded first, and videos and
 * audio then go through qiniuUploadHelper using the token that getTokenAndBucket stores. Each
 * media kind keeps a select list that mirrors the picker, an upload queue consumed from index 0
 * one file at a time with a one-second pause, and a list of finished uploads whose hash keys are
 * used for remote deletes. mPhotosSnpl, llVideo and llAudio are not assigned here, and the process
 * methods are not called here; they are the entry points for picker and camera results.
 */
package com.valtavan.erp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bingoogolapple.widget.BGASortableNinePhotoLayout;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.OnUploadListener;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.FileUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.util.videocompressor.VideoCompress;
import com.valtavan.common.widget.ProgressWheel;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseEditUploadPicBean;
import com.valtavan.erp.model.QiniuTokenBucket;
import com.valtavan.erp.model.UploadProgressPicInfo;
import com.valtavan.erp.model.UploadSuccessFile;
import com.valtavan.erp.util.CompressFileTask;
import com.valtavan.erp.util.QiniuUploadHelper;
import com.valtavan.erp.widget.CircleProgressBar;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.photopicker.verify.DurationMediaVerifier;
import com.valtavan.photopicker.verify.WidthHeightPhotoVerifier;
import com.valtavan.port.model.ActionItem;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.widget.MyPopup;
import com.valtavan.service.HomeWatcherReceiver;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 包含九宫图，视频和音频
 */
public abstract class UploadPicVideoAudioActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate, EasyPermissions.PermissionCallback {
    /**
     * Size threshold read by compressFile against FileUtil.FormetFileSize(size, 3). A video above
     * 20 is re-encoded before upload; one at exactly 20 or below goes up unchanged.
     */
    protected static final int MAX_COMPRESS_VIDEO_SIZE = 20;
    /**
     * Permission request codes passed to EasyPermissions. onPermissionGranted maps each one back
     * to the matching action and its *_WITH_DATA result code, and onPermissionDenied maps it to a
     * rationale string.
     */
    protected static final int PERMISSION_CAMERA_WITH_DATA = 200;
    protected static final int PERMISSION_PHOTO_PICKED_WITH_DATA = 201;
    protected static final int PERMISSION_VIDEO_WITH_DATA = 202;
    protected static final int PERMISSION_VIDEO_PICKED_WITH_DATA = 203;
    protected static final int PERMISSION_AUDIO_WITH_DATA = 204;
    protected static final int PERMISSION_AUDIO_PICKED_WITH_DATA = 205;
    /**
     * Activity result codes given to the camera, recorder and picker screens.
     * doPickPhotoFromGallery always uses PHOTO_PICKED_WITH_DATA; the other actions use the code
     * they are passed.
     */
    protected static final int CAMERA_WITH_DATA = 4022;
    protected static final int PHOTO_PICKED_WITH_DATA = 4023;
    protected static final int VIDEO_WITH_DATA = 4024;
    protected static final int VIDEO_PICKED_WITH_DATA = 4025;
    protected static final int AUDIO_WITH_DATA = 4026;
    protected static final int AUDIO_PICKED_WITH_DATA = 4027;
    /**
     * Caps the gallery picker's selection size. For pictures it also blocks opening the picker
     * when the grid already holds nine items. Video and audio have only the picker limit.
     */
    protected static final int MAX_PIC_COUNT = 9;
    protected static final int MAX_VIDEO_COUNT = 3;
    protected static final int MAX_AUDIO_COUNT = 3;
    protected static final boolean return_data = false;//裁剪时图片不直接返回给data，由用户输入的地址动态决定
    /**
     * Grid of picture items. Every element is cast to UploadProgressPicInfo, and an element's
     * index (its `what` field) is the key that progress callbacks use to find it.
     */
    protected BGASortableNinePhotoLayout mPhotosSnpl;
    protected LinearLayout llVideo;
    protected LinearLayout llAudio;
    /**
     * Rebuilt by every initDeleteDialog call. Callers attach their own confirm action to tvOk
     * after that call returns.
     */
    protected Dialog confirmCancelDlg;
    protected TextView tvOk;
    protected TextView tvCancel;
    /**
     * One shared helper for all video and audio uploads. isUploadSuccess and cancelUpload refer to
     * its state, not to any particular file.
     */
    protected QiniuUploadHelper qiniuUploadHelper;
    /**
     * Receives picture upload progress. The `obj` argument is the grid index, which is cast to int
     * to reach the item.
     */
    protected OnUploadListener onUploadListener;
    /**
     * Read only in onPause. It starts false, and nothing shown here sets it, so while it stays
     * false, finishing the screen cancels uploads and deletes every uploaded video and audio clip
     * remotely.
     */
    protected boolean isUploadComplete;
    //当前正在上传视频的view
    protected View childVideoView;
    //当前视频的压缩进度条
    protected ProgressWheel pbProgressVideo;
    /**
     * Each popup is built lazily on its first show and then reused.
     */
    protected MyPopup popupEvidentPic;
    protected MyPopup popupEvidentVideo;
    protected MyPopup popupEvidentAudio;
    /**
     * Filled by getTokenAndBucket. videoUploadToken and audioUploadToken authorise uploads, and
     * audioDomain forms the playback URL of recorded clips. All of these stay null until that
     * request succeeds.
     */
    String videoDomain;
    String videoUploadToken;
    String audioDomain;
    String audioUploadToken;
    /**
     * True when no queue of that kind is running. A queue sets it false when it starts, and its
     * UploadMutliListener sets it back to true. checkUploadState refuses deletes while either flag
     * is false.
     */
    protected boolean isUploadVideoComplete = true;
    protected boolean isUploadAudioComplete = true;
    //选择的图片集合, 因为需要监听图片的选择被删除与新增事件，所以需要自己维护一个集合
    protected ArrayList<LocalMedia> selectPictureList = new ArrayList<>();
    //待上传的图片集合
    protected ArrayList<LocalMedia> uploadPictureList = new ArrayList<>();
    //选择的视频集合, 因为需要监听视频的选择被删除与新增事件，所以需要自己维护一个集合
    protected ArrayList<LocalMedia> selectVideoList = new ArrayList<>();
    //待上传的视频集合
    protected ArrayList<LocalMedia> uploadVideoList = new ArrayList<>();
    //上传成功的视频集合
    protected ArrayList<UploadSuccessFile> uploadSuccessVideos = new ArrayList<>();
    //选择的音频集合, 因为需要监听音频的选择被删除与新增事件，所以需要自己维护一个集合
    protected ArrayList<LocalMedia> selectAudioList = new ArrayList<>();
    //待上传的音频集合
    protected ArrayList<LocalMedia> uploadAudioList = new ArrayList<>();
    //上传成功的音频集合
    protected ArrayList<UploadSuccessFile> uploadSuccessAudios = new ArrayList<>();
    //上传的MediaPlayer
    protected List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    //每个MediaPlayer对应的音频文件路径，与mediaPlayerList顺序一致
    private List<String> mediaPlayerPathList = new ArrayList<>();
    /**
     * Set only by getPhotoUri, and only when external storage is mounted.
     * processEvidentFromTakePhoto reads it after the camera returns.
     */
    private File photoFile;
    /**
     * At most one timer is referenced at a time. Setting this field to null is what ends a running
     * MyAudioThred loop, since the loop tests this field.
     */
    protected MyAudioThred myAudioThred;
    /**
     * Created in onCreate and unregistered in onDestroy. It pauses audio when the
     * system-dialog-close broadcast arrives.
     */
    private HomeWatcherReceiver mHomeKeyReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化七牛上传工具类
        if (qiniuUploadHelper == null) {
            // Built once with the activity context. Every video and audio upload, cancel and
            // delete in this class goes through this instance.
            qiniuUploadHelper = new QiniuUploadHelper(self);
        }
        // Maps picture upload events onto the grid item at index `obj`. The item's status and
        // progress change, and only that cell is redrawn. onStart leaves the item untouched until
        // the first progress event.
        onUploadListener = new OnUploadListener() {
            @Override
            public void onStart(long obj, Object key) {

            }

            @Override
            public void onProgress(int progress, long obj, Object key) {
                ((UploadProgressPicInfo) mPhotosSnpl.getData().get((int) obj)).status = UpLoadStatus.UPLOADING;
                ((UploadProgressPicInfo) mPhotosSnpl.getData().get((int) obj)).progess = progress;
                // Redraws only this cell rather than the whole grid.
                mPhotosSnpl.notifyItemChanged((int) obj);
            }

            @Override
            public void onFinish(long obj, Object key) {
                ((UploadProgressPicInfo) mPhotosSnpl.getData().get((int) obj)).status = UpLoadStatus.SUCESS;
                mPhotosSnpl.notifyItemChanged((int) obj);
            }

            @Override
            public void onError(Exception error, long obj, Object key) {
                ((UploadProgressPicInfo) mPhotosSnpl.getData().get((int) obj)).status = UpLoadStatus.FAIL;
                mPhotosSnpl.notifyItemChanged((int) obj);
            }
        };
        //注册home键的广播
        registerHomeKeyReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广播
        unregisterHomeKeyReceiver(this);
        //释放音频播放器
        myAudioThred = null;
        // Every player is released, whether or not it finished preparing. Both lists are then
        // cleared together so they stay the same length.
        for (MediaPlayer mediaPlayer : mediaPlayerList) {
            mediaPlayer.release();
        }
        mediaPlayerList.clear();
        mediaPlayerPathList.clear();
    }

    //注册home键的广播
    private void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        // Pauses the first playing player it finds and then returns. The play handler lets only
        // one player run, so at most one needs pausing.
        mHomeKeyReceiver.setiHomeListener(new HomeWatcherReceiver.IHomeListener() {
            @Override
            public void onHomeClick() {
                //到后台后，暂停播放音频
                if (!mediaPlayerList.isEmpty()) {
                    for (int i = 0; i < mediaPlayerList.size(); i++) {
                        MediaPlayer mediaPlayer = mediaPlayerList.get(i);
                        if (mediaPlayer.isPlaying()) {
                            // Uses the player index as the child index in llAudio to find that
                            // clip's play button.
                            ImageView ivPlayPause = (ImageView) llAudio.getChildAt(i).findViewById(R.id.iv_play_pause);
                            ivPlayPause.setImageResource(R.drawable.recording_play);
                            mediaPlayer.pause();
                            //停止计时线程
                            if (myAudioThred != null) {
                                myAudioThred.interrupt();
                                myAudioThred = null;
                            }
                            return;
                        }
                    }
                }
            }
        });
        //注册监听home键广播
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);

    }

    //解除注册home键的广播
    private void unregisterHomeKeyReceiver(Context context) {
        // Guards against unregistering when registration never ran.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    /**
     * 获得token和bucket
     */
    protected void getTokenAndBucket(final int type) {

        // Fetches upload tokens and domains, then continues with the media action that needed
        // them. Type 1 opens the video menu. Type 2 asks for record and storage permissions, which
        // starts recording when granted. Any other type only stores the values. A failed result or
        // null data stores nothing and opens nothing.
        QFBaseOkhttpRequest<QiniuTokenBucket> request = new QFBaseOkhttpRequest<QiniuTokenBucket>(this, ip + ERPUrls.QINIUYUN_QUERY_CONFIG, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<QiniuTokenBucket>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // The request sends no parameters.
                return null;
            }

            @Override
            protected void onNormalResult(PortReturnResult<QiniuTokenBucket> data) {
                if (data.isSucceed()) {
                    if (data.getData() != null) {
                        QiniuTokenBucket qiniuTokenBucket = data.getData();
                        //获得token和bucket赋值给变量
                        videoDomain = qiniuTokenBucket.videoDomain;
                        audioDomain = qiniuTokenBucket.audioDomain;
                        videoUploadToken = qiniuTokenBucket.videoUploadToken;
                        audioUploadToken = qiniuTokenBucket.audioUploadToken;
                        // The tokens are stored before the branch, so the video and audio upload
                        // paths that follow can use them.
                        if (type == 1) {
                            showVideoPopWindow();
                        } else if (type == 2) {
                            checkPermissionTask(PERMISSION_AUDIO_WITH_DATA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
            }
        };
        request.execute();
    }

    /**
     * show 拍照／从相册选择
     */
    public void showPicPopWindow() {
        // The popup is built on first use, and later calls only show it again.
        if (popupEvidentPic == null) {
            popupEvidentPic = new MyPopup(this, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getColor(android.R.color.black), R.layout.menu_popup, null);
            ViewUtils.setPopWindowFocsForTest(popupEvidentPic);
            popupEvidentPic.addAction(new ActionItem(this, "拍照", "1"));
            popupEvidentPic.addAction(new ActionItem(this, "从相册选择", "2"));
            popupEvidentPic.addAction(new ActionItem(this, "取消", "3"));
            popupEvidentPic.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {

                @Override
                public void onItemClick(ActionItem item, int position) {
                    // "1" asks for camera and storage permissions and "2" asks for storage only.
                    // "3" has no branch here, so choosing it starts no request.
                    if ("1".equals(item.mType)) {
                        checkPermissionTask(PERMISSION_CAMERA_WITH_DATA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if ("2".equals(item.mType)) {
                        checkPermissionTask(PERMISSION_PHOTO_PICKED_WITH_DATA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
        }
        popupEvidentPic.showAtBottom(getWindow().getDecorView());
    }

    /**
     * show 拍摄／从相册选择
     */
    private void showVideoPopWindow() {
        // Recording video asks for the microphone as well as the camera and storage.
        if (popupEvidentVideo == null) {
            popupEvidentVideo = new MyPopup(this, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getColor(android.R.color.black), R.layout.menu_popup, null);
            ViewUtils.setPopWindowFocsForTest(popupEvidentVideo);
            popupEvidentVideo.addAction(new ActionItem(this, "拍摄", "1"));
            popupEvidentVideo.addAction(new ActionItem(this, "从相册选择", "2"));
            popupEvidentVideo.addAction(new ActionItem(this, "取消", "3"));
            popupEvidentVideo.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {

                @Override
                public void onItemClick(ActionItem item, int position) {
                    if ("1".equals(item.mType)) {
                        checkPermissionTask(PERMISSION_VIDEO_WITH_DATA, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if ("2".equals(item.mType)) {
                        checkPermissionTask(PERMISSION_VIDEO_PICKED_WITH_DATA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
        }
        popupEvidentVideo.showAtBottom(getWindow().getDecorView());
    }

    /**
     * show 录音／从相册选择
     */
    private void showAudioPopWindow() {
        // Same menu pattern as the picture and video popups, with record and pick actions.
        if (popupEvidentAudio == null) {
            popupEvidentAudio = new MyPopup(this, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getColor(android.R.color.black), R.layout.menu_popup, null);
            ViewUtils.setPopWindowFocsForTest(popupEvidentAudio);
            popupEvidentAudio.addAction(new ActionItem(this, "录音", "1"));
            popupEvidentAudio.addAction(new ActionItem(this, "从相册选择", "2"));
            popupEvidentAudio.addAction(new ActionItem(this, "取消", "3"));
            popupEvidentAudio.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    if ("1".equals(item.mType)) {
                        checkPermissionTask(PERMISSION_AUDIO_WITH_DATA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else if ("2".equals(item.mType)) {
                        checkPermissionTask(PERMISSION_AUDIO_PICKED_WITH_DATA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            });
        }
        popupEvidentAudio.showAtBottom(getWindow().getDecorView());
    }

    /**
     * 检查权限
     *
     * @param requestCode
     * @param permissions
     */
    public void checkPermissionTask(int requestCode, String... permissions) {
        // The outcome arrives later in onPermissionGranted or onPermissionDenied.
        // onRequestPermissionsResult forwards the platform result to EasyPermissions, which calls
        // them.
        EasyPermissions.requestPermissions(this, requestCode, permissions);
    }

    /**
     * 拍照
     *
     * @param requestCode
     */
    protected void doTakePhoto(int requestCode) {
        MyLogger.getLogger().i("拍照requestCode：" + requestCode);
        try {
            // Launch camera to take photo for selected contact
            getPhotoUri();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture goes to this file rather than coming back in the result intent.
            // processEvidentFromTakePhoto reads the same photoFile afterwards.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getCameraOutUri(this, photoFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            MyLogger.getLogger().e("拍照出错：" + e.toString());
        }
    }

    /**
     * 拍照取得图片绝对路径
     */
    private void getPhotoUri() {
        if (Utils.isSDCardMounted()) {
            // The name is the current time in whole seconds. For example, 1700000000123 ms gives
            // "1700000000.jpg", so two shots within the same second share a name.
            photoFile = new File(FileAccessor.PICTURE_DIR, String.valueOf((System
                    .currentTimeMillis() / 1000)) + ".jpg");
        }
    }

    /**
     * 拍摄视频
     *
     * @param requestCode
     */
    protected void doTakeVideo(int requestCode) {
        MyLogger.getLogger().i("拍摄requestCode：" + requestCode);
        String filePath = FileAccessor.QINIU_VIDEO_DIR;
        Map<String, Serializable> parameters = new HashMap<>();
        // The in-app recorder receives the target directory under Extras.STRING_KEY and returns
        // its result under requestCode.
        parameters.put(Extras.STRING_KEY, filePath);
        SystemUtil.gotoActivityForResult(self, SurfaceVideoActivity.class, false, parameters, requestCode);
    }

    /**
     * 录音
     *
     * @param requestCode
     */
    protected void doTakeAudio(int requestCode) {
        Intent audioIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        //系统有录音应用时使用系统录音
        if (audioIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(audioIntent, requestCode);
        } else {
            //跳转到自定义录音界面
            SystemUtil.gotoActivity(self, RecordVoiceActivity.class, false);
        }
    }

    /**
     * 从相册选择图片
     *
     * @param requestCode
     */
    protected void doPickPhotoFromGallery(int requestCode) {
        MyLogger.getLogger().i("相册选择requestCode：" + requestCode);
        //限制最多能选择9张，如果大于等于9，则无法选择
        if (mPhotosSnpl.getData().size() >= MAX_PIC_COUNT) {
            ToastHelper.ToastSht("证据图片最多不能超过9张", this);
        } else {
            // 进入相册 以下是例子：用不到的api可以不写
            PictureSelector.create(self)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_white_style)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(MAX_PIC_COUNT)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频      是否可预览音频
                    .enablePreviewAudio(true)
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步false或异步true 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .setPhotoVerifiy(new WidthHeightPhotoVerifier(300, 300, getString(R.string.alarm_release_house_complain)))
                    .selectionMedia(selectPictureList)// 是否传入已选图片
                    .forResult(PHOTO_PICKED_WITH_DATA);//结果回调onActivityResult code
        }
    }

    /**
     * 从相册选择视频
     *
     * @param requestCode
     */
    protected void doPickVideoFromGallery(int requestCode) {
        MyLogger.getLogger().i("相册选择Video requestCode：" + requestCode);
        // selectVideoList is passed in so the picker returns the complete new selection.
        // processSelectVideo does not read an Intent, so the picker result must be stored in
        // selectVideoList before it runs.
        PictureSelector.create(self)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(MAX_VIDEO_COUNT)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频      是否可预览音频
                .enablePreviewAudio(true)
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(false)// 是否压缩 true or false
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .selectionMedia(selectVideoList)// 是否传入已选图片
                .setVideoVerifiy(new DurationMediaVerifier(180 * 1000, "只能选择3分钟的视频，请重新选择"))
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);
    }

    /**
     * 从相册选择音频
     *
     * @param requestCode
     */
    protected void doPickAudioFromGallery(int requestCode) {
        MyLogger.getLogger().i("相册选择Audio requestCode：" + requestCode);
        // Audio counterpart of the video picker. processSelectAudio reads the result straight from
        // the Intent into selectAudioList.
        PictureSelector.create(self)
                .openGallery(PictureMimeType.ofAudio())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(MAX_AUDIO_COUNT)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频      是否可预览音频
                .enablePreviewAudio(true)
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(false)// 是否压缩 true or false
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .selectionMedia(selectAudioList)// 是否传入已选图片
                .setAudioVerifiy(new DurationMediaVerifier(180 * 1000, "只能选择3分钟的音频，请重新选择"))
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);
    }

    /**
     * Handles a camera shot. photoFile must be non-null, which requires that doTakePhoto ran with
     * storage mounted.
     */
    protected void processEvidentFromTakePhoto() {

        final String path = photoFile.getAbsolutePath();
        //通知系统图库
        BitmapHelper2.notificationSysLibrary(self, path);
        //压缩图片
        List<File> files = new ArrayList<>();
        files.add(new File(path));
        // Compression runs asynchronously, with a request dialog shown from onStart until
        // onSuccess or onError.
        new CompressFileTask(getApplicationContext(), files, new CompressFileTask.OnCompressListener() {
            @Override
            public void onStart() {
                showRequestDialog("正在压缩图片...");
            }

            @Override
            public void onSuccess(List<File> fileList) {
                canceRequestDialog();
                // Only the first compressed file is used, since one photo was passed in.
                File file = fileList.get(0);
                if (file != null && file.exists()) {
                    //重新包装成需要的model在回调中用到，并且不影响Glide加载其他图片造成误解
                    final UploadProgressPicInfo uploadProgressPicInfo = new UploadProgressPicInfo(file.getAbsolutePath());
                    // `what` is the index the item will occupy once appended. For example, a grid
                    // of two items gives index 2. It must be set before addLastItem so that
                    // progress callbacks can address the cell.
                    uploadProgressPicInfo.what = mPhotosSnpl.getData().size();
                    // The constructor path is the compressed copy that gets uploaded, while
                    // absolutePath keeps the camera file. All matching against selectPictureList
                    // uses absolutePath.
                    uploadProgressPicInfo.absolutePath = path;
                    uploadProgressPicInfo.isTakePhoto = true;
                    mPhotosSnpl.addLastItem(uploadProgressPicInfo);
                    // Type 0 means a camera shot, so startUploadPic appends it to
                    // selectPictureList instead of replacing a picker entry.
                    startUploadPic(uploadProgressPicInfo, 0);
                }
            }

            @Override
            public void onError(Throwable e) {
                canceRequestDialog();
                ToastSht("压缩图片出现错误");
            }
        }).execute();
    }

    protected void startUploadPic(final UploadProgressPicInfo uploadProgressPicInfo, final int type) {
        // Posts the picture with sessionId under the "file" part. onUploadListener receives
        // progress keyed by the item's grid index, which drives the status shown in the cell.
        Map<String, String> params = new HashMap();
        params.put("sessionId", sessionId);
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", new File(uploadProgressPicInfo.path));
        QFOkHttpClient.postFileRequestWithProgress(ip + ERPUrls.GET_COMPLAIN_UPLOAD_EVIDENT, params, fileMap, onUploadListener, uploadProgressPicInfo.what, mPhotosSnpl, new QFJsonCallback<PortReturnResult<HouseEditUploadPicBean>>() {
            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<HouseEditUploadPicBean>>() {
                }.getType();
            }

            @Override
            public void onResponse(boolean isFromCache, final PortReturnResult<HouseEditUploadPicBean> result, Request request, @Nullable Response response) {
                // A failed or empty result changes neither selectPictureList nor the item's url.
                if (result.isSucceed()) {
                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().url)) {
                        // A fresh entry pointing at the original, uncompressed path. This is the
                        // form the picker will preselect next time.
                        LocalMedia takePhotoPic = new LocalMedia();
                        takePhotoPic.setPath(uploadProgressPicInfo.absolutePath);
                        takePhotoPic.setMimeType(PictureMimeType.ofImage());
                        takePhotoPic.setPictureType("image/jpeg");
                        // Type 0 (camera) appends the entry. Any other type replaces the picker's
                        // entry with the same path, so the selection keeps one entry per picture.
                        if (type != 0) {
                            for (int i = 0; i < selectPictureList.size(); i++) {
                                LocalMedia localMedia = selectPictureList.get(i);
                                if (TextUtils.equals(uploadProgressPicInfo.absolutePath, localMedia.getPath())) {
                                    selectPictureList.set(i, takePhotoPic);
                                    break;
                                }
                            }
                        } else {
                            selectPictureList.add(takePhotoPic);
                        }
                        //这里需要设置将返回来的地址赋值给最终需要提交后台的实体bean，否则会出线数据异常问题
                        ((UploadProgressPicInfo) mPhotosSnpl.getData().get(uploadProgressPicInfo.what)).url = result.getData().url;
                    }
                }

            }
        });

    }

    /**
     * Reconciles the grid with the picker's new selection. For example, with grid A,B and
     * selection B,C, A is removed from the grid and only C is compressed and uploaded. Grid items
     * are compared by absolutePath with the selection's paths.
     */
    protected void processSelectEvidentFromGallery() {

        // Starts by assuming the whole selection is new; paths already in the grid are dropped
        // from this list further down.
        uploadPictureList.clear();
        uploadPictureList.addAll(selectPictureList);
        //遍历当前显示的图片，比对缓存的选中图片集合，本次选中的少了几张图片(有可能为0,为0代表只是新增了图片或者完全没删除旧图片)
        final List<UploadProgressPicInfo> deletePicList = new ArrayList<>();
        List<ImageProvider> photoList = mPhotosSnpl.getData();
        //如果新的选中集合包含旧有的某一张图片，就做删除
        for (int i = 0; i < photoList.size(); i++) {
            UploadProgressPicInfo progressPicInfo = (UploadProgressPicInfo) photoList.get(i);
            deletePicList.add(progressPicInfo);
        }
        for (int j = 0; j < selectPictureList.size(); j++) {
            LocalMedia selectPic = selectPictureList.get(j);
            for (int k = 0; k < photoList.size(); k++) {
                UploadProgressPicInfo imageProvider = (UploadProgressPicInfo) photoList.get(k);
                if (TextUtils.equals(selectPic.getPath(), imageProvider.absolutePath)) {
                    deletePicList.remove(imageProvider);
                }
            }
        }
        //需要删除的删除，不用删除的不删除
        for (int i = 0; i < deletePicList.size(); i++) {
            UploadProgressPicInfo deletePic = deletePicList.get(i);
            for (int j = 0; j < photoList.size(); j++) {
                UploadProgressPicInfo imageProvider = (UploadProgressPicInfo) photoList.get(j);
                if (TextUtils.equals(deletePic.absolutePath, imageProvider.absolutePath)) {
                    mPhotosSnpl.removeItem(j);
                }
            }
        }
        //遍历当前显示的图片，比对缓存的选中图片集合，本次选中的为新增的集合(虽然可能为0, 因为n-m=0) 的记录保存起来
        for (int i = 0; i < photoList.size(); i++) {
            UploadProgressPicInfo uploadPic = (UploadProgressPicInfo) photoList.get(i);
            for (int j = 0; j < selectPictureList.size(); j++) {
                LocalMedia localMedia = selectPictureList.get(j);
                if (TextUtils.equals(uploadPic.absolutePath, localMedia.getPath())) {
                    uploadPictureList.remove(localMedia);
                }
            }
        }
        if (uploadPictureList != null && !uploadPictureList.isEmpty()) {
            if (uploadPictureList != null && !uploadPictureList.isEmpty()) {
                //压缩本地图片并上传
                final List<File> files = new ArrayList<>();
                for (LocalMedia localFile : uploadPictureList) {
                    files.add(new File(localFile.getPath()));
                }
                new CompressFileTask(getApplicationContext(), files, new CompressFileTask.OnCompressListener() {
                    @Override
                    public void onStart() {
                        showRequestDialog("正在压缩图片...");
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        canceRequestDialog();
                        ArrayList<UploadProgressPicInfo> retList = new ArrayList<>();
                        if (fileList != null && !fileList.isEmpty()) {

                            // New items are numbered after the current grid size. For example,
                            // with one item left and two new files, `what` becomes 1 and 2.
                            int nineLst = mPhotosSnpl.getData().size();
                            for (int i = 0; i < fileList.size(); i++) {
                                //重新包装成需要的model在回调中用到，并且不影响Glide加载其他图片造成误解
                                final UploadProgressPicInfo uploadProgressPicInfo = new UploadProgressPicInfo(fileList.get(i).getAbsolutePath());
                                uploadProgressPicInfo.what = nineLst + i;
                                // Pairs each compressed file with the original at the same
                                // position, so fileList is taken to be in the same order as files.
                                uploadProgressPicInfo.absolutePath = files.get(i).getAbsolutePath();
                                retList.add(uploadProgressPicInfo);
                            }
                            // All new items are added before any upload starts, so every index
                            // exists when progress callbacks arrive.
                            mPhotosSnpl.addMoreData(retList);
                            for (int i = 0; i < retList.size(); i++) {
                                final UploadProgressPicInfo uploadProgressPicInfo = retList.get(i);
                                // Type 1 makes startUploadPic replace the picker's own entry in
                                // selectPictureList once the upload succeeds.
                                startUploadPic(uploadProgressPicInfo, 1);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        canceRequestDialog();
                        ToastSht("压缩图片出现错误");
                    }
                }).execute();
            }
        }
    }

    /**
     * 拍摄视频回来后处理最终展示
     *
     * @param filePath
     */
    protected void processEvidentFromTakeVideo(String filePath) {
        try {
            //压缩文件并上传
            isUploadVideoComplete = false;
            compressFile(filePath, new UploadMutliListener() {
                @Override
                public void onUploadMutliSuccess() {
                    isUploadVideoComplete = true;
                }

                @Override
                public void onUploadMutliFail() {
                    isUploadVideoComplete = true;
                }
            }, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户选择视频时的处理
     */
    protected void processSelectVideo() {
        // The queue starts as the whole selection; videos that are already uploaded are removed
        // from it below.
        uploadVideoList.clear();
        uploadVideoList.addAll(selectVideoList);
        final List<UploadSuccessFile> deleteVideoList = new ArrayList<>();
        // Runs only when videos have uploaded before. For example, with uploaded A,B and selection
        // B,C, A is deleted remotely along with its tile, and only C is queued.
        if (!uploadSuccessVideos.isEmpty()) {
            deleteVideoList.addAll(uploadSuccessVideos);
            //记录需要被删除的曾经上传成功的视频
            for (int i = 0; i < selectVideoList.size(); i++) {
                LocalMedia selectVideo = selectVideoList.get(i);
                for (int j = 0; j < uploadSuccessVideos.size(); j++) {
                    UploadSuccessFile uploadSuccessFile = uploadSuccessVideos.get(j);
                    if (TextUtils.equals(selectVideo.getPath(), uploadSuccessFile.path)) {
                        deleteVideoList.remove(uploadSuccessFile);
                    }
                }
            }
            List<View> deleteViewList = new ArrayList<>();
            List<UploadSuccessFile> tempSuccessVideoList = new ArrayList<>();
            // Iterates over a copy because uploadSuccessVideos is modified inside the loop.
            tempSuccessVideoList.addAll(uploadSuccessVideos);
            //删除需要被删除的视频记录
            for (int i = 0; i < tempSuccessVideoList.size(); i++) {
                UploadSuccessFile uploadSuccessFile = tempSuccessVideoList.get(i);
                if (deleteVideoList.contains(uploadSuccessFile)) {
                    uploadSuccessVideos.remove(uploadSuccessFile);
                    // Each unselected, already uploaded video is deleted from remote storage
                    // straight away.
                    qiniuUploadHelper.delete(uploadSuccessFile.hashKey, "VIDEO");
                    //同步删除可视化区域
                    for (int j = 0; j < llVideo.getChildCount(); j++) {
                        // Every child of llVideo is checked. A view is matched by the file path
                        // stored in its tag.
                        View childView = llVideo.getChildAt(j);
                        final String filePath = (String) childView.getTag();
                        if (TextUtils.equals(uploadSuccessFile.path, filePath)) {
                            deleteViewList.add(childView);
                        }
                    }
                }
            }
            if (!deleteViewList.isEmpty()) {
                for (View view : deleteViewList) {
                    llVideo.removeView(view);
                }
            }
            // Drops videos that were already uploaded, so only new selections are sent.
            for (int i = 0; i < uploadSuccessVideos.size(); i++) {
                UploadSuccessFile uploadSuccessFile = uploadSuccessVideos.get(i);
                for (int j = 0; j < selectVideoList.size(); j++) {
                    LocalMedia uploadVideoPath = selectVideoList.get(j);
                    if (TextUtils.equals(uploadSuccessFile.path, uploadVideoPath.getPath())) {
                        uploadVideoList.remove(uploadVideoPath);
                    }
                }
            }
        }
        //上传待上传的视频
        uploadMutliVideos(new UploadMutliListener() {
            @Override
            public void onUploadMutliSuccess() {
                isUploadVideoComplete = true;
            }

            @Override
            public void onUploadMutliFail() {
                isUploadVideoComplete = true;
            }
        });
    }

    /**
     * 上传多个视频
     */
    protected void uploadMutliVideos(UploadMutliListener uploadMutliListener) {
        // Starts the queue at its head. The head is removed later, in uploadVideoFile or in the
        // compression failure branch. An empty queue does nothing: the flag stays as it is and the
        // listener is never called.
        if (uploadVideoList != null && uploadVideoList.size() > 0) {
            //压缩文件
            isUploadVideoComplete = false;
            final String filePath = uploadVideoList.get(0).getPath();
            compressFile(filePath, uploadMutliListener, false);
        }
    }

    /**
     * 压缩文件
     */
    protected void compressFile(final String filePath, final UploadMutliListener uploadMutliListener, final boolean isTakePhoto) {
        // Decides between compress-then-upload and direct upload by file size. isTakePhoto true
        // marks a single recorded video, not part of uploadVideoList.
        try {
            //过大则压缩并上传
            if (FileUtil.FormetFileSize(FileUtil.getFileSize(new File(filePath)), 3) > MAX_COMPRESS_VIDEO_SIZE) {
                // For example, "clip.mp4" becomes "clip_compress.mp4". A path without ".mp4" is
                // unchanged by replace, so "clip.mov" becomes "clip.mov_compress.mp4". Every
                // ".mp4" in the path is replaced, not only the extension.
                String tempPath = filePath.replace(".mp4", "_compress.mp4");
                if (TextUtils.equals(tempPath, filePath)) {
                    tempPath = filePath + "_compress.mp4";
                }
                final String finalTempPath = tempPath;
                VideoCompress.compressVideoLow(filePath, tempPath, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        // The tile is created when compression starts, so pbProgressVideo points
                        // at this video's wheel.
                        initChildVideoView(filePath);
                        pbProgressVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess() {
                        pbProgressVideo.setVisibility(View.GONE);
                        // The compressed copy is uploaded and deleted afterwards. The original
                        // path is what gets recorded, so later matching against the selection and
                        // tile tags still works.
                        uploadFile(finalTempPath, isTakePhoto, true, filePath, uploadMutliListener);
                    }

                    // On compression failure nothing is uploaded. The queue moves on to its next
                    // item, or the listener is told that the queue has ended.
                    @Override
                    public void onFail() {
                        pbProgressVideo.setVisibility(View.GONE);
                        if (!isTakePhoto) {
                            // The failed video is taken off the queue here, because
                            // uploadVideoFile, which normally removes it, is never reached.
                            uploadVideoList.remove(0);
                        }
                        if (!isTakePhoto && uploadVideoList.size() > 0) {
                            compressFile(uploadVideoList.get(0).getPath(), uploadMutliListener, false);
                        } else if (uploadMutliListener != null) {
                            uploadMutliListener.onUploadMutliFail();
                        }
                    }

                    @Override
                    public void onProgress(float percent) {

                    }
                });
            }
            //小于20M直接上传
            else {
                // Files at or under the threshold get their tile here and upload from the original
                // path, with no temporary file to delete.
                initChildVideoView(filePath);
                uploadFile(filePath, isTakePhoto, false, filePath, uploadMutliListener);
            }
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    private void uploadFile(final String uploadPath, boolean isTakePhoto, final boolean deleteTempFile, final String filePath, final UploadMutliListener uploadMutliListener) {
        // Wraps the single-file upload with what must happen after it finishes: cleaning up the
        // temp file, recording the upload and moving the queue forward.
        uploadVideoFile(uploadPath, isTakePhoto, new UploadListener() {
            @Override
            public void onUploadSuccess(String hashKey) {
                if (deleteTempFile) {
                    FileUtil.deleteFile(uploadPath);
                }
                // getDuration returns milliseconds, stored here as whole seconds. For example,
                // 95400 ms is stored as 95.
                int duration = (int) (getDuration(filePath) / 1000);
                UploadSuccessFile uploadSuccessFile = new UploadSuccessFile(filePath, hashKey, duration);
                uploadSuccessVideos.add(uploadSuccessFile);
                // uploadVideoFile has already removed the finished head, so the new head is the
                // next file. new Handler() posts to the looper of the thread running this
                // callback, after a one-second pause.
                if (!isTakePhoto && uploadVideoList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            compressFile(uploadVideoList.get(0).getPath(), uploadMutliListener, isTakePhoto);
                        }
                    }, 1000);
                } else {
                    if (uploadMutliListener != null) {
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }
                // A recorded video joins selectVideoList only after it uploads, so the picker will
                // show it as already selected next time.
                if (isTakePhoto) {
                    LocalMedia takePhotoVideo = new LocalMedia();
                    takePhotoVideo.setPath(filePath);
                    takePhotoVideo.setMimeType(PictureMimeType.ofVideo());
                    takePhotoVideo.setPictureType("video/mp4");
                    selectVideoList.add(takePhotoVideo);
                }
            }

            @Override
            public void onUploadFail() {
                // The temporary compressed copy is removed whether the upload succeeded or failed.
                if (deleteTempFile) {
                    FileUtil.deleteFile(uploadPath);
                }
                // A failed file is skipped and the queue continues. The end of the queue is
                // reported through onUploadMutliSuccess here too; both listeners in this class
                // only reset isUploadVideoComplete.
                if (!isTakePhoto && uploadVideoList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            compressFile(uploadVideoList.get(0).getPath(), uploadMutliListener, isTakePhoto);
                        }
                    }, 1000);
                } else {
                    if (uploadMutliListener != null) {
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }
            }
        });
    }

    /**
     * Prepares a throwaway player on the local file just to read its length in milliseconds, then
     * releases it whether or not preparation threw.
     */
    private double getDuration(String finalTargetPath) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(finalTargetPath);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        double duration = player.getDuration();
        player.release();
        return duration;
    }

    private void initChildVideoView(final String filePath) {
        // Tiles are a third of llVideo's inner width and 6 dp taller than wide. For example, an
        // inner width of 900 px at density 3 gives 300 × 318 px. llVideo must already be measured,
        // or the width is zero.
        int measuredWidth = llVideo.getMeasuredWidth() - llVideo.getPaddingLeft() - llVideo.getPaddingRight();
        childVideoView = View.inflate(self, R.layout.item_upload_video, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(measuredWidth / 3, (measuredWidth / 3 + DisplayUtil.dip2px(self, 6)));
        childVideoView.setLayoutParams(layoutParams);
        // The original path in the tag is the tile's identity. The click, delete and
        // reconciliation code all find a video by this tag.
        childVideoView.setTag(filePath);
        llVideo.addView(childVideoView);
        childVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String filePath = (String) view.getTag();
                int position = 0;
                // The index passed to onVideoItemClick is the video's position in selectVideoList.
                // It stays 0 when the path is not found.
                for (int i = 0; i < selectVideoList.size(); i++) {
                    LocalMedia localMedia = selectVideoList.get(i);
                    if (TextUtils.equals(localMedia.getPath(), filePath)) {
                        position = i;
                        break;
                    }
                }
                onVideoItemClick(position);
            }
        });
        BitmapHelper2.loadVideoScreenshot(self, filePath, (ImageView) childVideoView.findViewById(R.id.iv_picture), -1);
        //进度条
        pbProgressVideo = (ProgressWheel) childVideoView.findViewById(R.id.pb_compress);
    }

    /**
     * 上传视频文件
     */
    protected void uploadVideoFile(final String filePath, boolean isTakePhoto, final UploadListener uploadListener) {
        // The queue head is removed before uploading, which is what lets the next compressFile
        // call read the following file from index 0.
        if (!isTakePhoto) {
            uploadVideoList.remove(0);
        }
        // compressFile creates a tile before reaching here, so this only matters when
        // uploadVideoFile is called directly.
        if (childVideoView == null) {
            initChildVideoView(filePath);
        }
        final CircleProgressBar cpbProgress = (CircleProgressBar) childVideoView.findViewById(R.id.cpb_upload);
        final ImageView ivPlay = (ImageView) childVideoView.findViewById(R.id.iv_play);
        final ImageView ivDelete = (ImageView) childVideoView.findViewById(R.id.iv_delete);
        // The delete button carries its own tile, so the handler removes the right one even after
        // other tiles are added.
        ivDelete.setTag(childVideoView);
        //删除视频
        ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final View childView = (View) v.getTag();
                showVideoConfirmCancelDialog(childView);

            }
        });
        // Needs videoUploadToken from getTokenAndBucket. Progress goes to the tile's circular bar,
        // and the outcome goes to uploadListener before the tile is updated.
        qiniuUploadHelper.uploadFile(videoUploadToken, filePath, new QiniuUploadHelper.IUploadProgressListener() {
            @Override
            public void onPrepare() {
                cpbProgress.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
                cpbProgress.setProgress(1);
            }

            @Override
            public void onSuccess(String hashKey) {
                if (uploadListener != null) {
                    uploadListener.onUploadSuccess(hashKey);
                }
                cpbProgress.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail() {
                if (uploadListener != null) {
                    uploadListener.onUploadFail();
                }
                cpbProgress.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChange(int progress) {
                cpbProgress.setProgress(progress);
            }
        });
    }

    /**
     * 确认取消信息
     */
    private void showVideoConfirmCancelDialog(final View childView) {
        //如果有文件在上传中则不能删除
        boolean canDelete = checkUploadState();
        // checkUploadState has already shown a toast when it refuses, so nothing more happens here
        // in that case.
        if (canDelete) {
            initDeleteDialog(1);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancelDlg.dismiss();
                    // The tile's tag identifies the video across selectVideoList and
                    // uploadSuccessVideos.
                    final String filePath = (String) childView.getTag();
                    //删除上传成功之后的文件
                    for (int i = 0; i < selectVideoList.size(); i++) {
                        LocalMedia localMedia = selectVideoList.get(i);
                        if (TextUtils.equals(localMedia.getPath(), filePath)) {
                            selectVideoList.remove(localMedia);
                            break;
                        }
                    }
                    for (int i = 0; i < uploadSuccessVideos.size(); i++) {
                        UploadSuccessFile uploadSuccessFile = uploadSuccessVideos.get(i);
                        if (TextUtils.equals(uploadSuccessFile.path, filePath)) {
                            uploadSuccessVideos.remove(uploadSuccessFile);
                            // A helper that reports success gets a remote delete by hash key.
                            // Otherwise the helper's current upload is cancelled.
                            if (qiniuUploadHelper.isUploadSuccess()) {
                                qiniuUploadHelper.delete(uploadSuccessFile.hashKey, "VIDEO");
                            } else {
                                qiniuUploadHelper.cancelUpload();
                            }
                            break;
                        }
                    }
                    // The tile is removed even when no upload record matched, for example after a
                    // failed upload.
                    llVideo.removeView(childView);
                }
            });
        }
    }

    /**
     * Builds a new confirmation dialog on each call. Type 0, 1 or 2 picks the picture, video or
     * audio title, and any other value leaves the layout's title. The cancel button only dismisses
     * the dialog; callers set what the confirm button does.
     */
    private void initDeleteDialog(int type) {
        confirmCancelDlg = new Dialog(this, R.style.custom_dialog);
        confirmCancelDlg.setCanceledOnTouchOutside(true);
        confirmCancelDlg.setContentView(R.layout.dialog_cancel_appointment);
        if (type == 0) {
            ((TextView) confirmCancelDlg.findViewById(R.id.tvTitle)).setText("确定要删除此图片吗?");
        } else if (type == 1) {
            ((TextView) confirmCancelDlg.findViewById(R.id.tvTitle)).setText("确定要删除此视频吗?");
        } else if (type == 2) {
            ((TextView) confirmCancelDlg.findViewById(R.id.tvTitle)).setText("确定要删除此音频吗?");
        }
        tvOk = (TextView) confirmCancelDlg.findViewById(R.id.tvOk);
        tvCancel = (TextView) confirmCancelDlg.findViewById(R.id.tvCancel);
        tvOk.setText("是");
        tvCancel.setText("否");
        //二次确认之“取消”
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmCancelDlg.dismiss();
            }
        });
        if (!confirmCancelDlg.isShowing()) {
            confirmCancelDlg.show();
        }
    }

    /**
     * 点击item事件
     */
    public abstract void onVideoItemClick(int position);

    protected String getAudioFilePathFromUri(Uri uri) {
        // Reads the DATA column of the first row the content resolver returns for the uri.
        Cursor cursor = getContentResolver().
                query(uri, null, null, null, null);
        try {
            //取查询记录的第一条
            cursor.moveToFirst();
            int index = cursor.
                    getColumnIndex(MediaStore.MediaColumns.DATA);
            return cursor.getString(index);
        } finally {
            // The cursor is closed even when reading the column throws.
            cursor.close();
        }
    }

    /**
     * 录音回来后处理最终展示
     *
     * @param filePath
     */
    protected void processEvidentFromTakeAudio(final String filePath) {
        //获取childview
        final View childAudioView = initChildAudioView(filePath);
        // Blocks deletes until this recording finishes. isTakeAudio true keeps uploadAudioList
        // untouched.
        isUploadAudioComplete = false;
        uploadAudioFile(filePath, true, childAudioView, new UploadListener() {
            @Override
            public void onUploadSuccess(String hashKey) {
                isUploadAudioComplete = true;
                final ImageView ivPlayPause = (ImageView) childAudioView.findViewById(R.id.iv_play_pause);
                //获取音频时长
                int duration = (int) (getDuration(filePath) / 1000);
                final UploadSuccessFile uploadSuccessFile = new UploadSuccessFile(filePath, hashKey, duration);
                // The clip is recorded and added to selectAudioList, so the picker will preselect
                // it next time.
                uploadSuccessAudios.add(uploadSuccessFile);
                LocalMedia takeAudio = new LocalMedia();
                takeAudio.setPath(filePath);
                takeAudio.setMimeType(PictureMimeType.ofAudio());
                takeAudio.setPictureType("audio/mp4");
                selectAudioList.add(takeAudio);
                //初始化音频时长
                final SeekBar sbProgress = (SeekBar) childAudioView.findViewById(R.id.sb_progress);
                final TextView tvPlayTime = (TextView) childAudioView.findViewById(R.id.tv_play_time);
                final TextView tvDuration = (TextView) childAudioView.findViewById(R.id.tv_duration);
                String url = "http://" + audioDomain + "/" + uploadSuccessFile.hashKey;
                // The path is appended just before initMediaPlayer appends the player, which keeps
                // the two lists at the same indices. Only recorded clips get a player here.
                mediaPlayerPathList.add(filePath);
                initMediaPlayer(url, ivPlayPause, sbProgress, tvPlayTime, tvDuration);
            }

            @Override
            public void onUploadFail() {
                isUploadAudioComplete = true;
            }
        });
    }

    /**
     * 上传音频文件
     */
    protected void uploadAudioFile(final String filePath, boolean isTakeAudio, final View childAudioView, final UploadListener uploadListener) {
        // Queued uploads drop their head here, so processFile's next call sees the following file.
        if (!isTakeAudio) {
            uploadAudioList.remove(0);
        }
        //进度条
        final ProgressWheel pbProgressAudio = (ProgressWheel) childAudioView.findViewById(R.id.pb_compress);
        final LinearLayout llAudioView = (LinearLayout) childAudioView.findViewById(R.id.ll_audio_view);
        final SeekBar sbProgress = (SeekBar) childAudioView.findViewById(R.id.sb_progress);
        final ImageView ivPlayPause = (ImageView) childAudioView.findViewById(R.id.iv_play_pause);
        final TextView tvPlayTime = (TextView) childAudioView.findViewById(R.id.tv_play_time);
        final TextView tvDuration = (TextView) childAudioView.findViewById(R.id.tv_duration);
        final ImageView ivDelete = (ImageView) childAudioView.findViewById(R.id.iv_delete);
        //audio按钮
        ivPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position is the index of this tile's path in mediaPlayerPathList. Any other
                // playing player is paused first so that only one plays and only one timer thread
                // runs.
                final String filePath = (String) childAudioView.getTag();
                //获取点击位置
                int position = 0;
                // The loop only lets uploaded clips play. For tiles with no player, such as picked
                // clips, indexOf returns -1 and the click does nothing.
                for (int i = 0; i < uploadSuccessAudios.size(); i++) {
                    UploadSuccessFile uploadSuccessFile = uploadSuccessAudios.get(i);
                    if (TextUtils.equals(uploadSuccessFile.path, filePath)) {
                        position = mediaPlayerPathList.indexOf(filePath);
                        //该音频没有播放器
                        if (position < 0) {
                            break;
                        }
                        for (int j = 0; j < mediaPlayerList.size(); j++) {
                            if (j != position) {
                                //如果有音频在播放，则先暂停这个播放的，新开始点击的音频
                                MediaPlayer mediaPlayer = mediaPlayerList.get(j);
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    ImageView ivPlayPause = (ImageView) llAudio.findViewWithTag(mediaPlayerPathList.get(j)).findViewById(R.id.iv_play_pause);
                                    ivPlayPause.setImageResource(R.drawable.recording_play);
                                    mediaPlayer.pause();
                                    //停止计时线程
                                    if (myAudioThred != null) {
                                        myAudioThred.interrupt();
                                        myAudioThred = null;
                                    }
                                }
                            }
                        }
                        // Called after any other player is paused, so this toggle either starts a
                        // single playing clip or pauses this one.
                        playOrPauseAudio(position, ivPlayPause, sbProgress, tvPlayTime);
                        break;
                    }
                }
            }
        });
        //拖动到指定时间
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sbProgress.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is set to the duration in milliseconds, so the progress value
                // can be passed straight to seekTo.
                int progress = sbProgress.getProgress();
                //获取点击位置
                int position = 0;
                String filePath = (String) childAudioView.getTag();
                for (int i = 0; i < uploadSuccessAudios.size(); i++) {
                    UploadSuccessFile uploadSuccessFile = uploadSuccessAudios.get(i);
                    if (TextUtils.equals(uploadSuccessFile.path, filePath)) {
                        // The player is chosen by index in uploadSuccessAudios, which can differ
                        // from the index used when playing.
                        position = i;
                        break;
                    }
                }
                if (!mediaPlayerList.isEmpty() && position < mediaPlayerList.size()) {
                    MediaPlayer mediaPlayer = mediaPlayerList.get(position);
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                    }
                }
            }
        });
        //删除语音
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioConfirmCancelDialog(childAudioView);
            }
        });
        // Upload callbacks are moved onto the UI thread before they touch views or call
        // uploadListener.
        qiniuUploadHelper.uploadFile(audioUploadToken, filePath, new QiniuUploadHelper.IUploadProgressListener() {
            @Override
            public void onPrepare() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pbProgressAudio.setVisibility(View.VISIBLE);
                        // The playback controls stay hidden while the clip uploads.
                        llAudioView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onSuccess(final String hashKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadListener != null) {
                            uploadListener.onUploadSuccess(hashKey);
                        }
                        pbProgressAudio.setVisibility(View.GONE);
                        ivPlayPause.setVisibility(View.VISIBLE);
                        llAudioView.setVisibility(View.VISIBLE);
                        // The duration label is read from the local file, so it shows before the
                        // streaming player has prepared.
                        double duration = getDuration(filePath);
                        //初始化音频时长
                        tvDuration.setText(DateTimeUtils.formatMillisecondsTime((int) duration));
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadListener != null) {
                            uploadListener.onUploadFail();
                        }
                        // On failure the controls come back, but the play button stays as it was,
                        // since only success makes it visible.
                        pbProgressAudio.setVisibility(View.GONE);
                        llAudioView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onProgressChange(int progress) {

            }
        });
    }

    /**
     * 确认取消信息
     */
    private void showAudioConfirmCancelDialog(final View childAudioView) {
        //如果有文件在上传中则不能删除
        boolean canDelete = checkUploadState();
        // Same guard as video deletion, since an upload still running could change the lists being
        // edited.
        if (canDelete) {
            initDeleteDialog(2);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancelDlg.dismiss();
                    String filePath = (String) childAudioView.getTag();
                    //删除上传成功之后的文件
                    for (int i = 0; i < selectAudioList.size(); i++) {
                        LocalMedia localMedia = selectAudioList.get(i);
                        if (TextUtils.equals(localMedia.getPath(), filePath)) {
                            selectAudioList.remove(localMedia);
                            break;
                        }
                    }
                    for (int i = 0; i < uploadSuccessAudios.size(); i++) {
                        UploadSuccessFile uploadSuccessFile = uploadSuccessAudios.get(i);
                        if (TextUtils.equals(uploadSuccessFile.path, filePath)) {
                            uploadSuccessAudios.remove(uploadSuccessFile);
                            //删除播放控件的音频列表，停止播放
                            releaseMediaPlayer(filePath);
                            if (qiniuUploadHelper.isUploadSuccess()) {
                                qiniuUploadHelper.delete(uploadSuccessFile.hashKey, "AUDIO");
                            } else {
                                qiniuUploadHelper.cancelUpload();
                            }
                            break;
                        }
                    }
                    llAudio.removeView(childAudioView);
                }
            });
        }
    }

    /**
     * 播放音频或暂停音频
     */
    public void playOrPauseAudio(int position, ImageView ivPlayPause, SeekBar sbProgress, TextView tvPlayTime) {
        MediaPlayer mediaPlayer = null;
        // Out-of-range or empty positions find no player and return, so a bad index does nothing
        // instead of throwing.
        if (!mediaPlayerList.isEmpty() && position < mediaPlayerList.size()) {
            mediaPlayer = mediaPlayerList.get(position);
        }
        //该位置没有可用的播放器
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            //音频播放暂停
            mediaPlayer.pause();
            ivPlayPause.setImageResource(R.drawable.recording_play);
            //停止计时线程
            if (myAudioThred != null) {
                myAudioThred.interrupt();
                myAudioThred = null;
            }
        } else {
            //音频开始播放
            mediaPlayer.start();
            ivPlayPause.setImageResource(R.drawable.recording_pause);
            //开启计时线程
            myAudioThred = new MyAudioThred(mediaPlayer, sbProgress, tvPlayTime);
            myAudioThred.start();
        }
    }

    /**
     * Stops and releases the player of this audio file, found by its path in mediaPlayerPathList,
     * which keeps the same order as mediaPlayerList, and stops the timer thread.
     */
    private void releaseMediaPlayer(String filePath) {
        // A path with no player, such as a picked clip, leaves both lists untouched.
        int playerIndex = mediaPlayerPathList.indexOf(filePath);
        if (playerIndex < 0) {
            return;
        }
        MediaPlayer mediaPlayer = mediaPlayerList.get(playerIndex);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        //停止计时线程
        if (myAudioThred != null) {
            myAudioThred.interrupt();
            myAudioThred = null;
        }
        // Both lists drop the same index, keeping each player paired with its path.
        mediaPlayerList.remove(playerIndex);
        mediaPlayerPathList.remove(playerIndex);
        mediaPlayer.release();
    }

    private void initMediaPlayer(String url, final ImageView ivPlayPause, final SeekBar sbProgress, final TextView tvPlayTime, final TextView tvDuration) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The player is added before preparing, so its index follows the order of recorded
        // uploads. Play and delete find that index by path in mediaPlayerPathList; seek uses the
        // position found in uploadSuccessAudios.
        mediaPlayerList.add(mediaPlayer);
        // Plays through the music stream.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(this, Uri.parse(url));
            // Preparation is asynchronous. An IOException from setDataSource is only printed, and
            // the player stays in mediaPlayerList.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final MediaPlayer finalMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //准备完成后方获取音频时长和设置seekbar最大值
                //获取整个音频长度
                int lengthoftime = finalMediaPlayer.getDuration();
                sbProgress.setMax(lengthoftime);
                //初始化音频时长
                tvDuration.setText(DateTimeUtils.formatMillisecondsTime(lengthoftime));
                //开启计时线程
                myAudioThred = new MyAudioThred(finalMediaPlayer, sbProgress, tvPlayTime);
                myAudioThred.start();
                //设置二缓
                finalMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // Buffered percent is scaled by whole hundredths of the duration. For
                        // example, 95400 ms at 50% gives 954 × 50 = 47700.
                        int secendProssed = finalMediaPlayer.getDuration() / 100 * percent;
                        sbProgress.setSecondaryProgress(secendProssed);
                    }
                });
            }
        });
        // 设置播放完成监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //停止计时线程
                if (myAudioThred != null) {
                    myAudioThred.interrupt();
                    myAudioThred = null;
                }
                ivPlayPause.setImageResource(R.drawable.recording_play);
                sbProgress.setProgress(0);
                tvPlayTime.setText("00:00");
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // Returning true marks the error as handled, so the player does not go on to call
                // onCompletion.
                return true;
            }
        });
    }

    private View initChildAudioView(String filePath) {
        View childAudioView = View.inflate(self, R.layout.item_upload_audio, null);
        // The path tag identifies this tile for the play, seek and delete handlers and for
        // reconciliation. Tiles are appended to the end of llAudio.
        childAudioView.setTag(filePath);
        llAudio.addView(childAudioView);
        return childAudioView;
    }

    protected void processSelectAudio(Intent data) {
        // selectAudioList is replaced by the picker's result before the check. A null or empty
        // result shows a toast and leaves the queue and uploads alone.
        selectAudioList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
        if (selectAudioList != null && selectAudioList.size() > 0) {
            uploadAudioList.clear();
            uploadAudioList.addAll(selectAudioList);
            final List<UploadSuccessFile> deleteAudioList = new ArrayList<>();
            // Same diff as processSelectVideo. For example, with uploaded A,B and selection B,C, A
            // is deleted remotely, its player and tile go, and only C is queued.
            if (!uploadSuccessAudios.isEmpty()) {
                deleteAudioList.addAll(uploadSuccessAudios);
                //记录需要被删除的曾经上传成功的音频
                for (int i = 0; i < selectAudioList.size(); i++) {
                    LocalMedia selectAudio = selectAudioList.get(i);
                    for (int j = 0; j < uploadSuccessAudios.size(); j++) {
                        UploadSuccessFile uploadSuccessFile = uploadSuccessAudios.get(j);
                        if (TextUtils.equals(selectAudio.getPath(), uploadSuccessFile.path)) {
                            deleteAudioList.remove(uploadSuccessFile);
                        }
                    }
                }
                List<View> deleteViewList = new ArrayList<>();
                List<UploadSuccessFile> tempSuccessAudioList = new ArrayList<>();
                // Iterates over a copy because uploadSuccessAudios is modified inside the loop.
                tempSuccessAudioList.addAll(uploadSuccessAudios);
                //删除需要被删除的音频记录
                for (int i = 0; i < tempSuccessAudioList.size(); i++) {
                    UploadSuccessFile uploadSuccessFile = tempSuccessAudioList.get(i);
                    if (deleteAudioList.contains(uploadSuccessFile)) {
                        uploadSuccessAudios.remove(uploadSuccessFile);
                        qiniuUploadHelper.delete(uploadSuccessFile.hashKey, "AUDIO");
                        //同步删除音频列表
                        releaseMediaPlayer(uploadSuccessFile.path);
                        //同步删除可视化区域
                        for (int j = 0; j < tempSuccessAudioList.size(); j++) {
                            View childView = llAudio.getChildAt(j);
                            final String filePath = (String) childView.getTag();
                            if (TextUtils.equals(uploadSuccessFile.path, filePath)) {
                                deleteViewList.add(childView);
                            }
                        }
                    }
                }
                // Tiles are collected first and removed afterwards, so child indices do not shift
                // during the scan.
                if (!deleteViewList.isEmpty()) {
                    for (View view : deleteViewList) {
                        llAudio.removeView(view);
                    }
                }
                // Drops clips that were already uploaded, so only new selections are sent.
                for (int i = 0; i < uploadSuccessAudios.size(); i++) {
                    UploadSuccessFile uploadSuccessFile = uploadSuccessAudios.get(i);
                    for (int j = 0; j < selectAudioList.size(); j++) {
                        LocalMedia uploadAudioPath = selectAudioList.get(j);
                        if (TextUtils.equals(uploadSuccessFile.path, uploadAudioPath.getPath())) {
                            uploadAudioList.remove(uploadAudioPath);
                        }
                    }
                }
            }
            //上传待上传的音频
            uploadMutliAudios(new UploadMutliListener() {
                @Override
                public void onUploadMutliSuccess() {
                    isUploadAudioComplete = true;
                }

                @Override
                public void onUploadMutliFail() {
                    isUploadAudioComplete = true;
                }
            });
        } else {
            ToastHelper.ToastSht("音频处理失败", self);
        }
    }

    /**
     * 上传多个音频
     */
    protected void uploadMutliAudios(UploadMutliListener uploadMutliListener) {
        // Starts the audio queue at its head. An empty queue does nothing: the flag stays as it is
        // and the listener is never called.
        if (uploadAudioList != null && uploadAudioList.size() > 0) {
            //上传文件
            isUploadAudioComplete = false;
            final String filePath = uploadAudioList.get(0).getPath();
            processFile(filePath, uploadMutliListener, false);
        }
    }

    /**
     * Uploads one queued clip into a new tile, then schedules the next head after one second.
     * isTakeAudio false makes uploadAudioFile remove the head, so the queue shrinks on every call.
     */
    protected void processFile(final String filePath, final UploadMutliListener uploadMutliListener, final boolean isTakeAudio) {
        //获取childview
        View childAudioView = initChildAudioView(filePath);
        uploadAudioFile(filePath, isTakeAudio, childAudioView, new UploadListener() {
            @Override
            public void onUploadSuccess(String hashKey) {
                //获取音频时长
                int duration = (int) (getDuration(filePath) / 1000);
                UploadSuccessFile uploadSuccessFile = new UploadSuccessFile(filePath, hashKey, duration);
                uploadSuccessAudios.add(uploadSuccessFile);
                if (uploadAudioList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            processFile(uploadAudioList.get(0).getPath(), uploadMutliListener, isTakeAudio);
                        }
                    }, 1000);
                } else {
                    if (uploadMutliListener != null) {
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }
            }

            @Override
            public void onUploadFail() {
                // A failed clip is skipped and the queue continues. Its end is reported through
                // onUploadMutliSuccess, which here only resets isUploadAudioComplete.
                if (uploadAudioList.size() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            processFile(uploadAudioList.get(0).getPath(), uploadMutliListener, isTakeAudio);
                        }
                    }, 1000);
                } else {
                    if (uploadMutliListener != null) {
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }
            }
        });
    }

    /**
     * Adding from the grid's plus cell does nothing here.
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<ImageProvider> models) {

    }

    @Override
    public void onChildClickNinePhotoItem(final BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ImageProvider model, ArrayList<ImageProvider> models) {
        final UploadProgressPicInfo item = (UploadProgressPicInfo) sortableNinePhotoLayout.getData().get(position);
        // Only finished items (url set) or failed ones can be deleted. Items still uploading
        // ignore the click.
        if (!TextUtils.isEmpty(item.url) || item.getStatus() == UpLoadStatus.FAIL) {
            showPicConfirmCancelDialog(sortableNinePhotoLayout, item, position);
        }
    }

    private void showPicConfirmCancelDialog(final BGASortableNinePhotoLayout sortableNinePhotoLayout, final UploadProgressPicInfo item, final int position) {
        //如果有图片在上传中则不能删除
        if (hasUploading()) {
            ToastHelper.ToastLg("图片正在上传中, 请稍候...", getApplicationContext());
            return;
        }
        initDeleteDialog(0);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancelDlg.dismiss();
                // Pictures are removed from the grid and from selectPictureList only; no remote
                // delete is made for them.
                sortableNinePhotoLayout.removeItem(position);
                for (int i = 0; i < selectPictureList.size(); i++) {
                    LocalMedia localMedia = selectPictureList.get(i);
                    if (TextUtils.equals(item.absolutePath, localMedia.getPath())) {
                        selectPictureList.remove(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ImageProvider model, ArrayList<ImageProvider> models) {
        // Plain taps are handed to the screen.
        onNinePhotoClick(position);
    }

    /**
     * Receives the grid index of the tapped picture.
     */
    public abstract void onNinePhotoClick(int position);

    /**
     * 是否有正在上传的图片
     *
     * @return
     */
    protected boolean hasUploading() {
        // Every grid item is cast to UploadProgressPicInfo. The first item found uploading ends
        // the scan.
        boolean hasUpload = false;
        List<ImageProvider> photoList = mPhotosSnpl.getData();
        for (ImageProvider ip : photoList) {
            if (((UploadProgressPicInfo) ip).getStatus() == UpLoadStatus.UPLOADING) {
                hasUpload = true;
                break;
            }
        }
        return hasUpload;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs cleanup only when the activity is finishing, not on an ordinary pause such as
        // switching apps.
        if (isFinishing()) {
            //退出页面时暂停播放音频
            if (!mediaPlayerList.isEmpty()) {
                for (int i = 0; i < mediaPlayerList.size(); i++) {
                    MediaPlayer mediaPlayer = mediaPlayerList.get(i);
                    mediaPlayer.pause();
                }
                //停止计时线程
                if (myAudioThred != null) {
                    myAudioThred.interrupt();
                    myAudioThred = null;
                }
            }
            // Without completion, the helper's current upload is cancelled and every recorded
            // video and audio upload is deleted remotely by hash key.
            if (!isUploadComplete) {
                if (qiniuUploadHelper != null) {
                    qiniuUploadHelper.cancelUpload();
                }
                //如果有已经上传成功的视频，则删除记录
                if (!uploadSuccessVideos.isEmpty()) {
                    for (int i = 0; i < uploadSuccessVideos.size(); i++) {
                        UploadSuccessFile uploadSuccessFile = uploadSuccessVideos.get(i);
                        qiniuUploadHelper.delete(uploadSuccessFile.hashKey, "VIDEO");
                    }
                }
                //如果有已经上传成功的音频，则删除记录
                if (!uploadSuccessAudios.isEmpty()) {
                    for (int i = 0; i < uploadSuccessAudios.size(); i++) {
                        UploadSuccessFile uploadSuccessFile = uploadSuccessAudios.get(i);
                        qiniuUploadHelper.delete(uploadSuccessFile.hashKey, "AUDIO");
                    }
                }
            }
        }
    }

    protected boolean checkUploadState() {
        // Checks pictures, then video, then audio, and shows only the first matching toast.
        // Deletes are allowed only when nothing of any kind is uploading.
        boolean canDelete = false;
        //如果图片有在上传中
        if (hasUploading()) {
            ToastHelper.ToastLg("图片正在上传中, 请稍候...", getApplicationContext());
        }
        //如果视频有在上传中
        else if (!isUploadVideoComplete) {
            ToastHelper.ToastLg("视频正在上传中, 请稍候...", getApplicationContext());
        }
        //如果音频有在上传中
        else if (!isUploadAudioComplete) {
            ToastHelper.ToastLg("音频正在上传中, 请稍候...", getApplicationContext());
        } else {
            canDelete = true;
        }
        return canDelete;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Routes each granted permission request to its action, with the matching activity result
        // code.
        switch (requestCode) {
            case PERMISSION_CAMERA_WITH_DATA:
                doTakePhoto(CAMERA_WITH_DATA);
                break;
            case PERMISSION_PHOTO_PICKED_WITH_DATA:
                doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);
                break;
            case PERMISSION_VIDEO_WITH_DATA:
                doTakeVideo(VIDEO_WITH_DATA);
                break;
            case PERMISSION_VIDEO_PICKED_WITH_DATA:
                doPickVideoFromGallery(VIDEO_PICKED_WITH_DATA);
                break;
            case PERMISSION_AUDIO_WITH_DATA:
                doTakeAudio(AUDIO_WITH_DATA);
                break;
            case PERMISSION_AUDIO_PICKED_WITH_DATA:
                doPickAudioFromGallery(AUDIO_PICKED_WITH_DATA);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        // Passes the denied permissions and a rationale string to EasyPermissions. Photo, video
        // and audio picking all share the file-storage rationale.
        switch (requestCode) {
            case PERMISSION_CAMERA_WITH_DATA:
                //检查相机权限
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_camera_file), perms);
                break;
            case PERMISSION_PHOTO_PICKED_WITH_DATA:
                //检查相册权限
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_file), perms);
                break;
            case PERMISSION_VIDEO_WITH_DATA:
                //检查相机权限
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_camera_audio), perms);
                break;
            case PERMISSION_VIDEO_PICKED_WITH_DATA:
                //检查相册权限
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_file), perms);
                break;
            case PERMISSION_AUDIO_WITH_DATA:
                //检查录音权限
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_audio), perms);
                break;
            case PERMISSION_AUDIO_PICKED_WITH_DATA:
                //检查相册权限
                EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.rationale_file), perms);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform result must be forwarded here, or the granted and denied callbacks never
        // run.
        EasyPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Outcome of one file's upload. Success carries the remote hash key used for later deletes and
     * for the playback URL.
     */
    protected interface UploadListener {
        void onUploadSuccess(String hashKey);

        void onUploadFail();
    }

    /**
     * Outcome of a whole queue. Both implementations in this class only set the matching
     * in-progress flag back to true.
     */
    protected interface UploadMutliListener {
        void onUploadMutliSuccess();

        void onUploadMutliFail();
    }

    //音频进度条展示
    class MyAudioThred extends Thread {
        /**
         * The player, seek bar and time label this timer keeps in step.
         */
        MediaPlayer mediaPlayer;
        SeekBar sbProgress;
        TextView tvPlayTime;

        public MyAudioThred(MediaPlayer mediaPlayer, SeekBar sbProgress, TextView tvPlayTime) {
            this.mediaPlayer = mediaPlayer;
            this.sbProgress = sbProgress;
            this.tvPlayTime = tvPlayTime;
        }

        @Override
        public void run() {
            super.run();
            // The loop tests only that myAudioThred is non-null, so it keeps ticking while any
            // timer is referenced and stops at its next check once the field is cleared.
            while (myAudioThred != null && sbProgress.getProgress() <= sbProgress.getMax()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the position on the UI thread, then moves the seek bar and the
                        // elapsed-time label to it.
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        sbProgress.setProgress(currentPosition);
                        tvPlayTime.setText(DateTimeUtils.formatMillisecondsTime(currentPosition + 500));
                    }
                });
                // Updates once per second. SystemClock.sleep ignores interrupts, so interrupt()
                // alone does not end the loop.
                SystemClock.sleep(1000);
            }
        }
    }
}
