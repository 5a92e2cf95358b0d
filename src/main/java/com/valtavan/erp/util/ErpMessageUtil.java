/*
 * Reads, marks as read, deletes and inserts locally stored ERP messages through the OrmLite DAO
 * that the database helper supplies, and builds key strings for tracking read ids. Each reader
 * runs a raw select filtered by person id and one or two message types, newest first, and maps the
 * columns by position into ErpMessageItem. queryRecent keeps only the first row of that result.
 * SQL failures are printed and become empty lists, false or silent no-ops; only addMesage lets
 * SQLException reach its caller.
 */
package com.valtavan.erp.util;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.valtavan.db.OrmLiteDatabaseHelper;
import com.valtavan.port.model.ModelWrapper.ErpMessageItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ErpMessageUtil {
    /**
     * 加载所有数据sql
     */
    static public String QUERY_ALL_REPORT_NEW_MESSAGE = "select messageId, personId, " +
            "notifyId, customerId, houseId, houseState, tittle, msg," +
            " createTime, basetype, mtype, url, fflag, dailyReportCount from erpMessage" +
            " where personId = ? and (mType = ? or mType = ?) order by createTime desc";

    /**
     * 加载所有数据sql
     */
    static public String QUERY_ALL_ERP_NEW_MESSAGE = "select messageId, personId, " +
            "notifyId, customerId, houseId, houseState, tittle, msg," +
            " createTime, basetype, mtype, url, fflag, dailyReportCount from erpMessage" +
            " where personId = ? and mType = ? order by createTime desc";

    /**
     * 更新所有的未读状态的消息
     */

    static public String QUERY_UPDATE_REPORT_MESSAGE = "update erpMessage set fflag = 1 " +
            " where personId = ? and (mType = ? or mType = ?)";

    /**
     * 更新所有的未读状态的消息
     */

    static public String QUERY_UPDATE_ERP_MESSAGE = "update erpMessage set fflag = 1 " +
            " where personId = ? and mType = ?";

    /**
     * 加载数据
     */
    public static List<ErpMessageItem> loadData(OrmLiteDatabaseHelper databaseHelper,
                                                String agentId, String mType1, String mType2
    ) {

        // ret starts empty, so a null or blank agentId returns an empty list without touching the
        // database.
        List<ErpMessageItem> ret = new ArrayList<>();
        if (TextUtils.isEmpty(agentId))
            return ret;
        try {
            Dao<ErpMessageItem, String> dao = databaseHelper.getErpMessageDao();
            // The mapping is positional, so the column order in the select list must match the
            // constructor's argument order. notifyId (index 2) and fflag (index 12) are parsed as
            // integers, so a null or non-numeric value there throws NumberFormatException, which
            // the SQLException catch does not handle. The trailing arguments bind to the three
            // placeholders in order: person id, then the two types.
            GenericRawResults<ErpMessageItem> resultList = dao.queryRaw(QUERY_ALL_REPORT_NEW_MESSAGE,
                    new RawRowMapper<ErpMessageItem>() {
                        @Override
                        public ErpMessageItem mapRow(String[] resultColumns, String[] resultValues) throws SQLException {
                            return new ErpMessageItem(
                                    resultValues[0],
                                    resultValues[1],
                                    Integer.parseInt(resultValues[2]),
                                    resultValues[3],
                                    resultValues[4],
                                    resultValues[5],
                                    resultValues[6],
                                    resultValues[7],
                                    resultValues[8],
                                    resultValues[9],
                                    resultValues[10],
                                    resultValues[11],
                                    Integer.valueOf(resultValues[12]),
                                    resultValues[13]);
                        }
                    },
                    agentId, mType1, mType2);
            ret = resultList.getResults();

        } catch (SQLException e) {
            e.printStackTrace();
            // A failed read resets ret to a new empty list, so callers get an empty list, never
            // null.
            ret = new ArrayList<>();
        }
        return ret;
    }


    /**
     * 加载数据
     */
    public static List<ErpMessageItem> loadData(OrmLiteDatabaseHelper databaseHelper,
                                                String agentId, String mType
    ) {

        List<ErpMessageItem> ret = new ArrayList<>();
        if (TextUtils.isEmpty(agentId))
            return ret;
        try {
            Dao<ErpMessageItem, String> dao = databaseHelper.getErpMessageDao();
            // Same positional mapping as the two-type overload; only agentId and the one type are
            // bound.
            GenericRawResults<ErpMessageItem> resultList = dao.queryRaw(QUERY_ALL_ERP_NEW_MESSAGE,
                    new RawRowMapper<ErpMessageItem>() {
                        @Override
                        public ErpMessageItem mapRow(String[] resultColumns, String[] resultValues) throws SQLException {
                            return new ErpMessageItem(
                                    resultValues[0],
                                    resultValues[1],
                                    Integer.parseInt(resultValues[2]),
                                    resultValues[3],
                                    resultValues[4],
                                    resultValues[5],
                                    resultValues[6],
                                    resultValues[7],
                                    resultValues[8],
                                    resultValues[9],
                                    resultValues[10],
                                    resultValues[11],
                                    Integer.valueOf(resultValues[12]),
                                    resultValues[13]);
                        }
                    },
                    agentId, mType);
            ret = resultList.getResults();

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

        /**
         * These fields copy the tittle, msg and createTime of a single message.
         */
        public String title;
        public String msg;
        public String time;
    }


    /**
     * 查看最近的内容
     */
    public static MesssgeRecent queryRecent(OrmLiteDatabaseHelper databaseHelper, String agentId, String mType1, String mType2) {

        // Stays null when no row matches, and also when agentId is blank or the query fails,
        // because loadData returns an empty list in those cases.
        MesssgeRecent unRead = null;
        List<ErpMessageItem> ret = loadData(databaseHelper, agentId, mType1, mType2);
        if (ret != null && ret.size() > 0) {
            // Row 0 is the newest message because the query sorts by createTime in descending
            // order.
            unRead = new MesssgeRecent(ret.get(0).tittle, ret.get(0).msg, ret.get(0).createTime);
        }
        return unRead;
    }


    /**
     * 查看最近的内容
     */
    public static MesssgeRecent queryRecent(OrmLiteDatabaseHelper databaseHelper, String agentId, String mType) {

        MesssgeRecent unRead = null;
        // Same as the two-type version, but it filters on a single message type.
        List<ErpMessageItem> ret = loadData(databaseHelper, agentId, mType);
        if (ret != null && ret.size() > 0) {
            unRead = new MesssgeRecent(ret.get(0).tittle, ret.get(0).msg, ret.get(0).createTime);
        }
        return unRead;
    }



    /**
     * 删除数据
     */
    public static boolean deleteData(OrmLiteDatabaseHelper databaseHelper, String messageId) {
        boolean ret = false;
        try {
            Dao<ErpMessageItem, String> dao = databaseHelper.getErpMessageDao();
            // deleteById reports how many rows it removed. The method returns true only when
            // exactly one row goes; an unknown id gives 0, and an exception leaves the result
            // false.
            ret = dao.deleteById(messageId) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 更新数据
     */
    public static void updateData(OrmLiteDatabaseHelper databaseHelper, String agentId, String mType1, String mType2) {
        try {
            Dao<ErpMessageItem, String> dao = databaseHelper.getErpMessageDao();
            // Sets fflag to 1 on every row of this person with either type. The affected-row count
            // is ignored, and failures are only printed.
            dao.updateRaw(QUERY_UPDATE_REPORT_MESSAGE, agentId, mType1, mType2);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新数据
     */
    public static void updateData(OrmLiteDatabaseHelper databaseHelper, String agentId, String mType) {
        try {
            Dao<ErpMessageItem, String> dao = databaseHelper.getErpMessageDao();
            // Single-type form of the update above, with the same handling of failures.
            dao.updateRaw(QUERY_UPDATE_ERP_MESSAGE, agentId, mType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增消息
     */
    public static void addMesage(Dao<ErpMessageItem, String> dao, ErpMessageItem item, String agentId) throws SQLException {
        // This mutates the caller's item. With agent "A12" and notifyId 305, messageId becomes
        // "A12305". Because createOrUpdate replaces any row with that id, adding the same
        // notification for the same agent again updates the row instead of adding a second one.
        item.personId = agentId;
        item.messageId = agentId + item.notifyId;
        dao.createOrUpdate(item);
    }

    /**
     * 产生某个用户已读的消息id的最大值的key
     */
    public static String genMaxReadNotifyKey(String agentId) {
        // For example, agent "A12" gives "A12_maxMsgId_erp".
        return agentId + "_maxMsgId_erp";
    }
    
    public static String genNeedUploadMsgMaxKey(String agentId, int maxId) {
        // For example, agent "A12" with maxId 40 gives "A12_maxMsgId_erp_40_needUpload".
        return genMaxReadNotifyKey(agentId) + "_" + maxId + "_needUpload";
    }
    
    /**
     * 产生某个用户已读的报表消息id的最大值的key
     */
    public static String genReportMaxReadNotifyKey(String agentId) {
        // For example, agent "A12" gives "A12_maxMsgId_report"; the suffix keeps it apart from the
        // ERP key.
        return agentId + "_maxMsgId_report";
    }
    
    public static String genReportNeedUploadMsgMaxKey(String agentId, int maxId) {
        // For example, agent "A12" with maxId 40 gives "A12_maxMsgId_report_40_needUpload".
        return genReportMaxReadNotifyKey(agentId) + "_" + maxId + "_needUpload";
    }
}
