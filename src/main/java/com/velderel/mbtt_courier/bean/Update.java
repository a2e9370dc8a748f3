/*
 * Carries an app update record as string fields, all set at once by the constructor.
 */
package com.velderel.mbtt_courier.bean;

/**
 * 版本更新信息
 */
public class Update {
	public String code;
	public String version;// '版本号',
	public String path;// '下载地址',
	public String size;
	public String update_live;
	public String update;
	public String update_log;// '更新说明',
	public String updatetime;

	/**
	 * All eight parameters are Strings, so arguments must follow the declared order; a swap still
	 * compiles.
	 */
	public Update(String code, String version, String path, String size,
			String update_live, String update, String update_log, String updatetime) {
		this.code = code;
		this.version = version;
		this.path = path;
		this.size = size;
		this.update_live = update_live;
		this.update = update;
		this.update_log = update_log;
		this.updatetime = updatetime;
	}
}
