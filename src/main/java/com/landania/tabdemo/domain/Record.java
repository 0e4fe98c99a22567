/*
 * Holds a stored page's id, title and url. The no-argument constructor leaves all three null. The
 * two-argument constructor leaves id null until setId is called.
 */
package com.landania.tabdemo.domain;

/**
 * One collected page: a row of the "qiguang" table.
 */
public class Record {
	private String id;
	private String title;
	private String url;

	public Record() {
	}

	public Record(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
