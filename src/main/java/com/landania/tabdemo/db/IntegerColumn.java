package com.landania.tabdemo.db;

/**
 * An INTEGER column that may be the table's (auto-increment) primary key.
 */
public class IntegerColumn extends Column {

	private boolean primaryKey;
	private boolean autoIncrement;

	public IntegerColumn(String name) {
		super(name, Type.INTEGER);
	}

	public IntegerColumn setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
		return this;
	}

	public IntegerColumn setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
		return this;
	}

	@Override
	public String getDefinition() {
		// SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY.
		String definition = super.getDefinition();
		if (primaryKey) {
			definition += " PRIMARY KEY";
			// With both flags set, a column named id gives "id INTEGER PRIMARY KEY AUTOINCREMENT".
			// autoIncrement alone adds nothing.
			if (autoIncrement) {
				definition += " AUTOINCREMENT";
			}
		}
		return definition;
	}
}
