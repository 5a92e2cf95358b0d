package com.valtavan.port.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 私客搜索历史 (本地数据库): 以私客 id 为主键, 按 date 倒序显示最近 10 条.
 */
@DatabaseTable(tableName = "guest_search_history")
public class GuestSearchHistory implements Serializable {

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField(columnName = "date")
	private Date date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
