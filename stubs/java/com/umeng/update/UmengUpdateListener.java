// Stand-in for the Umeng update service: gets the result of a check (0 a newer release, 1 none).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
