package com.valtavan.port.util;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.valtavan.db.OrmLiteDatabaseHelper;
import com.valtavan.port.model.ModelWrapper.MessageItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 港口通知消息的本地存储 (表 message), 按经纪人区分.
 */
public class PortMessageUtil {

	/**
	 * 把某个经纪人的全部消息标为已读
	 */
	static public String QUERY_UPDATE_PORT_MESSAGE = "update message set fflag = 1 where personId = ?";

	/**
	 * 加载某个经纪人的消息, 按时间倒序
	 */
	public static List<MessageItem> loadData(OrmLiteDatabaseHelper databaseHelper, String agentId) {
		List<MessageItem> ret = new ArrayList<>();
		if (TextUtils.isEmpty(agentId)) {
			return ret;
		}
		try {
			Dao<MessageItem, String> dao = databaseHelper.getMessageDao();
			ret = dao.queryBuilder().orderBy("time", false).where().eq("personId", agentId).query();
		} catch (SQLException e) {
			e.printStackTrace();
			ret = new ArrayList<>();
		}
		return ret;
	}

	// 消息最近记录
	public static class MesssgeRecent {
		public MesssgeRecent(String title, String msg, String time) {
			this.title = title;
			this.msg = msg;
			this.time = time;
		}

		public String title;
		public String msg;
		public String time;
	}

	/**
	 * 最近的一条消息, 没有时为 null
	 */
	public static MesssgeRecent queryRecent(OrmLiteDatabaseHelper databaseHelper, String agentId) {
		MesssgeRecent recent = null;
		List<MessageItem> ret = loadData(databaseHelper, agentId);
		if (ret != null && ret.size() > 0) {
			recent = new MesssgeRecent(ret.get(0).title, ret.get(0).msg, ret.get(0).time);
		}
		return recent;
	}

	/**
	 * 删除一条消息, 删除成功返回 true
	 */
	public static boolean deleteData(OrmLiteDatabaseHelper databaseHelper, String messageId) {
		boolean ret = false;
		try {
			Dao<MessageItem, String> dao = databaseHelper.getMessageDao();
			ret = dao.deleteById(messageId) == 1;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 把某个经纪人的全部消息标为已读
	 */
	public static void updateData(OrmLiteDatabaseHelper databaseHelper, String agentId) {
		try {
			Dao<MessageItem, String> dao = databaseHelper.getMessageDao();
			dao.updateRaw(QUERY_UPDATE_PORT_MESSAGE, agentId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新增消息, messageId 为经纪人 id 加通知 id, 已有时覆盖
	 */
	public static void addMesage(Dao<MessageItem, String> dao, MessageItem item, String agentId) throws SQLException {
		item.personId = agentId;
		item.messageId = agentId + item.notifyId;
		dao.createOrUpdate(item);
	}

	/**
	 * 某个经纪人已读消息 id 最大值的 key
	 */
	public static String genMaxReadNotifyKey(String agentId) {
		return agentId + "_maxMsgId";
	}

	/**
	 * 某个经纪人的已读最大 id 是否已上传的 key
	 */
	public static String genNeedUploadMsgMaxKey(String agentId, int maxId) {
		return genMaxReadNotifyKey(agentId) + "_" + maxId + "_needUpload";
	}
}
