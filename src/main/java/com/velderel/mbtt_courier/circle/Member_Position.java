/*
 * Shows a circle's members as markers on a Baidu map while also tracking the device's own
 * location. The member list comes from the "circle" extra or, if that is missing, from a
 * listmember request for the "circleid" extra. Each location fix recentres the map on the user
 * and, once members are known, clears and redraws their markers. Tapping a marker opens a small
 * popup with that member's name and phone number. The lifecycle callbacks forward to MapView and
 * stop and restart the location client.
 */
package com.velderel.mbtt_courier.circle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Circle_Member_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

public class Member_Position extends BaseActivity {
	protected  MapView mMapView;
	public BaiduMap mBaiduMap;
	protected TextView mtipTextView;  
	private  View popup;
	private PopupWindow mmarker;
	// 定位相关  
	protected LocationClient mLocClient;  
	public double latitude;  
	public double longitude;  
	public MyLocationListenner myListener = new MyLocationListenner();  
	private  MyLocationConfiguration.LocationMode mCurrentMode;  
	private BitmapDescriptor mCurrentMarker;  
	protected  InfoWindow infoWindow;  
	private BitmapDescriptor bdMember = null;
	public boolean isShowInfoWindow =  false;  
	/**
	 * Null until the intent extra or the network reply supplies it; the location listener checks
	 * it before drawing.
	 */
	private List<Circle_Member_Bean> members;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());				
		setContentView(R.layout.activity_member_position);
		initview();
	}

	private void initview() {
		setTitle("成员位置");
		Intent intent =getIntent();
		// If the extra is absent, members stays null until initdata's reply arrives, and markers
		// appear only after that.
		members= (List<Circle_Member_Bean>) intent.getSerializableExtra("circle");
		if (members ==  null )
		{
			String circleid =intent.getStringExtra("circleid");
			this.initdata(circleid);		
		}
		//请求服务器之前对地图页面的定位设定
		mMapView = (MapView) findViewById(R.id.mv_bmapView);
		this.initBaidumapview();
	}

	private void initBaidumapview() {
		mBaiduMap =mMapView.getMap(); 
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, false, mCurrentMarker));
		//开启定位图层  
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化  
		mLocClient =new LocationClient( this);
		mLocClient.registerLocationListener(myListener);
		 LocationClientOption option = new  LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); 
		// 打开gps
		option.setOpenGps( true);
		// 设置超时时间
		option.setTimeOut( 10000 );
		// 返回的定位结果是百度经纬度
		option.setCoorType( "bd09ll" );
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress( true);
		// 返回设备方向
		option.setNeedDeviceDirect( true );
		 // Zoom 15 is applied before the client starts, so the first fix animates the target while
		 // keeping this zoom.
		 MapStatus ms = new MapStatus.Builder().zoom(15).build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.setMapStatus(msu);
		mLocClient.setLocOption(option);
		mLocClient.requestLocation();
		mLocClient.start();
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				
			@Override
			public boolean onMarkerClick(Marker marker) {              
                 //通过覆盖物获取传递的bean
                 Circle_Member_Bean mapBean = (Circle_Member_Bean) marker.getExtraInfo().get("info");
                 //获取覆盖物在地图中的经纬度
                 LatLng latLng = marker.getPosition();
                 //地图的屏幕坐标系和经纬度坐标系.将经纬度装换成屏幕坐标系
                 Point p =mBaiduMap.getProjection().toScreenLocation(latLng);
                 //修改y偏移
                 p.y -=10;
 
                 // The popup is built once on the first tap and reused; only its name and phone
                 // texts change on later taps.
                 if(mmarker == null){
                	 popup =View.inflate(getApplicationContext(), R.layout.layout_pop, null);
                     mmarker =  new PopupWindow(Member_Position.this);
                     //设置窗体的布局文件.
                     mmarker.setContentView(popup);
                     //设置窗体的宽高
                     mmarker.setWidth(LayoutParams.WRAP_CONTENT);
                     mmarker.setHeight(LayoutParams.WRAP_CONTENT);
                     //设置窗体可以获取焦点
                     mmarker.setFocusable(true);
                     //设置窗体外部可点击，方便点击消失
                     mmarker.setOutsideTouchable(true);
                     //更新窗体
                     mmarker.update();
                 }
                 //显示窗体
                 TextView name=(TextView) popup.findViewById(R.id.tv_name);
                 name.setText(mapBean.username);
                 TextView phone=(TextView) popup.findViewById(R.id.tv_phone);
                 phone.setText(mapBean.mobile);
                 //父控件，没有父控件找跟控件
                 View decorView = Member_Position.this.getWindow().getDecorView();
                 ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                 mmarker.setBackgroundDrawable(dw);
                 // NO_GRAVITY makes the x and y offsets absolute window coordinates, shifting the
                 // popup left by 200 and up by 110 from the adjusted point.
                 mmarker.showAtLocation(decorView, Gravity.NO_GRAVITY, p.x-200, p.y-110);
 
                 return true;
            }
	   });  
}
	/**
	 * 加载网络数据
	 * @param circleid 
	 */
	private void initdata(String circleid) {
		RequestParams params =new RequestParams();
		params.addBodyParameter("token", SPUtil.getInstance(this).ReadToken());
		params.addBodyParameter("circle_id",circleid);
		new  HttpPost<GsonObjModel<List<Circle_Member_Bean>>>("/service/index.php?controller=delivery.listmember",params,this){
			@Override
			public void onParseSuccess(GsonObjModel<List<Circle_Member_Bean>> response,
					String result) {
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					// The member list arrives in resultCode and is drawn at once; later location
					// fixes redraw it again.
					members =response.resultCode;
					Member_Position.this.show_Position(members);					
				} else {
					Toast.makeText(Member_Position.this.getApplicationContext(), response.message, Toast.LENGTH_SHORT).show();					
				}	
			}
			@Override
		public void onFailure(HttpException arg0, String arg1) {
			super.onFailure(arg0, arg1);	
		}		
		}; 		
	}

	@Override
	protected void  onDestroy() {  
		super.onDestroy(); 
		// 退出时销毁定位  
		mMapView.onDestroy();  
		if   (mLocClient !=  null )  
			mLocClient.stop();  
	}  	
	/**
	 * 成员位置
	 */
	private   void   show_Position(List<Circle_Member_Bean> members) {  
		// 每次定位都会重画，先清掉上次画的成员
		mBaiduMap.clear();

		// Latitude and longitude arrive as strings and are parsed with Double.valueOf, so a
		// non-numeric value throws NumberFormatException.
		for  (Circle_Member_Bean mapBean : members) {
			LatLng latLng = new LatLng(Double.valueOf(mapBean.latitude),Double.valueOf(mapBean.longitude));            		     	     		
			// Only the last descriptor stays in bdMember, and that one is recycled in onStop.
			bdMember =BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
			OverlayOptions option = new MarkerOptions().position(latLng).icon(bdMember);
			//在地图中添加覆盖物.转型成为marker
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
			//给覆盖物设置一通data数据.注意覆盖物类型.
            Bundle bundle = new Bundle();
            bundle.putSerializable( "info"  , mapBean);
			marker.setExtraInfo(bundle);		    		   
		    MapStatusUpdate u =
		    		MapStatusUpdateFactory.newLatLng(latLng);		  
		    // The map is recentred on every member in turn, so after the loop it rests on the last
		    // one.
		    mBaiduMap.setMapStatus(u);
	}	
	}
	

	 
	/** 停止定位服务*/
	@Override
	protected void onStop() {
	super.onStop();
	// Stopping here pairs with the restart in onStart; onDestroy stops the client again, which is
	// harmless after a stop.
	if (mLocClient != null ) {
		mLocClient.stop();
		}
	if  (bdMember  !=null){
		bdMember .recycle();		
	}	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStop 停止了定位, 回到前台时重新开启
		if (mLocClient != null && !mLocClient.isStarted())
			mLocClient.start();
	}

	@Override
	protected void  onResume() {  
		super.onResume();  
		// 在activity执行onResume时须调用   
		mMapView.onResume();  
	}  
	@Override
	protected void  onPause() {  
		super.onPause();  
		// 在activity执行onPause时须调用   
		mMapView.onPause();  
	}  
	/**
	 * 实现定位回调监听
	 */
	
	public class MyLocationListenner   implements  BDLocationListener {
		private LatLng point;
		boolean isFirstLocate;

		@Override
		public  void   onReceiveLocation(BDLocation location) {
		//map  view  销毁后不在处理新接收的位置 
		if  (location ==  null  || mMapView ==  null )  
			return ;  
			MyLocationData locData =  new   MyLocationData.Builder()  
			//设置定位数据的精度信息，单位：米  
			.accuracy(location.getRadius())  
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(  0 )  
			.latitude(location.getLatitude())  
			.longitude(location.getLongitude())  
			.build();  
			mBaiduMap.setMyLocationData(locData);  
			 // The public latitude and longitude fields always hold the latest fix.
			 latitude = location.getLatitude();
		     longitude = location.getLongitude();
			 point = new LatLng(location.getLatitude(),location.getLongitude());
			 MapStatus mapStatus = new MapStatus.Builder(mBaiduMap.getMapStatus()).target(point).build();
			 MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
			 // The map first animates towards the user, and then show_Position moves the centre
			 // again to the last member.
			 mBaiduMap.animateMapStatus(mapStatusUpdate);
			 if (members != null ) {
				 Member_Position.this.show_Position(members);				
			}
		}  
		/**
		 * Empty: POI results are not used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {}

	
	}
}
