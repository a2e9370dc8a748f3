/*
 * Fetches the law clauses from the SYSTEM endpoint with set=law and shows each returned string as
 * one row through an ArrayAdapter.
 */
package com.velderel.mbtt_courier.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

/**
 * 法律条款
 */
public class LawClause extends BaseActivity {
	private ListView mtv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law_clause);
		setTitle("法律条款");
		// Despite its id the view is a ListView and the cast depends on that.
		mtv_info = (ListView) findViewById(R.id.tv_info);
		RequestParams params = new RequestParams();
		params.addBodyParameter("set", "law");
		new HttpPost<GsonObjModel<List<String>>>(ServerConfig.SYSTEM, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<String>> response, String result) {
				if (HTTP_CODE_SUCCESS.equals(response.code)) {
					// ArrayAdapter with only a layout resource requires that layout's root to be a
					// TextView, which layout_site_item must be.
					mtv_info.setAdapter(new ArrayAdapter<String>(LawClause.this, R.layout.layout_site_item, response.resultCode));
				}
			}
		};
	}
}
