/*
 * Binds RongIM Message objects to chat rows: received messages are drawn on the left with the
 * contact's avatar, and sent ones on the right with the logged-in agent's photo. getView inflates
 * or reuses a row through SetContentView and GroupMsgHolder, resets it with setLeftDefult or
 * setRightDefult, and then reveals only the bubble that fits the content. That content is voice,
 * image, or text whose JSON body is parsed into an IMMessage and shown as plain text, a house card
 * or a public-account post. ViewPlayAnim and releaseVoiceAnim share the voice fields so that only
 * one clip animates and plays at a time. Long presses open one shared EasyPopup offering resend,
 * copy and delete. Resend and delete change the local message store and then post an empty message
 * to the caller's Handler.
 */
package com.valtavan.im.widget;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ThreadManager;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.EasyPopup;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.activity.PersonalPictures;
import com.valtavan.erp.activity.ValtavanCustomerDetail;
import com.valtavan.im.activity.IMChatActivity;
import com.valtavan.im.db.ContactSqlManager;
import com.valtavan.im.db.IMessageSqlManager;
import com.valtavan.im.db.ImgInfoSqlManager;
import com.valtavan.im.model.ChatPublicTypeEnum;
import com.valtavan.im.model.HouseMessage;
import com.valtavan.im.model.IMMessage;
import com.valtavan.im.model.ImgInfo;
import com.valtavan.im.model.QChatPublic;
import com.valtavan.im.util.CCPAudioManager;
import com.valtavan.im.util.MediaPlayTools;
import com.valtavan.port.activity.SetMealDetailActivity;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;



/**
 * The IMChatActivity passed to the constructor serves as the Context handed to ArrayAdapter and as
 * the host for starting activities, showing dialogs and popups, and running UI-thread callbacks.
 * The list given to super is the adapter's backing data, so getItem(position) and getItem(position
 * - 1) read straight from it.
 */
public class IMGroupChatItemAdapter extends ArrayAdapter<Message> {
    LayoutInflater mInflater;
    static Context context;

    /**
     * Nothing in this class assigns this flag, so it stays false. ViewPlayAnim therefore always
     * asks CCPAudioManager for the non-earpiece route and passes true as the speaker argument to
     * MediaPlayTools.
     */
    private boolean isEarpiece = false;

    /**
     * The animation of the clip that is currently playing. ViewPlayAnim sets it together with
     * mVoiceAnimImage, and releaseVoiceAnim clears both and restores the image's background.
     */
    AnimationDrawable mVoiceAnimation = null;
    /**
     * Holds only TYPE_VOICE_PLAYING or TYPE_VOICE_STOP. ViewPlayAnim will not start a clip unless
     * this is STOP, and releaseVoiceAnim returns it to STOP after stopping the player.
     */
    public int mVoicePlayState = TYPE_VOICE_STOP;
    private static final int TYPE_VOICE_PLAYING = 3;
    private static final int TYPE_VOICE_STOP = 4;
    /**
     * Row of the clip last started, or -1. releaseVoiceAnim returns it so that ViewPlayAnim can
     * tell a tap on the playing row (stop only) from a tap on another row (stop, then start the
     * new one).
     */
    private int mPlayPosition = -1;
    ImageView mVoiceAnimImage;
    /**
     * Position of the row last long-pressed, recorded by setOnLongClick after the popup is shown.
     */
    int mSelectedRow = 0;

    /**
     * Host activity. Besides acting as the Context, it supplies loginData, whose photoUrl is the
     * avatar on outgoing rows.
     */
    IMChatActivity chatDemo;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Receives a new, empty android.os.Message (what is 0) after a delete and after each resend
     * outcome. It signals that stored messages changed; the message carries no other data.
     */
    private Handler mHandler;

    /**
     * Avatar URL loaded into the left avatar of received voice, text and image rows.
     */
    private String headUrl;
    /**
     * Identifier passed to the customer detail screen when the left avatar is tapped.
     */
    private String voipId;
    private String imagePath;

    /**
     * Only stores its collaborators and builds no views. The inflater comes from the activity, so
     * rows inflated later pick up the activity's theme.
     */
    public IMGroupChatItemAdapter(List<Message> iChatMsg, IMChatActivity context, DisplayImageOptions options, ImageLoader imageLoader, Handler mHandler, String headUrl,String voipId) {
        super(context, 0, iChatMsg);
        this.chatDemo = context;
        mInflater = context.getLayoutInflater();
        this.options = options;
        this.imageLoader = imageLoader;
        this.mHandler = mHandler;
        this.headUrl = headUrl;
        this.voipId = voipId;
    }

    /**
     * Built on the first long press and then reused. Because of that, showTopMorePopup must rewire
     * every listener and reset every visibility for the current message on each call.
     */
    EasyPopup mEasyPopup;

    /**
     * Fills the shared popup for one message and anchors it to the long-pressed bubble. Resend
     * appears only for FAILED messages, copy only for TextMessage content, and delete always. Each
     * action dismisses the popup before doing its work, so a slow clipboard write or database call
     * never leaves the popup open.
     */
    private void showTopMorePopup(View view, final Message item) {
        if (mEasyPopup == null) {
            mEasyPopup = new EasyPopup(chatDemo)
                    .setContentView(R.layout.view_popup_chat)
                    .setFocusAndOutsideEnable(true)
                    .createPopup();
        }
        // The resend and copy views keep the listener from an earlier message whenever they are
        // hidden. That is harmless because a GONE view cannot be clicked.
        View resend = mEasyPopup.getView(R.id.tvResend);
        if (item.getSentStatus() == Message.SentStatus.FAILED) {
            resend.setVisibility(View.VISIBLE);
            resend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dissMissTopMorePopWindow();
                    reSend(item);
                }
            });
        } else {
            resend.setVisibility(View.GONE);
        }

        // Copy works on the decoded JSON, not on the raw text. A type-1 IMMessage copies its
        // message field, and any other type copies the house URL. If parsing returns null, the
        // clipboard is left as it was.
        View copy = mEasyPopup.getView(R.id.tvCopy);
        if (item.getContent() instanceof TextMessage) {
            copy.setVisibility(View.VISIBLE);
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dissMissTopMorePopWindow();
                    ClipboardManager cm = (ClipboardManager) chatDemo.getSystemService(chatDemo.CLIPBOARD_SERVICE);
                    String content = ((TextMessage) item.getContent()).getContent();

                    // Any exception inside this block lands in the catch below, which then copies
                    // the raw string. That covers content that is not JSON, and a non-1 type whose
                    // getHosue() is null.
                    try {
                        Gson gson = new Gson();
                        IMMessage msg = NBSGsonInstrumentation.fromJson(gson, content, IMMessage.class);
                        if (msg != null) {
                            if (msg.getType() == 1) {
                                cm.setText(msg.getMessage());
                            } else {
                                cm.setText(msg.getHosue().getUrl());
                            }
                        }
                    } catch (Exception ex) {
                        // Fallback for plain text: content that Gson cannot parse is copied
                        // exactly as stored.
                        cm.setText(content);
                        MyLogger.getLogger().e(ex.toString());
                    }
                }
            });
        } else {
            copy.setVisibility(View.GONE);
        }
        // Deletes only the stored record, keyed by the message's extra field. Every database call
        // here uses extra that way: delete, the image lookup and resend status. The adapter's own
        // list is not changed, and the Handler is signalled afterwards.
        mEasyPopup.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMissTopMorePopWindow();
                try {
                    IMessageSqlManager.deleteIMMessageByMsgId("" + item.getExtra());
                    android.os.Message msg = new android.os.Message();
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mEasyPopup.showAtAnchorView(view, 2, 0);
    }

    private void dissMissTopMorePopWindow() {
        if (null != mEasyPopup) {
            mEasyPopup.dismiss();
        }
    }


    /**
     * Builds one row in a fixed order. First it gets a holder, then it hides every bubble for the
     * row's direction, shows the one matching the content type, wires the long-press popup onto
     * all bubbles, and finally decides the time label. Each bubble view was reset by setLeftDefult
     * or setRightDefult, so a recycled row never shows two bubbles at once.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupMsgHolder holder;
        final Message item = getItem(position);

        // Image messages always get a freshly inflated row
        if (item.getContent() instanceof ImageMessage) {

            // The incoming convertView is discarded here, even when it could be reused.
            SetContentView setContentView = new SetContentView().invoke();
            convertView = setContentView.getConvertView();
            holder = setContentView.getHolder();
        } else if (convertView == null || convertView.getTag() == null) {

            // A missing tag means the view was not built by SetContentView and has no holder to
            // reuse, so a new row is inflated.
            SetContentView setContentView = new SetContentView().invoke();
            convertView = setContentView.getConvertView();
            holder = setContentView.getHolder();
        } else {
            // A reused row keeps its old listeners, texts and images. Only visibility is reset by
            // setLeftDefult or setRightDefult below, and each branch overwrites the fields it
            // uses.
            holder = (GroupMsgHolder) convertView.getTag();
        }

        if (item != null) {

            // Left side: the avatar is shown and made clickable for every received type. Only the
            // AD and PICTURE_TEXT public-account cases hide it again further down.
            if (item.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                holder.setLeftDefult();

                holder.lavatar.setVisibility(View.VISIBLE);
                // The click always opens the detail screen for voipId, whichever message the row
                // holds.
                holder.lavatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        gotoCustomerDetail();
                    }
                });


                if (item.getContent() instanceof VoiceMessage) {

                    holder.gVoiceChatLyLeft.setVisibility(View.VISIBLE);
                    // duration stays 0 when checkeDeviceHelper() is false, and 0 is then raised to
                    // 1, so the label never reads 0. For example, a 7-second clip shows 7'' and an
                    // unavailable duration shows 1''.
                    int duration = 0;
                    final VoiceMessage voiceMessage = (VoiceMessage) item.getContent();

                    imageLoader.displayImage(headUrl, holder.lavatar, ImageOptionConstant.circleCustomerOption);
                    if (IMChatActivity.checkeDeviceHelper()) {
                        duration = voiceMessage.getDuration();
                    }
                    if (duration == 0) {
                        duration = 1;
                    }

                    holder.lDuration.setText(duration + "''");

                    // A final copy is needed because holder is assigned in several branches above,
                    // so the anonymous listener cannot capture holder itself.
                    final GroupMsgHolder holder1 = holder;
                    holder.gVoiceChatLyLeft.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Playback starts only when the voice URI has a non-empty path. The
                            // left animation view is passed so that releaseVoiceAnim can later
                            // pick the matching "from" animation resource.
                            if (!TextUtils.isEmpty(voiceMessage.getUri().getPath())) {
                                ViewPlayAnim(holder1.vChatContentFrom, voiceMessage.getUri().getPath(), position);
                            } else {
                                ToastHelper.ToastSht(R.string.media_ejected, chatDemo);
                            }
                        }
                    });
                }
                else if (item.getContent() instanceof TextMessage) {
                    // Text messages carry JSON. Gson turns it into an IMMessage whose type picks
                    // the bubble: 1 is plain text, 2 is a house card, and anything else is a
                    // public-account post.
                    String content = ((TextMessage) item.getContent()).getContent();
                    try {
                        Gson gson = new Gson();
                        final IMMessage result = NBSGsonInstrumentation.fromJson(gson, content, IMMessage.class);

                        if (result != null) {

                            imageLoader.displayImage(headUrl, holder.lavatar, ImageOptionConstant.circleCustomerOption);

                            // Each case makes one bubble visible. If no case matches, for example
                            // type 2 with no house or a null chatPublic, the row shows only the
                            // avatar and time.
                            if (result.getType() == 1) {
                                holder.imFileNameLeft.setEmojiText(result.getMessage());
                                holder.llLeftTextMsg.setVisibility(View.VISIBLE);
                            } else if (result.getType() == 2) {

                                // The house card is filled from HouseMessage through
                                // getFormatApartmentArea and getFormatPrice. A tap opens the house
                                // URL through setOnLookHouse.
                                if (result.getHosue() != null) {
                                    holder.llLeftHouse.setVisibility(View.VISIBLE);

                                    String photoUrl = result.getHosue().getThumbnail();

                                    if (!TextUtils.isEmpty(photoUrl)) {
                                        // The thumbnail URL holds a size placeholder. For example,
                                        // ".../{size}/a.jpg" becomes ".../386x289/a.jpg", and URLs
                                        // without the placeholder are used as they are.
                                        if (photoUrl.contains("{size}")) {
                                            photoUrl = photoUrl.replace("{size}", "386x289");
                                        }
                                    }
                                    imageLoader.displayImage(photoUrl, holder.ivLeftHousePhoto, options);
                                    holder.tvLeftTitle.setText(result.getHosue().getTitile());
                                    holder.tvLeftFormat.setText(getFormatApartmentArea(result.getHosue()));
                                    holder.tvLeftPrice.setText(getFormatPrice(result.getHosue()));
                                    holder.llLeftHouse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setOnLookHouse(result);
                                        }
                                    });
                                }
                            } else {
                                if (result.getChatPublic() != null) {

                                    final QChatPublic chatPublic = result.getChatPublic();
                                    // valueOf throws IllegalArgumentException for a name that is
                                    // not a ChatPublicTypeEnum constant, and NullPointerException
                                    // for a null name. The outer catch then shows the raw JSON as
                                    // plain text.
                                    ChatPublicTypeEnum type = ChatPublicTypeEnum.valueOf(chatPublic.type);
                                    switch (type) {
                                        // AD and PICTURE_TEXT are drawn the same way: no avatar,
                                        // plus a title, picture and summary card that opens the
                                        // post URL when tapped.
                                        case AD:
                                            holder.lavatar.setVisibility(View.GONE);
                                            holder.llLeftGZH.setVisibility(View.VISIBLE);
                                            showPictureText(holder.llLeftGZH, holder.tvLeftGZHTitle, holder.ivLeftGZH, holder.tvLeftGZHDdesc, true, chatPublic);
                                            break;
                                        case PICTURE_TEXT:
                                            holder.lavatar.setVisibility(View.GONE);
                                            holder.llLeftGZH.setVisibility(View.VISIBLE);
                                            showPictureText(holder.llLeftGZH, holder.tvLeftGZHTitle, holder.ivLeftGZH, holder.tvLeftGZHDdesc, true, chatPublic);
                                            break;
                                        case PICTURE: {
                                            // A public picture bubble. The shade overlay is sized
                                            // only after the bitmap loads, and a tap opens the
                                            // picture viewer with this one URL at index 0.
                                            holder.llLeftPhoto.setVisibility(View.VISIBLE);
                                            final GroupMsgHolder holder1 = holder;
                                            imageLoader.displayImage(chatPublic.picture, holder.imFileIconL, options, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String s, View view) {


                                                }

                                                @Override
                                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                                }

                                                @Override
                                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                    setShadeWidth(holder1.imFileIconL, holder1.imShadeLeft);
                                                }

                                                @Override
                                                public void onLoadingCancelled(String s, View view) {

                                                }
                                            });
                                            // The viewer always receives a one-item list, so
                                            // position 0 is the only valid index.
                                            View.OnClickListener clickListener = new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ArrayList<String> imgUrls = new ArrayList<>();
                                                    String url = null;
                                                    url = chatPublic.picture;
                                                    imgUrls.add(url);

                                                    if (null != imgUrls && !imgUrls.isEmpty()) {
                                                        int index = 0;
                                                        Intent intent = new Intent(chatDemo, PersonalPictures.class);
                                                        intent.putExtra("IMAGE_POSITION", index);
                                                        intent.putExtra(Extras.LIST_KEY, imgUrls);
                                                        chatDemo.startActivity(intent);
                                                    }
                                                }
                                            };
                                            holder.llLeftPhoto.setOnClickListener(clickListener);
                                        }
                                        break;
                                        // TEXT shows the content field. LINK and AUDIO both show
                                        // only the url field as text, so no audio is played from
                                        // this bubble.
                                        case TEXT:
                                            holder.llLeftTextMsg.setVisibility(View.VISIBLE);
                                            holder.imFileNameLeft.setEmojiText(chatPublic.content);
                                            break;
                                        case LINK:
                                            holder.llLeftTextMsg.setVisibility(View.VISIBLE);
                                            holder.imFileNameLeft.setEmojiText(chatPublic.url);
                                            break;
                                        case AUDIO:
                                            holder.llLeftTextMsg.setVisibility(View.VISIBLE);
                                            holder.imFileNameLeft.setEmojiText(chatPublic.url);
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while parsing or binding replaces the bubble with the raw
                        // string as plain text. Views made visible before the exception stay
                        // visible.
                        holder.imFileNameLeft.setEmojiText(content);
                        holder.llLeftTextMsg.setVisibility(View.VISIBLE);
                        MyLogger.getLogger().e(ex.toString());
                    }

                }
                else if (item.getContent() instanceof ImageMessage) {
                    // A received image is displayed from its local URI, which becomes the key for
                    // the image loader.
                    holder.llLeftPhoto.setVisibility(View.VISIBLE);
                    final ImageMessage imageMessage = (ImageMessage) item.getContent();

                    if (!TextUtils.isEmpty(headUrl)) {
                        imageLoader.displayImage(headUrl, holder.lavatar, ImageOptionConstant.circleCustomerOption);
                    }
                    final GroupMsgHolder holder1 = holder;
                    imageLoader.displayImage(imageMessage.getLocalUri().toString(), holder.imFileIconL, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                            setShadeWidth(holder1.imFileIconL, holder1.imShadeLeft);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> imgUrls = new ArrayList<>();
                            String url = null;
                            // For received images the viewer prefers the remote URI. If that is
                            // empty, it falls back to the stored ImgInfo, first the big image path
                            // and then the thumbnail. If none exists, a short toast is shown
                            // instead.
                            Uri remoteUri = ((ImageMessage) item.getContent()).getRemoteUri();
                            if (remoteUri != null && !TextUtils.isEmpty(remoteUri.toString())) {
                                url = remoteUri.toString();
                                imgUrls.add(url);
                            } else {
                                ImgInfo imgInfo = ImgInfoSqlManager.getInstance().getImgInfo(item.getExtra() + "");
                                if (imgInfo != null) {
                                    if (!TextUtils.isEmpty(imgInfo.getBigImgPath())) {
                                        imgUrls.add(imgInfo.getBigImgPath());
                                    } else if (!TextUtils.isEmpty(imgInfo.getThumbImgPath())) {
                                        imgUrls.add(imgInfo.getThumbImgPath());
                                    }
                                }
                            }

                            if (null != imgUrls && !imgUrls.isEmpty()) {
                                int index = 0;
                                Intent intent = new Intent(chatDemo, PersonalPictures.class);
                                intent.putExtra("IMAGE_POSITION", index);
                                intent.putExtra(Extras.LIST_KEY, imgUrls);
                                chatDemo.startActivity(intent);
                            } else {
                                ToastHelper.ToastSht("暂无图片!", QFTinkerApplicationContext.application);
                            }
                        }
                    };
                    holder.llLeftPhoto.setOnClickListener(clickListener);
                }
            }
            else {
                // Right side: avatar, bubble, read label and send-status indicators are all set
                // below for every outgoing type.
                holder.setRightDefult();

                // Without loginData the right avatar keeps whatever image the view held before.
                if (chatDemo.loginData != null) {
                    imageLoader.displayImage(chatDemo.loginData.photoUrl, holder.ravatar, ImageOptionConstant.circleAgentOption);
                }

                // Same duration rule as the left side: an unavailable or 0 duration shows 1''. The
                // right animation view is passed so that releaseVoiceAnim restores the "to"
                // animation.
                if (item.getContent() instanceof VoiceMessage) {
                    holder.gVoiceChatLyRight.setVisibility(View.VISIBLE);
                    final VoiceMessage voiceMessage = (VoiceMessage) item.getContent();

                    int duration = 0;
                    if (IMChatActivity.checkeDeviceHelper()) {
                        duration = voiceMessage.getDuration();
                    }

                    if (duration == 0) {
                        duration = 1;
                    }
                    holder.rDuration.setText(duration + "''");

                    final GroupMsgHolder holder1 = holder;
                    holder.gVoiceChatLyRight.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(voiceMessage.getUri().getPath())) {
                                ViewPlayAnim(holder1.vChatContentTo, voiceMessage.getUri().getPath(), position);
                            } else {
                                ToastHelper.ToastSht(R.string.media_ejected, chatDemo);
                            }
                        }
                    });
                } else if (item.getContent() instanceof TextMessage) {
                    // content is final because the catch block below falls back to it.
                    final String content = ((TextMessage) item.getContent()).getContent();

                    try {
                        Gson gson = new Gson();
                        final IMMessage result = NBSGsonInstrumentation.fromJson(gson, content, IMMessage.class);

                        if (result != null) {
                            // Outgoing text has no public account branch: every non-1 type is
                            // drawn as a house card when it carries a house payload.
                            if (result.getType() == 1) {
                                holder.imFileNameRight.setEmojiText(result.getMessage());
                                holder.llRightTextMsg.setVisibility(View.VISIBLE);
                            } else {
                                if (result.getHosue() != null) {
                                    holder.llRightHouse.setVisibility(View.VISIBLE);
                                    String photoUrl = result.getHosue().getThumbnail();

                                    if (!TextUtils.isEmpty(photoUrl)) {
                                        if (photoUrl.contains("{size}")) {
                                            // Unlike the left card, the replaced URL is also
                                            // trimmed, but only when the placeholder was present.
                                            photoUrl = photoUrl.replace("{size}", "386x289").trim();
                                        }
                                    }
                                    imageLoader.displayImage(photoUrl, holder.ivRightHousePhoto, options);
                                    holder.tvRightTitle.setText(result.getHosue().getTitile());
                                    holder.tvRightFormat.setText(getFormatApartmentArea(result.getHosue()));
                                    holder.tvRightPrice.setText(getFormatPrice(result.getHosue()));
                                    holder.llRightHouse.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setOnLookHouse(result);
                                        }
                                    });
                                }
                            }
                        }

                    } catch (Exception ex) {
                        // As on the left, malformed JSON is shown verbatim in the right text
                        // bubble.
                        holder.imFileNameRight.setEmojiText(content);
                        holder.llRightTextMsg.setVisibility(View.VISIBLE);
                        MyLogger.getLogger().e(ex.toString());
                    }
                } else if (item.getContent() instanceof ImageMessage) {
                    // The local URI string is both the view's tag and the URL handed to the image
                    // loader. The shade is sized after a load completes.
                    holder.llRightPhoto.setVisibility(View.VISIBLE);

                    final ImageMessage imageMessage = (ImageMessage) item.getContent();
                    holder.imFileIconR.setTag(imageMessage.getLocalUri().toString());

                    if (holder.imFileIconR.getTag() != null && holder.imFileIconR.getTag().equals(imageMessage.getLocalUri().toString())) {
                        final GroupMsgHolder holder1 = holder;
                        imageLoader.displayImage(imageMessage.getLocalUri().toString(), holder.imFileIconR, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                setShadeWidth(holder1.imFileIconR, holder1.imShadeRight);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> imgUrls = new ArrayList<>();
                            String url = null;

                            // For sent images the viewer prefers the local URI, the reverse of the
                            // received side. It falls back to stored ImgInfo paths, then to a
                            // toast.
                            Uri localUri = ((ImageMessage) item.getContent()).getLocalUri();

                            if (localUri != null && !TextUtils.isEmpty(localUri.toString())) {
                                url = localUri.toString();
                                imgUrls.add(url);
                            } else {
                                ImgInfo imgInfo = ImgInfoSqlManager.getInstance().getImgInfo(item.getExtra() + "");
                                if (imgInfo != null) {
                                    if (!TextUtils.isEmpty(imgInfo.getBigImgPath())) {
                                        imgUrls.add(imgInfo.getBigImgPath());
                                    } else if (!TextUtils.isEmpty(imgInfo.getThumbImgPath())) {
                                        imgUrls.add(imgInfo.getThumbImgPath());
                                    }
                                }
                            }

                            if (null != imgUrls && !imgUrls.isEmpty()) {
                                int index = 0;
                                Intent intent = new Intent(chatDemo, PersonalPictures.class);
                                intent.putExtra("IMAGE_POSITION", index);
                                intent.putExtra(Extras.LIST_KEY, imgUrls);
                                chatDemo.startActivity(intent);
                            } else {
                                ToastHelper.ToastSht("暂无图片!", QFTinkerApplicationContext.application);
                            }
                        }
                    };
                    holder.llRightPhoto.setOnClickListener(clickListener);
                }

                // The read label reflects the receiver's read flag. An object name equal to
                // "FROZEN" hides it and shows the frozen label instead, and those two views are
                // always set as a pair.
                holder.tvRightReadStatus.setText(item.getReceivedStatus().isRead() ? "已读" : "未读");
                holder.tvRightReadStatus.setVisibility(TextUtils.equals(item.getObjectName(), "FROZEN") ? View.GONE : View.VISIBLE);
                holder.tvRightForzen.setVisibility(TextUtils.equals(item.getObjectName(), "FROZEN") ? View.VISIBLE : View.GONE);

                // SENDING shows only the progress bar, SENT shows neither indicator, and FAILED
                // shows only the error icon. For any other status nothing is changed here beyond
                // setRightDefult hiding the progress bar.
                if (item.getSentStatus() == Message.SentStatus.SENDING) {
                    holder.rProBar.setVisibility(View.VISIBLE);
                    holder.vErrorIcon.setVisibility(View.GONE);
                } else if (item.getSentStatus() == Message.SentStatus.SENT) {
                    holder.rProBar.setVisibility(View.GONE);
                    holder.vErrorIcon.setVisibility(View.GONE);
                } else if (item.getSentStatus() == Message.SentStatus.FAILED) {
                    // A failed message opens the resend dialog when the icon is tapped, unless it
                    // is frozen. In that case the listener is cleared so that a recycled row
                    // cannot resend through an old listener.
                    holder.vErrorIcon.setVisibility(View.VISIBLE);
                    holder.rProBar.setVisibility(View.GONE);
                    if (!TextUtils.equals(item.getObjectName(), "FROZEN")) {
                        holder.vErrorIcon.setTag(position);
                        holder.vErrorIcon.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                reSend(item);
                            }
                        });
                    } else {
                        holder.vErrorIcon.setOnClickListener(null);
                    }
                }
            }

            // Returning true consumes the long press, so the bubble's ordinary click listener does
            // not also fire after the popup opens.
            View.OnLongClickListener click = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {

                    setOnLongClick(position, v, item);
                    return true;
                }
            };
            // The listener is attached to every bubble on both sides, including hidden ones, so
            // whichever bubble is visible opens the popup for this row's message.
            holder.llRightTextMsg.setOnLongClickListener(click);
            holder.gVoiceChatLyRight.setOnLongClickListener(click);
            holder.llRightPhoto.setOnLongClickListener(click);
            holder.llRightHouse.setOnLongClickListener(click);

            holder.gVoiceChatLyLeft.setOnLongClickListener(click);
            holder.llLeftTextMsg.setOnLongClickListener(click);
            holder.llLeftPhoto.setOnLongClickListener(click);
            holder.llLeftHouse.setOnLongClickListener(click);
            holder.llLeftGZH.setOnLongClickListener(click);

            // Show the time label on the first row and after gaps of more than five minutes
            if (position == 0) {

                holder.gTime.setText(DateTimeUtils.getInterval(new Date(item.getSentTime())));
                holder.gTime.setVisibility(View.VISIBLE);
            } else {
                // Compares the row with the previous item in the list, not with the previous
                // visible row.
                Message itemLast = getItem(position - 1);

                // Times are in milliseconds. For example, a previous item at 1,000,000 and this
                // one at 1,301,000 differ by 301,000, which is more than 300,000, so the label is
                // shown; a difference of exactly 300,000 hides it.
                if (item.getSentTime() - itemLast.getSentTime() > 300000) {
                    holder.gTime.setText(DateTimeUtils.getInterval(new Date(item.getSentTime())));
                    holder.gTime.setVisibility(View.VISIBLE);
                } else {
                    holder.gTime.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Helper that inflates one fresh row and fills a new GroupMsgHolder. invoke() must run before
     * getConvertView or getHolder, which return null until then.
     */
    private class SetContentView {
        private View convertView;
        private GroupMsgHolder holder;

        public View getConvertView() {
            return convertView;
        }

        public GroupMsgHolder getHolder() {
            return holder;
        }

        /**
         * Inflating with a null parent means the root element's own layout width and height
         * attributes are not turned into LayoutParams. The list assigns its own when the row is
         * added.
         */
        public SetContentView invoke() {
            convertView = mInflater.inflate(
                    R.layout.list_item_voice_mseeage, null);
            holder = new GroupMsgHolder();
            // The tag is set before any lookups. getView relies on a non-null tag to decide that a
            // recycled view can be reused.
            convertView.setTag(holder);

            holder.lavatar = (ImageView) convertView
                    .findViewById(R.id.voice_chat_avatar_l);

            holder.ravatar = (ImageView) convertView.findViewById(R.id.voice_chat_avatar_r);
            holder.gLayoutLeft = (LinearLayout) convertView.findViewById(R.id.voice_item_left);
            holder.gLayoutRight = (LinearLayout) convertView
                    .findViewById(R.id.voice_item_right);
            holder.gTime = (TextView) convertView
                    .findViewById(R.id.voice_chat_time);
            holder.gVoiceChatLyLeft = (LinearLayout) convertView
                    .findViewById(R.id.voice_chat_ly_l);
            holder.gVoiceChatLyRight = (LinearLayout) convertView
                    .findViewById(R.id.voice_chat_ly_r);
            holder.imFileIconL = (ImageView) convertView.findViewById(R.id.im_chatting_file_icon_l);
            holder.imFileIconR = (ImageView) convertView.findViewById(R.id.im_chatting_file_icon);
            holder.imShadeLeft = (ImageView) convertView.findViewById(R.id.im_shade_left);
            holder.imShadeRight = (ImageView) convertView.findViewById(R.id.im_shade_right);

            holder.imFileNameLeft = (CCPTextView) convertView
                    .findViewById(R.id.file_name_left);
            holder.imFileNameRight = (CCPTextView) convertView
                    .findViewById(R.id.file_name_right);

            holder.ivRightHousePhoto = (ImageView) convertView.findViewById(R.id.ivRightHousePhoto);

            holder.ivLeftHousePhoto = (ImageView) convertView.findViewById(R.id.ivLeftHousePhoto);

            holder.rProBar = (ProgressBar) convertView
                    .findViewById(R.id.voice_sending_r);
            holder.lDuration = (TextView) convertView
                    .findViewById(R.id.voice_content_len_l);
            holder.rDuration = (TextView) convertView
                    .findViewById(R.id.voice_content_len_r);
            holder.vChatContentFrom = (ImageView) convertView
                    .findViewById(R.id.voice_chat_recd_tv_l);
            holder.vChatContentTo = (ImageView) convertView
                    .findViewById(R.id.voice_chat_recd_tv_r);
            holder.vErrorIcon = (ImageView) convertView
                    .findViewById(R.id.error_Icon);

            holder.llRightHouse = (LinearLayout) convertView.findViewById(R.id.llRightHouse);

            holder.llRightTextMsg = (LinearLayout) convertView.findViewById(R.id.llRightTextMsg);

            holder.llRightPhoto = (RelativeLayout) convertView.findViewById(R.id.llRightPhoto);

            holder.llLeftHouse = (LinearLayout) convertView.findViewById(R.id.llLeftHouse);
            holder.llLeftTextMsg = (LinearLayout) convertView.findViewById(R.id.llLeftTextMsg);
            holder.llLeftPhoto = (RelativeLayout) convertView.findViewById(R.id.llLeftPhoto);
            holder.tvRightTitle = (TextView) convertView.findViewById(R.id.tvRightTitle);
            holder.tvRightFormat = (TextView) convertView.findViewById(R.id.tvRightFormat);
            holder.tvRightPrice = (TextView) convertView.findViewById(R.id.tvRightPrice);

            holder.tvLeftTitle = (TextView) convertView.findViewById(R.id.tvLeftTitle);
            holder.tvLeftFormat = (TextView) convertView.findViewById(R.id.tvLeftFormat);
            holder.tvLeftPrice = (TextView) convertView.findViewById(R.id.tvLeftPrice);

            holder.llLeftGZH = (LinearLayout) convertView.findViewById(R.id.llLeftGZH);
            holder.tvLeftGZHTitle = (TextView) convertView.findViewById(R.id.tvLefGZHTitle);
            holder.ivLeftGZH = (ImageView) convertView.findViewById(R.id.ivLefGZH);
            holder.tvLeftGZHDdesc = (TextView) convertView.findViewById(R.id.tvLeftGZHDesc);

            holder.tvRightReadStatus = (TextView) convertView.findViewById(R.id.tv_right_read_status);
            holder.tvRightForzen = (TextView) convertView.findViewById(R.id.tv_right_forzen);
            return this;
        }
    }


    /**
     * Sizes the dark overlay of a photo bubble to the photo's width. The wait runs on a pool
     * thread so that the UI thread is not blocked. The width is then read and applied on the UI
     * thread, where views may be touched.
     */
    private void setShadeWidth(final ImageView photoView, final ImageView shadeView) {

        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                // This gives a layout pass time to run after the bitmap is set. For example, if
                // the photo is then laid out at 240 px, the shade becomes 240 px wide.
                SystemClock.sleep(50);

                chatDemo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A width of 0 means the view has not been laid out yet. The shade is then
                        // hidden rather than given a zero width.
                        int image_width = photoView.getWidth();
                        if (image_width > 0) {
                            shadeView.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams lp = shadeView.getLayoutParams();
                            lp.width = image_width;
                            shadeView.setLayoutParams(lp);
                        } else {
                            shadeView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up the earpiece label or the speaker label string according to the flag.
     */
    private void updateVoicePlayModelView(boolean setSpeakerState) {
        if (setSpeakerState) {
            chatDemo.getString(R.string.voice_listen_earpiece);
        } else {
            chatDemo.getString(R.string.voice_listen_speaker);
        }
    }

    /**
     * Toggles playback for a tapped voice bubble. For example, if row 3 is playing and row 3 is
     * tapped, releaseVoiceAnim stops it and returns 3, so the method returns. If row 5 is tapped
     * instead, release returns 3, which is not 5, so row 5 starts. When nothing is playing,
     * release returns -1 and the new clip starts.
     */
    void ViewPlayAnim(ImageView iView, final String params,
                      final int position) {
        int releasePosition = releaseVoiceAnim(position);
        if (releasePosition == position) {
            return;
        }
        // The position is recorded before the guard below, so it holds the tapped row even when
        // playback is then refused.
        mPlayPosition = position;
        try {
            // The guard refuses to start when the path is empty, when a clip is still marked as
            // playing, or when checkeDeviceHelper() is false.
            if (TextUtils.isEmpty(params) || mVoicePlayState != TYPE_VOICE_STOP || !IMChatActivity.checkeDeviceHelper()) {
                return;
            }

            // The voice ImageView's background must be an AnimationDrawable. Any other drawable
            // causes a ClassCastException, which the catch below swallows before anything plays.
            mVoiceAnimation = (AnimationDrawable) iView.getBackground();
            mVoiceAnimImage = iView;

            // Audio is routed to the speaker or earpiece before playback starts. The second
            // argument to playVoice is the inverse of isEarpiece, so it is true here.
            CCPAudioManager.getInstance().switchSpeakerEarpiece(chatDemo, isEarpiece);

            MediaPlayTools.getInstance().playVoice(params, !isEarpiece);

            // On natural completion the same row position is released, which stops the animation,
            // resets audio routing and sets the state back to STOP.
            MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
                public void OnVoicePlayCompletion() {
                    releaseVoiceAnim(position);
                }
            });

            updateVoicePlayModelView(isEarpiece);
            // The state becomes PLAYING only after playback and animation have started. If
            // anything above throws, the state stays STOP and the next tap can try again.
            mVoiceAnimation.start();
            mVoicePlayState = TYPE_VOICE_PLAYING;

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Stops any running animation and, if a clip was playing, stops the player and resets the
     * speaker state. It returns the row that was playing, or -1 when nothing was playing.
     */
    public int releaseVoiceAnim(int position) {
        int lastVoicePlayedPosition = -1;
        if (null != mVoiceAnimation) {

            // The original background is chosen by view id: the left voice view gets
            // voice_play_from and the right one gets voice_play_to. Any other id leaves resource
            // 0, which clears the background.
            mVoiceAnimation.stop();

            int resouceId = 0;
            if (mVoiceAnimImage.getId() == R.id.voice_chat_recd_tv_l) {
                resouceId = R.anim.voice_play_from;
            } else if (mVoiceAnimImage.getId() == R.id.voice_chat_recd_tv_r) {
                resouceId = R.anim.voice_play_to;
            }
            // Setting 0 first matters because View.setBackgroundResource ignores a call with the
            // non-zero id it already holds. Clearing it forces a fresh AnimationDrawable that
            // starts again at its first frame.
            mVoiceAnimImage.setBackgroundResource(0);
            mVoiceAnimImage.setBackgroundResource(resouceId);
            mVoiceAnimation = null;
            mVoiceAnimImage = null;
        }

        // Callers can pass -1 to reset the recorded play position as well as stop playback.
        if (position == -1) {
            mPlayPosition = position;
        }
        // The player is stopped only when this adapter marked a clip as playing. An animation left
        // over without an active player still returns -1.
        if (mVoicePlayState == TYPE_VOICE_PLAYING && IMChatActivity.checkeDeviceHelper()) {
            MediaPlayTools.getInstance().stop();
            CCPAudioManager.getInstance().resetSpeakerState(chatDemo);
            lastVoicePlayedPosition = mPlayPosition;
            mVoicePlayState = TYPE_VOICE_STOP;
        }
        return lastVoicePlayedPosition;
    }

    /**
     * Reports whether a voice file exists at the given path, showing a short toast when it does
     * not.
     */
    boolean isLocalAmr(String VoiceUriPath) {
        File file = new File(VoiceUriPath);
        if (file.exists()) {
            return true;
        } else {
            ToastHelper.ToastSht(R.string.toast_local_voice_file_does_not_exist, chatDemo);
            return false;
        }
    }

    /**
     * Per-row view cache created by SetContentView and stored as the row's tag. Names ending in l
     * or r, or containing Left or Right, belong to the received or sent side.
     */
    class GroupMsgHolder {
        ImageView lavatar;
        ImageView ravatar;

        LinearLayout gLayoutLeft;
        LinearLayout gLayoutRight;

        TextView gTime;

        LinearLayout gVoiceChatLyLeft;
        LinearLayout gVoiceChatLyRight;

        ImageView imFileIconL, imFileIconR;
        ImageView imShadeLeft, imShadeRight;
        CCPTextView imFileNameLeft, imFileNameRight;

        TextView lDuration;
        TextView rDuration;

        ImageView vChatContentFrom;
        ImageView vChatContentTo;

        ImageView vErrorIcon;
        ProgressBar rProBar;


        LinearLayout llRightHouse;
        LinearLayout llRightTextMsg;
        RelativeLayout llRightPhoto;

        LinearLayout llLeftHouse;

        LinearLayout llLeftTextMsg;


        LinearLayout llLeftGZH;
        TextView tvLeftGZHTitle;
        ImageView ivLeftGZH;
        TextView tvLeftGZHDdesc;

        RelativeLayout llLeftPhoto;

        ImageView ivRightHousePhoto;
        ImageView ivLeftHousePhoto;

        TextView tvRightTitle;
        TextView tvRightFormat;
        TextView tvRightPrice;

        TextView tvLeftTitle;
        TextView tvLeftFormat;
        TextView tvLeftPrice;

        TextView tvRightReadStatus;

        TextView tvRightForzen;

        /**
         * Hides the left group, the right bubbles, the time label and the progress bar. The right
         * avatar, error icon and read or frozen labels are not touched here; getView sets them for
         * every sent row.
         */
        private void setRightDefult() {
            gLayoutLeft.setVisibility(View.GONE);
            gLayoutRight.setVisibility(View.VISIBLE);
            gVoiceChatLyRight.setVisibility(View.GONE);
            llRightHouse.setVisibility(View.GONE);
            llRightTextMsg.setVisibility(View.GONE);
            llRightPhoto.setVisibility(View.GONE);
            gTime.setVisibility(View.GONE);
            rProBar.setVisibility(View.GONE);


        }

        /**
         * Hides the right group, the left bubbles, the time label and the public-account card. The
         * left avatar is not reset here; getView makes it visible right after calling this.
         */
        private void setLeftDefult() {
            gLayoutLeft.setVisibility(View.VISIBLE);
            gLayoutRight.setVisibility(View.GONE);
            gVoiceChatLyLeft.setVisibility(View.GONE);
            llLeftTextMsg.setVisibility(View.GONE);
            llLeftPhoto.setVisibility(View.GONE);
            llLeftHouse.setVisibility(View.GONE);
            gTime.setVisibility(View.GONE);
            llLeftGZH.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before resending. On confirm the message is sent again through
     * RongIMClient, and the stored status is updated from the send callback.
     */
    void reSend(final Message message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(chatDemo);
        builder.setMessage("确认重发改消息？");
        builder.setTitle("重发");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null message makes the confirm button do nothing. The dialog still closes,
                // because a positive button dismisses it by default.
                if (null == message)
                    return;
                try {

                    if (IMChatActivity.checkeDeviceHelper()) {
                        // The push content string is fixed, and the push data is empty. Sending
                        // happens only when checkeDeviceHelper() is true; otherwise confirming
                        // does nothing.
                        RongIMClient.getInstance().sendMessage(message, "推送消息", "", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {
                                // Status is stored as the enum's ordinal. Reordering
                                // Message.SentStatus would change what the stored numbers mean.
                                // Both outcomes then post an empty message to mHandler.
                                IMessageSqlManager.setIMessageSendStatus(message.getExtra() + "", Message.SentStatus.SENT.ordinal());

                                android.os.Message msg = new android.os.Message();
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                IMessageSqlManager.setIMessageSendStatus(message.getExtra() + "", Message.SentStatus.FAILED.ordinal());
                                android.os.Message msg = new android.os.Message();
                                mHandler.sendMessage(msg);
                            }
                        }, new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                IMessageSqlManager.changeResendMsg(message);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    String getLoadString(String filePath) {

        File imgFile = new File(filePath);
        Uri path = Uri.fromFile(imgFile);
        return path.toString();
    }

    /**
     * Fills a title, picture and summary card from a public-account post. With canClick true a tap
     * opens the post URL; with false the card's detail view is hidden and no listener is set. Both
     * calls in getView pass true.
     */
    private void showPictureText(final View chatView, TextView title, ImageView pic, TextView desc, boolean canClick, final QChatPublic chatPublic) {
        title.setText(chatPublic.title);
        imageLoader.displayImage(chatPublic.picture, pic, options);
        desc.setText(chatPublic.summary);
        if (canClick) {
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoGZHDetail(chatPublic);
                }
            });
        } else {
            chatView.findViewById(R.id.tvLeftGZHDetail).setVisibility(View.GONE);
        }
    }


    /**
     * Builds a multi-line house summary. The price line comes first if a price exists: type 1 is a
     * total price, type 3 an average per square metre, and every other type a monthly rent. Each
     * further field goes on its own line.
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

        // Line order differs by type. Type 1 lists layout then area with a unit, types 2 and
        // others list region then layout, and type 3 lists region only. For example, type 1 with
        // price "320" and area "89" but no layout gives the price line followed by one line with
        // the area and its unit.
        if (house.getType() == 1) {
            if (!TextUtils.isEmpty(house.getApartment()))
                sb.append("\n户型:" + house.getApartment());
            if (!TextUtils.isEmpty(house.getArea()))
                sb.append("\n面积:" + house.getArea() + "平米");
        }
        else if (house.getType() == 2) {
            if (!TextUtils.isEmpty(house.getArea()))
                sb.append("\n区域:" + house.getArea());
            if (!TextUtils.isEmpty(house.getApartment()))
                sb.append("\n户型:" + house.getApartment());
        }
        else if (house.getType() == 3) {
            if (!TextUtils.isEmpty(house.getArea()))
                sb.append("\n区域:" + house.getArea());
        } else {
            if (!TextUtils.isEmpty(house.getArea()))
                sb.append("\n区域:" + house.getArea());
            if (!TextUtils.isEmpty(house.getApartment()))
                sb.append("\n户型:" + house.getApartment());
        }
        return sb.toString();
    }


    /**
     * Builds the one-line layout and area text on house cards, skipping empty fields. For example,
     * type 1 with layout "3B" and area "89" gives "3B/89平米", and with only an area gives "89平米".
     * Type 2 puts the area first, and type 3 shows the area alone.
     */
    private String getFormatApartmentArea(HouseMessage house) {
        StringBuffer sb = new StringBuffer();
        if (house.getType() == 1) {
            if (!TextUtils.isEmpty(house.getApartment())) {
                sb.append(house.getApartment() + "/");
            }
            if (!TextUtils.isEmpty(house.getArea()))
                sb.append(house.getArea() + "平米");
        }
        else if (house.getType() == 2) {
            if (!TextUtils.isEmpty(house.getArea()))
                sb.append(house.getArea() + "/");
            if (!TextUtils.isEmpty(house.getApartment()))
                sb.append(house.getApartment());
        }
        else if (house.getType() == 3) {
            if (!TextUtils.isEmpty(house.getArea()))
                sb.append(house.getArea());
        } else {
            if (!TextUtils.isEmpty(house.getApartment()))
                sb.append(house.getApartment());
            // For types other than 1, 2 and 3, the slash is added whenever an area exists. An
            // empty layout with area "50" therefore gives "/50m²".
            if (!TextUtils.isEmpty(house.getArea())) {
                sb.append("/");
                sb.append(house.getArea() + "m²");
            }
        }
        return sb.toString();
    }

    /**
     * Appends a unit to the price by house type, and returns an empty string when the price is
     * empty. For example, price "1.2" with type 4 gives "1.2元/m²·月", and type 2 gives a per-month
     * price.
     */
    private String getFormatPrice(HouseMessage house) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(house.getPrice())) {
            // Types 1 and 5 and every unlisted type share the same unit, so only types 2, 3 and 4
            // change the suffix.
            if (house.getType() == 1 || house.getType() == 5) {
                sb.append(house.getPrice() + "万");
            } else if (house.getType() == 2) {
                sb.append(house.getPrice() + "元/月");
            } else if (house.getType() == 3) {
                sb.append(house.getPrice() + "元/平米");
            } else if (house.getType() == 4) {
                sb.append(house.getPrice() + "元/m²·月");
            } else {
                sb.append(house.getPrice() + "万");
            }
        }
        return sb.toString();
    }

    /**
     * Shows the popup for the row's message first, then records the row as selected.
     */
    @SuppressLint("NewApi")
    private void setOnLongClick(int position, View view, Message item) {
        showTopMorePopup(view, item);
        mSelectedRow = position;
    }

    /**
     * Opens the house detail screen with the house URL and title. It expects getHosue() to be
     * non-null, which holds because it is wired only onto house cards bound from a non-null house.
     */
    private void setOnLookHouse(final IMMessage result) {
        Intent intent = new Intent(chatDemo, SetMealDetailActivity.class);
        intent.putExtra("setMealUrl", result.getHosue().getUrl());
        intent.putExtra(Extras.STRING_KEY, result.getHosue().getTitile());
        chatDemo.startActivity(intent);
    }

    /**
     * Opens the customer detail screen, passing voipId as the string extra.
     */
    private void gotoCustomerDetail() {
        ContactSqlManager.getContact(voipId);
        Intent intent = new Intent(chatDemo, ValtavanCustomerDetail.class);
        intent.putExtra(Extras.STRING_KEY, voipId);
        chatDemo.startActivity(intent);
    }

    /**
     * Opens a web page screen with the post URL and title as extras. Callers reach it through
     * showPictureText.
     */
    private void gotoGZHDetail(QChatPublic chatPublic) {
        Intent intent = new Intent(chatDemo, CommonWebActivity.class);
        intent.putExtra(Extras.STRING_KEY, chatPublic.url);
        intent.putExtra(Extras.STRING_KEY1, chatPublic.title);
        chatDemo.startActivity(intent);
    }
}
