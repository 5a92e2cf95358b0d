/*
 * Binds chat message records to list rows in a group chat screen, picking the left or right side
 * from each item's IM state and the bubble kind from its message type. getView reuses one inflated
 * row layout through GroupMsgHolder, resets the chosen side with setLeftDefult or setRightDefult,
 * then reveals the voice, text, house card or photo views and attaches click and long-click
 * listeners. Voice playback state sits in adapter fields shared by ViewPlayAnim and
 * releaseVoiceAnim, and starting a clip always releases the previous one first, so only one clip
 * animates at a time. Long clicks open a popup built in setOnLongClick that can resend, copy, save
 * or delete, and resending goes through reSend, which rewrites the stored record and refreshes the
 * list.
 */
package com.valtavan.im;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.constant.Extras;
import com.android.db.CCPSqliteManager;
import com.valtavan.app.CCPApplication;
import com.valtavan.im.model.HouseMessage;
import com.valtavan.im.model.IMMessage;
import com.android.qfangjoin.R;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.nedu.popujar.PopuItem;
import com.nedu.popujar.PopuJar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.im.widget.CCPTextView;
import com.valtavan.im.util.CCPAudioManager;
import com.valtavan.im.util.DateUtil;
import com.valtavan.erp.activity.PersonalPictures;
import com.valtavan.port.SetMealDetailActivity;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the caller's message list. The delete action removes items through
 * ArrayAdapter.remove, so that list is changed in place.
 */
public class IMGroupChatItemAdapter extends ArrayAdapter<IMChatMessageDetail> {

    /**
     * Play-state values held in mVoicePlayState. ViewPlayAnim starts a clip only while the state
     * is STOP, and releaseVoiceAnim stops audio only while it is PLAYING.
     */
    private final static int TYPE_VOICE_PLAYING = 3;
    private final static int TYPE_VOICE_STOP = 4;
    static Context context;
    /**
     * Image view whose background animation is running. releaseVoiceAnim reads its view id to
     * choose which animation resource to restore.
     */
    ImageView mVoiceAnimImage;
    /**
     * Starts false, so playback uses the speaker route. It goes unchanged to switchSpeakerEarpiece
     * and inverted to playVoiceMsg.
     */
    private boolean isEarpiece = false;
    /**
     * Holds the string returned by the last MediaStore insert from the save action, and is checked
     * before the media scan runs.
     */
    private String imagePath;

    /**
     * Non-null from the moment ViewPlayAnim starts an animation until releaseVoiceAnim stops it
     * and clears it.
     */
    AnimationDrawable mVoiceAnimation = null;
    private DisplayImageOptions options;
    /**
     * Public, so the hosting screen can read whether a clip is playing.
     */
    public int mVoicePlayState = IMGroupChatItemAdapter.TYPE_VOICE_STOP;
    /**
     * Row of the clip most recently started, or -1. releaseVoiceAnim returns it so that a second
     * tap on the same row stops the clip instead of restarting it.
     */
    private int mPlayPosition = -1;
    LayoutInflater mInflater;
    ImageLoader imageLoader;

	/**按下项的位置*/
    int mSelectedRow = 0;
    /**
     * Hosting activity. It is the context for toasts, dialogs and intents, and its loginBean
     * supplies the avatar for right-side rows.
     */
    IMChatActivity chatDemo;

    /**
     * Passes resource id 0 to ArrayAdapter because getView inflates every row itself and never
     * uses the default layout.
     */
    public IMGroupChatItemAdapter(List<IMChatMessageDetail> lst,
                                  IMChatActivity context, DisplayImageOptions options, ImageLoader imageLoader) {

        super(context, 0, lst);
        chatDemo = context;
        mInflater = context.getLayoutInflater();
        this.options = options;
        this.imageLoader = imageLoader;
    }

    /**
     * Caches the views of one inflated row. A recycled row still shows whatever its previous
     * message set, so each getView call must reset visibility through one of the two default
     * methods before showing anything.
     */
    class GroupMsgHolder {
        LinearLayout gLayoutLeft;
        LinearLayout gLayoutRight;
        ImageView lavatar;
        ProgressBar rProBar;
        ImageView ravatar;
        TextView gTime;
        LinearLayout gVoiceChatLyLeft;
        LinearLayout gVoiceChatLyRight;
        LinearLayout gIMChatLyRight;
        View gIMChatLyRight_videopreview_fl;
        ImageView gIMChatLyRight_videopreview;
        Button gIMChatLyRight_btn_play;
        ImageView imFileIconL;
        ImageView imFileIconR;
        CCPTextView imFileNameLeft;
        CCPTextView imFileNameRight;
        ImageView ivRightHousePhoto;
        ImageView ivLeftHousePhoto;

        LinearLayout llRightHouse;
        LinearLayout llRightTextMsg;
        LinearLayout llRightPhoto;
        LinearLayout llLeftHouse;
        LinearLayout llLeftTextMsg;
        LinearLayout llLeftPhoto;
        TextView tvRightTitle;
        TextView tvRightFormat;
        TextView tvLeftTitle;
        TextView tvLeftFormat;
        TextView lDuration;
        TextView rDuration;
        ImageView vChatContentFrom;
        ImageView vChatContentTo;
        ImageView vErrorIcon;

        /**
         * Shows the right container, then hides the right voice, house, text and photo bubbles
         * along with the time label and progress bar. getView turns back on only what the current
         * item needs.
         */
        private void setRightDefult() {
            this.gLayoutLeft.setVisibility(View.GONE);
            this.gLayoutRight.setVisibility(View.VISIBLE);
            this.gVoiceChatLyRight.setVisibility(View.GONE);
            this.llRightHouse.setVisibility(View.GONE);
            this.llRightTextMsg.setVisibility(View.GONE);
            this.llRightPhoto.setVisibility(View.GONE);
            this.llLeftHouse.setVisibility(View.GONE);
            this.gTime.setVisibility(View.GONE);
            this.rProBar.setVisibility(View.GONE);
        }

        /**
         * Shows the left container and hides its voice, text, photo and house bubbles and the time
         * label, ready for getView to reveal one of them.
         */
        private void setLeftDefult() {
            this.gLayoutLeft.setVisibility(View.VISIBLE);
            this.gLayoutRight.setVisibility(View.GONE);
            this.gVoiceChatLyLeft.setVisibility(View.GONE);
            this.llLeftTextMsg.setVisibility(View.GONE);
            this.llLeftPhoto.setVisibility(View.GONE);
            this.llLeftHouse.setVisibility(View.GONE);
            this.gTime.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one row. The IM state picks the side and the message type picks the bubble: 3 is
     * voice, 1 is JSON text or a house card, 2 is a photo. Send status, long-click menus and the
     * timestamp rule are applied after that.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GroupMsgHolder mHolder = null;
        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and all its views are looked up once.
        if (convertView != null && convertView.getTag() != null) {
            mHolder = (GroupMsgHolder) convertView.getTag();
        } else {
            // Inflates with a null parent, so the row is not attached here; the ListView attaches
            // the returned view.
            convertView = mInflater.inflate(R.layout.list_item_voice_mseeage,
                    null);
            mHolder = new GroupMsgHolder();
            convertView.setTag(mHolder);

            mHolder.lavatar = (ImageView) convertView.findViewById(R.id.voice_chat_avatar_l);
            mHolder.ravatar = (ImageView) convertView.findViewById(R.id.voice_chat_avatar_r);
            mHolder.gLayoutLeft = (LinearLayout) convertView.findViewById(R.id.voice_item_left);
            mHolder.gLayoutRight = (LinearLayout) convertView.findViewById(R.id.voice_item_right);
            mHolder.gTime = (TextView) convertView.findViewById(R.id.voice_chat_time);
            mHolder.gVoiceChatLyLeft = (LinearLayout) convertView.findViewById(R.id.voice_chat_ly_l);
            mHolder.gVoiceChatLyRight = (LinearLayout) convertView.findViewById(R.id.voice_chat_ly_r);
            mHolder.gIMChatLyRight = (LinearLayout) convertView.findViewById(R.id.im_chat_ly_r);
            mHolder.gIMChatLyRight_videopreview_fl = convertView.findViewById(R.id.fl_imageview_right);
            mHolder.gIMChatLyRight_videopreview = (ImageView) convertView.findViewById(R.id.imageview_right);
            mHolder.gIMChatLyRight_btn_play = (Button) convertView.findViewById(R.id.btn_play_right);
            mHolder.imFileIconL = (ImageView) convertView.findViewById(R.id.im_chatting_file_icon_l);
            mHolder.imFileIconR = (ImageView) convertView.findViewById(R.id.im_chatting_file_icon);
            mHolder.imFileNameLeft = (CCPTextView) convertView.findViewById(R.id.file_name_left);
            mHolder.imFileNameRight = (CCPTextView) convertView.findViewById(R.id.file_name_right);
            mHolder.ivRightHousePhoto = (ImageView) convertView.findViewById(R.id.ivRightHousePhoto);
            mHolder.ivLeftHousePhoto = (ImageView) convertView.findViewById(R.id.ivLeftHousePhoto);
            mHolder.rProBar = (ProgressBar) convertView.findViewById(R.id.voice_sending_r);
            mHolder.lDuration = (TextView) convertView.findViewById(R.id.voice_content_len_l);
            mHolder.rDuration = (TextView) convertView.findViewById(R.id.voice_content_len_r);
            mHolder.vChatContentFrom = (ImageView) convertView.findViewById(R.id.voice_chat_recd_tv_l);
            mHolder.vChatContentTo = (ImageView) convertView.findViewById(R.id.voice_chat_recd_tv_r);

            mHolder.vErrorIcon = (ImageView) convertView.findViewById(R.id.error_Icon);

            mHolder.llRightHouse = (LinearLayout) convertView.findViewById(R.id.llRightHouse);
            mHolder.llRightTextMsg = (LinearLayout) convertView.findViewById(R.id.llRightTextMsg);
            mHolder.llRightPhoto = (LinearLayout) convertView.findViewById(R.id.llRightPhoto);
            mHolder.llLeftHouse = (LinearLayout) convertView.findViewById(R.id.llLeftHouse);
            mHolder.llLeftTextMsg = (LinearLayout) convertView.findViewById(R.id.llLeftTextMsg);
            mHolder.llLeftPhoto = (LinearLayout) convertView.findViewById(R.id.llLeftPhoto);
            mHolder.tvRightTitle = (TextView) convertView.findViewById(R.id.tvRightTitle);
            mHolder.tvRightFormat = (TextView) convertView.findViewById(R.id.tvRightFormat);
            mHolder.tvLeftTitle = (TextView) convertView.findViewById(R.id.tvLeftTitle);
            mHolder.tvLeftFormat = (TextView) convertView.findViewById(R.id.tvLeftFormat);
        }

        // Final copy, so the anonymous listeners below can capture the holder.
        final GroupMsgHolder mainHolder = mHolder;

        final IMChatMessageDetail item = getItem(position);

        if (item != null) {
            // State 3 draws the row on the left. Every other state draws it on the right, and the
            // send-status block further down tells states 0, 1 and 2 apart.
            if (item.getImState() == 3) {
                mainHolder.setLeftDefult();
                if (item.getMessageType() == 3) {
                    mainHolder.gVoiceChatLyLeft.setVisibility(View.VISIBLE);
                    int vDuration = 0;
                    // The duration is read only when the device helper is available. Without it,
                    // vDuration stays 0 and is shown as 1.
                    if (IMChatActivity.checkeDeviceHelper()) {
                        // Math.ceil rounds up to whole seconds, so 2900 ms becomes 3. A zero
                        // duration stays 0, which is raised to 1 below.
                        vDuration = (int) Math.ceil(IMChatActivity.getDeviceHelper()
                                .getVoiceDuration(item.getFilePath()) / 1000.0);
                    }
                    // Raises the shown length to at least one second, so the label never reads 0.
                    if (vDuration == 0) {
                        vDuration = 1;
                    }
                    // Formats the seconds followed by two apostrophes, for example a 3-second clip
                    // shows as 3''.
                    mainHolder.lDuration.setText(new StringBuilder(
                            String.valueOf(vDuration)).append("''").toString());
                    mainHolder.gVoiceChatLyLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks for an empty path or a missing file before calling
                            // ViewPlayAnim and shows a toast instead of trying to play.
                            if (TextUtils.isEmpty(item.getFilePath())
                                    || !new File(item.getFilePath()).exists()) {
                                Toast.makeText(chatDemo, R.string.media_ejected,
                                        Toast.LENGTH_LONG).show();
                            } else {
                                // Passes the row position, so a second tap on the same row stops
                                // playback instead of restarting it.
                                ViewPlayAnim(mainHolder.vChatContentFrom,
                                        item.getFilePath(), position);
                            }
                        }
                    });
                } else if (item.getMessageType() == 1) {

                    // Text messages hold JSON for IMMessage. Inner type 1 is plain text; any other
                    // type is drawn as a house card, and only when a house object is present.
                    String text = item.getMessageContent();
                    try {
                        final IMMessage result = new Gson().fromJson(text, IMMessage.class);
                        if (result != null) {
                            if (result.getType() == 1) {
                                mainHolder.imFileNameLeft.setEmojiText(result.getMessage());
                                mainHolder.llLeftTextMsg.setVisibility(View.VISIBLE);
                            } else {
                                if (result.getHosue() != null) {
                                    mainHolder.llLeftHouse.setVisibility(View.VISIBLE);
                                    String photoUrl = result.getHosue().getThumbnail();
                                    // Fills the {size} placeholder in the thumbnail URL with
                                    // 386x289 before loading. URLs without the placeholder are
                                    // loaded as they are.
                                    if (!TextUtils.isEmpty(photoUrl) && photoUrl.contains("{size}")) {
                                        photoUrl = photoUrl.replace("{size}", "386x289");
                                    }
                                    imageLoader.displayImage(photoUrl, mainHolder.ivLeftHousePhoto, options);
                                    mainHolder.tvLeftTitle.setText(result.getHosue().getTitile());
                                    mainHolder.tvLeftFormat.setText(getHouseFormat(result.getHosue()));
                                    mainHolder.llLeftHouse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setOnLookHouse(result);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Content that is not a JSON object makes Gson throw, so raw text such as
                        // hello lands here and is shown as a plain text bubble.
                        mainHolder.imFileNameLeft.setEmojiText(item.getMessageContent());
                        mainHolder.llLeftTextMsg.setVisibility(View.VISIBLE);
                        ValtaVanLog.e("IMConvAdapter1", ex.toString());
                    }

                } else if (item.getMessageType() == 2) {
                    // Photos load from the local file path, turned into a file URI string by
                    // getLoadString.
                    mainHolder.llLeftPhoto.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(getLoadString(item.getFilePath()), mainHolder.imFileIconL, options);
                    View.OnClickListener photoClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The picture viewer gets a one-element list and starts at index 0.
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(getLoadString(item.getFilePath()));
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            Intent intent = new Intent(chatDemo,
                                    PersonalPictures.class);
                            intent.putExtra("IMAGE_POSITION", 0);
                            intent.putExtra(Extras.LIST_KEY, list);
                            chatDemo.startActivity(intent);
                        }
                    };
                    mainHolder.llLeftPhoto.setOnClickListener(photoClickListener);
                }
            } else {
                // Right-side row. The avatar is loaded only when the activity has a login record.
                mainHolder.setRightDefult();
                if (chatDemo.loginBean != null) {
                    imageLoader.displayImage(chatDemo.loginBean.getPhotoUrl(), mainHolder.ravatar, options);
                }

                if (item.getMessageType() == 3) {
                    mainHolder.gVoiceChatLyRight.setVisibility(View.VISIBLE);
                    int vDuration = 0;
                    if (IMChatActivity.checkeDeviceHelper()) {
                        vDuration = (int) Math.ceil(IMChatActivity.getDeviceHelper()
                                .getVoiceDuration(item.getFilePath()) / 1000.0);
                    }
                    if (vDuration == 0) {
                        vDuration = 1;
                    }
                    mainHolder.rDuration.setText(new StringBuilder(
                            String.valueOf(vDuration)).append("''").toString());
                    mainHolder.gVoiceChatLyRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(item.getFilePath())
                                    || !new File(item.getFilePath()).exists()) {
                                Toast.makeText(chatDemo, R.string.media_ejected, Toast.LENGTH_LONG).show();
                            } else {
                                ViewPlayAnim(mainHolder.vChatContentTo,
                                        item.getFilePath(),
                                        position);
                            }
                        }
                    });

                } else if (item.getMessageType() == 1) {

                    String text = item.getMessageContent();
                    try {
                        // Parses the same way as the left side: plain text for inner type 1, a
                        // house card for other types when a house is present, and a raw-text
                        // fallback below.
                        final IMMessage result = new Gson().fromJson(text, IMMessage.class);
                        if (result != null) {
                            if (result.getType() == 1) {
                                mainHolder.imFileNameRight.setEmojiText(result.getMessage());
                                mainHolder.llRightTextMsg.setVisibility(View.VISIBLE);
                            } else {
                                if (result.getHosue() != null) {
                                    mainHolder.llRightHouse.setVisibility(View.VISIBLE);
                                    String photoUrl = result.getHosue().getThumbnail();
                                    if (!TextUtils.isEmpty(photoUrl) && photoUrl.contains("{size}")) {
                                        // On this side, the thumbnail URL is also trimmed after
                                        // the size substitution.
                                        photoUrl = photoUrl.replace("{size}", "386x289").trim();
                                    }
                                    ValtaVanLog.i("photoUrl", photoUrl);
                                    imageLoader.displayImage(photoUrl, mainHolder.ivRightHousePhoto, options);
                                    mainHolder.tvRightTitle.setText(result.getHosue().getTitile());
                                    mainHolder.tvRightFormat.setText(getHouseFormat(result.getHosue()));
                                    mainHolder.llRightHouse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setOnLookHouse(result);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Shows the unparsed content when the JSON parse throws.
                        mainHolder.imFileNameRight.setEmojiText(text);
                        mainHolder.llRightTextMsg.setVisibility(View.VISIBLE);
                        ValtaVanLog.e("IMConvAdapter1", ex.toString());
                    }
                } else if (item.getMessageType() == 2) {
                    mainHolder.llRightPhoto.setVisibility(View.VISIBLE);
                    // Loads the sent photo from its local file URI into the right image view.
                    imageLoader.displayImage(getLoadString(item.getFilePath()), mainHolder.imFileIconR, options);

                    View.OnClickListener photoClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(getLoadString(item.getFilePath()));
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            Intent intent = new Intent(chatDemo,
                                    PersonalPictures.class);
                            intent.putExtra("IMAGE_POSITION", 0);
                            intent.putExtra(Extras.LIST_KEY, list);
                            chatDemo.startActivity(intent);
                        }
                    };
                    mainHolder.llRightPhoto.setOnClickListener(photoClickListener);
                }
                // Send-status marks: 0 shows the progress spinner, 1 clears both marks, and 2
                // shows the error icon, which can be tapped to start reSend.
                if (item.getImState() == 0) {
                    mainHolder.rProBar.setVisibility(View.VISIBLE);
                    mainHolder.vErrorIcon.setVisibility(View.GONE);
                } else if (item.getImState() == 1) {
                    mainHolder.rProBar.setVisibility(View.GONE);
                    mainHolder.vErrorIcon.setVisibility(View.GONE);
                } else if (item.getImState() == 2) {
                    mainHolder.vErrorIcon.setVisibility(View.VISIBLE);
                    mainHolder.rProBar.setVisibility(View.GONE);
                    mainHolder.vErrorIcon.setTag(position);
                    mainHolder.vErrorIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reSend(item);
                        }
                    });
                }
            }

            // One long-click handler is shared by all eight bubble containers on both sides. Only
            // the visible ones can receive touches, so it fires for the bubble this item actually
            // shows.
            View.OnLongClickListener longClick = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click fires after the
                    // popup opens.
                    setOnLongClick(position, v, item);
                    return true;
                }
            };
            mainHolder.llRightTextMsg.setOnLongClickListener(longClick);
            mainHolder.gVoiceChatLyRight.setOnLongClickListener(longClick);
            mainHolder.llRightPhoto.setOnLongClickListener(longClick);
            mainHolder.llRightHouse.setOnLongClickListener(longClick);
            mainHolder.gVoiceChatLyLeft.setOnLongClickListener(longClick);
            mainHolder.llLeftTextMsg.setOnLongClickListener(longClick);
            mainHolder.llLeftPhoto.setOnLongClickListener(longClick);
            mainHolder.llLeftHouse.setOnLongClickListener(longClick);
            //time show rule, > 5 minute the show this msg send time
            if (position == 0) {
                // The first row always shows its time, because there is no earlier message to
                // compare with.
                mainHolder.gTime.setText(DateUtil.formatDate(item.getCurDate()));
                mainHolder.gTime.setVisibility(View.VISIBLE);
            } else {
                IMChatMessageDetail itemLast = getItem(position - 1);
                // Shows the time only when more than 300000 ms passed since the previous row.
                // Previous at 10:00:00 and this one at 10:06:00 gives 360000, so the time shows;
                // at 10:04:00 it gives 240000, so the time is hidden.
                if (DateUtil.getMillisecond(item.getCurDate()) - DateUtil.getMillisecond(itemLast.getCurDate()) > 1000 * 60 * 5) {
                    mainHolder.gTime.setText(DateUtil.formatDate(item.getCurDate()));
                    mainHolder.gTime.setVisibility(View.VISIBLE);
                } else {
                    mainHolder.gTime.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    /**
     * Selects the earpiece or speaker label resource by the same flag that ViewPlayAnim passes to
     * the audio manager.
     */
    private void updateVoicePlayModelView(boolean isEarpiece) {
        if (isEarpiece) {
            chatDemo.getString(R.string.voice_listen_earpiece);
        } else {
        	chatDemo.getString(R.string.voice_listen_speaker);
        }
    }

    /**
     * 播放语音并启动播放动画
     *
     * @param iView
     * @param path
     * @param position
     */
    void ViewPlayAnim(ImageView iView, final String path, final int position) {
        // Releases any clip that is playing before anything else. If the released row is this row,
        // the tap means stop: with row 4 playing, tapping row 4 returns 4 and exits, while tapping
        // row 7 stops row 4 and goes on to play row 7. With nothing playing, -1 is returned and
        // playback goes on.
        int releasePosition = releaseVoiceAnim(position);
        if (releasePosition == position) {
            return;
        }
        mPlayPosition = position;
        try {
            // isLocalAmr shows its own toast when the file is missing. After the release above,
            // the state is STOP unless stopping was skipped because the device helper was
            // unavailable.
            if (!TextUtils.isEmpty(path) && isLocalAmr(path)
                    && mVoicePlayState == IMGroupChatItemAdapter.TYPE_VOICE_STOP) {
                if (IMChatActivity.checkeDeviceHelper()) {
                    // The row's background drawable is used as the animation. Any exception here,
                    // including a failed cast, is caught below and only printed.
                    mVoiceAnimation = (AnimationDrawable) iView.getBackground();
                    mVoiceAnimImage = iView;
                    CCPAudioManager.getInstance().switchSpeakerEarpiece(
                            chatDemo, isEarpiece);
                    // The audio route is switched before playback starts, and the helper receives
                    // the inverse of the earpiece flag.
                    IMChatActivity.getDeviceHelper().playVoiceMsg(
                            path, !isEarpiece);
                    this.updateVoicePlayModelView(isEarpiece);
                    mVoiceAnimation.start();
                    // Marks playing only after the helper call returns, so a throw before this
                    // point leaves the state at STOP.
                    mVoicePlayState = IMGroupChatItemAdapter.TYPE_VOICE_PLAYING;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放语音播放的动画和停止播放正在播放的语音
     */
    public int releaseVoiceAnim(int position) {

        int releasedPosition = -1;
        if (mVoiceAnimation != null) {
            mVoiceAnimation.stop();
            int id = 0;
            // Puts back the animation resource that matches the image's side. A view with neither
            // known id gets id 0, so its background stays cleared.
            if (mVoiceAnimImage.getId() == R.id.voice_chat_recd_tv_l) {
                id = R.anim.voice_play_from;
            } else if (mVoiceAnimImage.getId() == R.id.voice_chat_recd_tv_r) {
                id = R.anim.voice_play_to;
            }
            // Clears the background and then sets the resource again, so the next play gets a
            // fresh AnimationDrawable from the resource.
            mVoiceAnimImage.setBackgroundResource(0);
            mVoiceAnimImage.setBackgroundResource(id);
            mVoiceAnimation = null;
            mVoiceAnimImage = null;
        }
        // Passing -1 resets the remembered row, so the value returned below is -1 even when audio
        // was stopped.
        if (position == -1) {
            mPlayPosition = position;
        }
        // Stops audio and restores the speaker state only while a clip is marked playing. The
        // returned row lets ViewPlayAnim treat a second tap as a stop.
        if (mVoicePlayState == IMGroupChatItemAdapter.TYPE_VOICE_PLAYING
                && IMChatActivity.checkeDeviceHelper()) {
            IMChatActivity.getDeviceHelper().stopVoiceMsg();
            CCPAudioManager.getInstance().resetSpeakerState(chatDemo);
            mVoicePlayState = IMGroupChatItemAdapter.TYPE_VOICE_STOP;
            releasedPosition = mPlayPosition;
        }
        return releasedPosition;
    }

    /**
     * 判断本地是否存在语音amr文件
     */
    boolean isLocalAmr(String url) {
        // Shows the missing-file toast here, so callers only need to test the boolean result.
        File file = new File(url);
        if (file.exists()) {
            return true;
        } else {
            Toast.makeText(chatDemo, R.string.toast_local_voice_file_does_not_exist,
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Asks for confirmation, then sends the message again with the session id as both target and
     * user data. Type 1 sends its text content; every other type sends its file path.
     */
    void reSend(final IMChatMessageDetail item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                chatDemo);
        builder.setMessage("确认重发改消息？");
        builder.setTitle("重发");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (item != null) {
                                String uniqueID = null;
                                if(IMChatActivity.checkeDeviceHelper()){
                                    if (item.getMessageType() == 1) {
                                        uniqueID = IMChatActivity.getDeviceHelper().sendInstanceMessage(item.getSessionId(),item.getMessageContent(), null, item.getSessionId());
                                    } else {
                                        uniqueID =  IMChatActivity.getDeviceHelper().sendInstanceMessage(item.getSessionId(), null,item.getFilePath(), item.getSessionId());
                                    }
                                }

                                // An empty or null id, which also happens when the device helper
                                // is unavailable, counts as a failure: the item stays in state 2
                                // and a toast is shown.
                                if (TextUtils.isEmpty(uniqueID)) {
                                    Toast.makeText(CCPApplication.getInstance(), R.string.toast_send_group_message_failed, Toast.LENGTH_SHORT).show();
                                    item.setImState(2);
                                } else {
                                    // Deletes the stored row by the old message id before
                                    // setMessageId overwrites it. The record is then inserted
                                    // again under the new id with state 0, which shows the
                                    // progress spinner.
                                    CCPSqliteManager.getInstance().deleteIMMessageByMessageId(item.getMessageId());
                                    item.setMessageId(uniqueID);
                                    item.setUserData(item.getSessionId());
                                    item.setImState(0);
                                    CCPSqliteManager.getInstance().insertIMMessage(item);
                                    // Redraws the list so the row moves from the error icon to the
                                    // spinner.
                                    notifyDataSetChanged();
                                }

                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog belongs to the activity, and only the confirm button sends anything.
        builder.create().show();
    }

    String getLoadString(String path) {
        Uri uri = Uri.fromFile(new File(path));
        return uri.toString();
    }

    /**
     * Builds the house card's detail text. The price label depends on the house type: 1 is total
     * price in ten-thousands of yuan, 3 is average price per square metre, and any other type is
     * monthly rent. Layout and area follow on new lines, and empty fields are skipped. Type 1 with
     * price 120, area 89 and no layout gives 总价:120万元, a newline, then 面积:89平米.
     */
    private String getHouseFormat(HouseMessage house) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(house.getPrice())) {
            if (house.getType() == 1) {
                sb.append("总价:" + house.getPrice() + "万元");
            } else if (house.getType() == 3) {
                sb.append("均价:" + house.getPrice() + "元/平米");
            } else {
                sb.append("租价:" + house.getPrice() + "元/月");
            }
        }
        if (!TextUtils.isEmpty(house.getApartment())) {
            sb.append("\n" + "房型:" + house.getApartment());
        }
        if (!TextUtils.isEmpty(house.getArea())) {
            sb.append("\n" + "面积:" + house.getArea() + "平米");
        }
        return sb.toString();
    }

    @SuppressLint("NewApi")
    private void setOnLongClick(final int position, final View view, final IMChatMessageDetail item) {
        final ClipboardManager cm = (ClipboardManager) chatDemo.getSystemService(CCPApplication.CLIPBOARD_SERVICE);
        final PopuItem reSendItem = new PopuItem(0, "重发", null);
        final PopuItem copyItem = new PopuItem(1, "复制", null);
        final PopuItem delItem = new PopuItem(2, "删除", null);
        final PopuItem saveItem = new PopuItem(3, "保存", null);
        PopuJar mPopuJar = new PopuJar(chatDemo, 0);
        if (item.getImState() == 2) {
            mPopuJar.addPopuItem(reSendItem);
        }
        if (item.getMessageType() != 3) {
            if (item.getMessageType() == 1) {
                mPopuJar.addPopuItem(copyItem);
            } else {
                mPopuJar.addPopuItem(saveItem);
            }
        }
        mPopuJar.addPopuItem(delItem);
        mPopuJar.setOnPopuItemClickListener(new PopuJar.OnPopuItemClickListener() {

            @Override
            public void onItemClick(PopuJar PopuJar, int pos, int actionId) {
                // Copy puts the parsed text on the clipboard, or the house URL for a house card.
                // Content that fails to parse is copied as it is.
                if (actionId == 1) {
                    String text = item.getMessageContent();
                    try {
                        final IMMessage result = new Gson().fromJson(text, IMMessage.class);
                        if (result != null) {
                            if (result.getType() == 1) {
                                cm.setText(result.getMessage());
                            } else {
                                cm.setText(result.getHosue().getUrl());
                            }
                        }
                    } catch (Exception ex) {
                        cm.setText(text);
                        ValtaVanLog.e("IMConvAdapter1", ex.toString());
                    }

                } else if (actionId == 0) {
                    reSend(item);
                } else if (actionId == 3) {
                    // Save looks inside the long-pressed bubble for either photo view and writes
                    // the visible one's bitmap to MediaStore. The returned string is then handed
                    // to the media scanner.
                    ImageView ivRight = (ImageView) view.findViewById(R.id.im_chatting_file_icon);
                    ImageView ivLeft = (ImageView) view.findViewById(R.id.im_chatting_file_icon_l);
                    if (ivRight != null && ivRight.getVisibility() == View.VISIBLE) {
                        imagePath = MediaStore.Images.Media.insertImage(chatDemo.getContentResolver(),
                                ((BitmapDrawable) ivRight.getDrawable()).getBitmap(), "", "");
                        Toast.makeText(chatDemo, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                    if (ivLeft != null && ivLeft.getVisibility() == View.VISIBLE) {
                        imagePath = MediaStore.Images.Media.insertImage(chatDemo.getContentResolver(),
                                ((BitmapDrawable) ivLeft.getDrawable()).getBitmap(), "", "");
                        Toast.makeText(chatDemo, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        MediaScannerConnection.scanFile(chatDemo,
                                new String[]{imagePath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                    }
                } else {
                    try {
                        // remove db store
                        CCPSqliteManager.getInstance().deleteIMMessageByMessageId(getItem(position).getMessageId());
                        remove(item);
                        notifyDataSetChanged();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Records the pressed row before the popup opens over the pressed view.
        mSelectedRow = position;
        mPopuJar.show(view);
    }

    /**
     * Opens the house detail screen with the card's URL and title.
     */
    private void setOnLookHouse(IMMessage result) {
        Intent intent = new Intent(chatDemo, SetMealDetailActivity.class);
        intent.putExtra("setMealUrl", result.getHosue().getUrl());
        intent.putExtra(Extras.STRING_KEY, result.getHosue().getTitile());
        chatDemo.startActivity(intent);
    }
}
