/*
 * Subclass of BaseDB that holds a query listing queryhistory rows by lastQueryTime descending.
 */
package com.galnelix.android.db;

public class WayBillHistroyDB extends BaseDB {
	private static final String QUERY  =
			"select * from queryhistory  order by  lastQueryTime desc";
	private static final String UPDATE = "";
	private static final String INSERT ="";
	private static final String DELETE ="";

	public void insert(){
	}

}
