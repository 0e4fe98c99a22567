package com.landania.tabdemo.db;

/**
 * A column of a Table: its name and SQLite type.
 */
public class Column {

	public enum Type {
		STRING("TEXT"), INTEGER("INTEGER");

		final String sqlType;

		Type(String sqlType) {
			this.sqlType = sqlType;
		}
	}

	private String name;
	private Type type;

	public Column(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * The column's part of a CREATE TABLE statement.
	 */
	public String getDefinition() {
		// For example, a STRING column named title gives "title TEXT".
		return name + " " + type.sqlType;
	}
}
