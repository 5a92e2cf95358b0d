package com.valtavan.im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.valtavan.im.model.ImgInfo;
import com.valtavan.im.util.LogUtil;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;

/**
 * 图片信息表 imginfo：图片消息的原图与缩略图路径，按消息本地 id 查询。
 */
public class ImgInfoSqlManager extends AbstractSQLManager {

    private static ImgInfoSqlManager instance = null;

    private ImgInfoSqlManager() {
    }

    public static ImgInfoSqlManager getInstance() {
        if (instance == null) {
            instance = new ImgInfoSqlManager();
        }
        return instance;
    }

    /**
     * 发出的图片：原图为 localUri 指向的文件；聊天界面把缩略图存为同目录下的 "名称thumb.jpg"
     * （123.jpg 的缩略图为 123thumb.jpg），存在时一并记下。
     */
    public ImgInfo createImgInfo(String localUri) {
        ImgInfo info = new ImgInfo();
        if (TextUtils.isEmpty(localUri)) {
            return info;
        }
        String path = localUri.startsWith("file://") ? Uri.parse(localUri).getPath() : localUri;
        info.setBigImgPath(path);
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf(File.separatorChar)) {
            String thumb = path.substring(0, dot) + "thumb" + path.substring(dot);
            if (new File(thumb).exists()) {
                info.setThumbImgPath(thumb);
            }
        }
        return info;
    }

    /**
     * 收到的图片：缩略图为消息带来的缩略图，原图为远程地址。消息的本地 id 在 extra 中
     * （IMessageSqlManager.insertRCMessage 保存时写入）。
     */
    public ImgInfo getThumbImgInfo(Message message) {
        ImgInfo info = new ImgInfo();
        info.setMsglocalid(message.getExtra());
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            if (imageMessage.getThumUri() != null) {
                info.setThumbImgPath(imageMessage.getThumUri().toString());
            }
            if (imageMessage.getRemoteUri() != null) {
                info.setBigImgPath(imageMessage.getRemoteUri().toString());
            }
        }
        return info;
    }

    /**
     * @return 行 id，失败时为 -1
     */
    public long insertImageInfo(ImgInfo imgInfo) {
        if (imgInfo == null || TextUtils.isEmpty(imgInfo.getMsglocalid())) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(ImgInfoColumn.MSG_LOCAL_ID, imgInfo.getMsglocalid());
        values.put(ImgInfoColumn.BIG_IMG_PATH, imgInfo.getBigImgPath());
        values.put(ImgInfoColumn.THUMB_IMG_PATH, imgInfo.getThumbImgPath());
        try {
            return sqliteDB().insert("imginfo", null, values);
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
            return -1;
        }
    }

    /**
     * @return 该消息最后保存的图片信息，没有时为 null
     */
    public ImgInfo getImgInfo(String msgLocalId) {
        if (TextUtils.isEmpty(msgLocalId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = sqliteDB().query("imginfo", null, ImgInfoColumn.MSG_LOCAL_ID + "=?",
                    new String[]{msgLocalId}, null, null, ImgInfoColumn.ID + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                ImgInfo info = new ImgInfo();
                info.setMsglocalid(msgLocalId);
                info.setBigImgPath(cursor.getString(cursor.getColumnIndex(ImgInfoColumn.BIG_IMG_PATH)));
                info.setThumbImgPath(cursor.getString(cursor.getColumnIndex(ImgInfoColumn.THUMB_IMG_PATH)));
                return info;
            }
        } catch (Exception e) {
            LogUtil.e(TAG + " " + e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除某条消息的图片信息。
     */
    void deleteImgInfo(String msgLocalId) {
        sqliteDB().delete("imginfo", ImgInfoColumn.MSG_LOCAL_ID + "=?", new String[]{msgLocalId});
    }

    public static void reset() {
        getInstance().release();
    }

    @Override
    protected void release() {
        super.release();
        instance = null;
    }
}
