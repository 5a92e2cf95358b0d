package com.valtavan.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.model.HistoryBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史 (table of HistoryBean: columns keyword, type, time): one entry per keyword and type,
 * newest first
 */
public class HistoryDao {

    //每类最多显示的条数
    private static final long MAX_COUNT = 10;

    /**
     * Saves the entry, replacing an older one with the same keyword and type
     */
    public static void addHistory(OrmLiteDatabaseHelper helper, HistoryBean bean) {
        try {
            Dao<HistoryBean, Integer> dao = helper.getHistoryDao();
            DeleteBuilder<HistoryBean, Integer> delete = dao.deleteBuilder();
            delete.where().eq("keyword", new SelectArg(bean.keyword)).and().eq("type", new SelectArg(bean.type));
            delete.delete();
            dao.create(bean);
        } catch (SQLException e) {
            MyLogger.getLogger().error(e);
        }
    }

    /**
     * @return the newest entries of the type (at most MAX_COUNT), empty when none or on error
     */
    public static List<HistoryBean> queryByType(OrmLiteDatabaseHelper helper, String type) {
        try {
            return helper.getHistoryDao().queryBuilder()
                    .orderBy("time", false)
                    .limit(MAX_COUNT)
                    .where().eq("type", new SelectArg(type))
                    .query();
        } catch (SQLException e) {
            MyLogger.getLogger().error(e);
            return new ArrayList<HistoryBean>();
        }
    }

    public static void deleteAllByType(OrmLiteDatabaseHelper helper, String type) {
        try {
            DeleteBuilder<HistoryBean, Integer> delete = helper.getHistoryDao().deleteBuilder();
            delete.where().eq("type", new SelectArg(type));
            delete.delete();
        } catch (SQLException e) {
            MyLogger.getLogger().error(e);
        }
    }
}
