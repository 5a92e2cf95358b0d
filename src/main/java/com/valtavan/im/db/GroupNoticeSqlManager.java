package com.valtavan.im.db;

/**
 * 群组通知。单聊应用中没有群组通知的读写，只随其他 IM 数据库一起在退出或换账号时释放。
 */
public class GroupNoticeSqlManager extends AbstractSQLManager {

    private static GroupNoticeSqlManager instance = null;

    private GroupNoticeSqlManager() {
    }

    public static GroupNoticeSqlManager getInstance() {
        if (instance == null) {
            instance = new GroupNoticeSqlManager();
        }
        return instance;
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
