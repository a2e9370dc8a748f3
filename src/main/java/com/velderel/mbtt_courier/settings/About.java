/*
 * Shows either the about-us or the join-us text, chosen by the about intent extra, as a list
 * fetched from the server. onCreate builds the views, then sends the extra as the set parameter to
 * the SYSTEM path. On a success code the returned strings fill the ListView, one row per string,
 * and the button opens LawClause.
 */
package com.velderel.mbtt_courier.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.model.ServerConfig;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

/**
 * 关于我们/加入我们
 */

public class About extends BaseActivity{
	private ListView mtv_info;
	private Button mbt_fl;
	private List<String> aboutus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		 initview();
	}
	
	private void initview(){
		Intent intent = getIntent();
		String about = intent.getStringExtra("about");
 		mtv_info = (ListView) findViewById(R.id.tv_info);
 		// Any other value, including a missing extra, gets the join-us title, but the raw value is
 		// still sent to the server as set.
 		if("aboutus".equals(about)){
			setTitle("关于我们");
		}else{
			setTitle("加入我们");
		}
 		mbt_fl = (Button) findViewById(R.id.bt_fl);
 		mbt_fl.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),LawClause.class);
				startActivity(intent);
			}
		});
 		aboutus(about);
	}

	private void aboutus(String about){
		RequestParams params = new RequestParams();
	    params.addBodyParameter("set", about);
	    new HttpPost<GsonObjModel<List<String>>>(ServerConfig.SYSTEM, params, About.this) {
			@Override
			public void onParseSuccess(GsonObjModel<List<String>> response,
					String result) {
				// On any other code no adapter is set, so the list stays blank and the user gets
				// no message from this class.
				if(HTTP_CODE_SUCCESS.equals(response.code)){
					aboutus = response.resultCode;
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(About.this, R.layout.layout_site_item, aboutus);
					mtv_info.setAdapter(adapter);
				}
			}
			
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				
			}
		};
		
	}
	
	
}
