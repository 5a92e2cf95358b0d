package com.valtavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.model.HistoryBean;
import com.valtavan.port.model.GuestRemind;
import com.valtavan.port.model.GuestSearchHistory;
import com.valtavan.port.model.ModelWrapper;

import java.sql.SQLException;

/**
 * ORMLite 数据库: messages (ERP and port), private-customer reminders, search histories.
 */
public class OrmLiteDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "valtavan_orm.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            ModelWrapper.ErpMessageItem.class,
            ModelWrapper.MessageItem.class,
            GuestRemind.class,
            GuestSearchHistory.class,
            HistoryBean.class
    };

    public OrmLiteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            MyLogger.getLogger().error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables only cache what the server sends, so an upgrade makes them anew
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            MyLogger.getLogger().error(e);
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    public Dao<ModelWrapper.ErpMessageItem, String> getErpMessageDao() throws SQLException {
        return getDao(ModelWrapper.ErpMessageItem.class);
    }

    public Dao<ModelWrapper.MessageItem, String> getMessageDao() throws SQLException {
        return getDao(ModelWrapper.MessageItem.class);
    }

    public Dao<GuestRemind, String> getGuestRemindDao() throws SQLException {
        return getDao(GuestRemind.class);
    }

    public Dao<GuestSearchHistory, String> getSearchGuestHistoryDao() throws SQLException {
        return getDao(GuestSearchHistory.class);
    }

    public Dao<HistoryBean, Integer> getHistoryDao() throws SQLException {
        return getDao(HistoryBean.class);
    }
}
