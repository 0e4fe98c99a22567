/*
 * Keeps columns in the order addColumn receives them and joins their definitions into one CREATE
 * TABLE statement. addColumn returns the table, so calls can be chained.
 */
package com.landania.tabdemo.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A table's name and columns, from which its CREATE TABLE statement is built.
 */
public class Table {

	private String name;
	private List<Column> columns = new ArrayList<Column>();

	public Table(String name) {
		this.name = name;
	}

	public Table addColumn(Column column) {
		columns.add(column);
		return this;
	}

	public String getName() {
		return name;
	}

	public String getCreateString() {
		// Example: a table t with an auto-increment primary-key IntegerColumn id and a STRING
		// column title gives "CREATE TABLE t (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)".
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name).append(" (");
		for (int i = 0; i < columns.size(); i++) {
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(columns.get(i).getDefinition());
		}
		return sql.append(")").toString();
	}
}
