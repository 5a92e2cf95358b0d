package com.valtavan.erp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valtavan.callback.IDisplay;

/**
 * 搜索历史，按 type（搜索入口，QuickOperate 的常量名）分开保存
 */
@DatabaseTable(tableName = "history")
public class HistoryBean implements IDisplay {
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * 搜索的关键字
     */
    @DatabaseField
    public String keyword;
    @DatabaseField
    public String type;
    /**
     * 选中结果的 id（楼盘、客户、同事……），关键字搜索时为空
     */
    @DatabaseField
    public String rid;
    /**
     * 选中结果的 JSON，用于还原
     */
    @DatabaseField
    public String content;
    @DatabaseField
    public long time;

    /**
     * ORMLite 查询时使用
     */
    public HistoryBean() {
    }

    public HistoryBean(String keyword, String type, String rid, String content, long time) {
        this.keyword = keyword;
        this.type = type;
        this.rid = rid;
        this.content = content;
        this.time = time;
    }

    @Override
    public String getDisplayName() {
        return keyword;
    }
}
