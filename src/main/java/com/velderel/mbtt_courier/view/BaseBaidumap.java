/*
 * Base activity for a Baidu map screen that follows the device location and plots nearby users
 * fetched from the server. initview must run after onCreate has set the layout, because it looks
 * up the map view; it inflates the address tip view, sends a first user request, then configures
 * the map and starts the LocationClient. Each location fix stores latitude and longitude,
 * re-requests the users around it, reports the position to the server, recentres the map and
 * rebuilds the info window. Lifecycle callbacks forward to MapView and stop or restart location
 * updates.
 */
package com.velderel.mbtt_courier.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.utils.Log;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.UserMapBean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.util.List;

public class BaseBaidumap extends Activity {
	// 定位相关
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	protected MapView mMapView;
	public BaiduMap mBaiduMap;
	/**
	 * Last fix received; both stay 0.0 until the first location arrives, so the first user request
	 * sends 0,0.
	 */
	public double latitude, longitude;
	// UI相关
	public boolean isShowInfoWindow = false;

	// 自定义InfoWindow展示
	protected InfoWindow infoWindow;
	protected View mtipView;
	protected TextView mtipTextView;
	// 定位SDK的核心类
	protected LocationClient mLocClient;
	// user_map
	private List<UserMapBean> usermap;
	/**
	 * Icon for the my-location layer; it must be loaded before initBaidumapview uses it.
	 */
	private BitmapDescriptor bdLocation;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialized before setContentView inflates a layout containing a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_main);
	}

	protected void initview() {
		try {
			mtipView = View.inflate(this, R.layout.layout_baidumap_location_tip,
					null);
			mtipTextView = (TextView) mtipView
					.findViewById(R.id.tv_view_fragment_campus_baidumap_location_tip);

			mMapView = (MapView) findViewById(R.id.bmapView);
			getuser_map();
			//获取定位点的图标
			bdLocation = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_loca);
			initBaidumapview();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Last user-marker icon created; onStop recycles it.
	 */
	private BitmapDescriptor bdUser = null;
	/** 已发出的用户请求数：只画最后一次请求的答复，早发的答复可能晚到 */
	private int mapRequests = 0;

	private void getuser_map() {
		final int request = ++mapRequests;
		String token = SPUtil.getInstance(getApplicationContext()).ReadToken();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("longitude",
				String.valueOf(longitude));
		params.addBodyParameter("latitude",
				String.valueOf(latitude));
		params.addBodyParameter("distance", "5");
		params.addBodyParameter("showmap", "1");
		new HttpPost<GsonObjModel<List<UserMapBean>>>(
				"/service/index.php?controller=delivery.map", params, this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<UserMapBean>> response,
					String result) {
				// If requests 3 and 4 are in flight and 3 answers last, 3 != 4, so its stale users
				// are not drawn.
				if (request != mapRequests) {
					return;
				}
				// On a failure code, the server message is toasted and the map keeps its current
				// overlays.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					usermap = response.resultCode;
					// 每次定位都会重新请求，先清掉上次画的用户
					mBaiduMap.clear();
					for (UserMapBean mapBean : usermap) {
						LatLng latLng = new LatLng(Double.valueOf(mapBean.latitude),
								Double.valueOf(mapBean.longitude));
						bdUser = BitmapDescriptorFactory
								.fromResource(R.drawable.ic_user);

						OverlayOptions option = new MarkerOptions()
								.position(latLng).icon(bdUser);
						final Marker marker = (Marker) mBaiduMap
								.addOverlay(option);
						Bundle bundle = new Bundle();
						// The bean travels with its marker in the extra-info bundle under "info";
						// putSerializable requires UserMapBean to be Serializable.
						bundle.putSerializable("info",
								mapBean);
						marker.setExtraInfo(bundle);
						// 地图仍以自己的位置为中心
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(new LatLng(latitude, longitude));
						// Recentres on the stored fix; an empty user list leaves the map position
						// unchanged.
						mBaiduMap.setMapStatus(u);
					}
				} else {
					Toast.makeText(mContext, response.message,
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * Hides the built-in zoom buttons by finding the ZoomControls child of MapView, then turns off
	 * the compass and overlook gestures; it reads mBaiduMap, so it must run after the map is
	 * obtained.
	 */
	private void gonebaidumap() {
		int count = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		if (zoom != null) {
			zoom.setVisibility(View.GONE);
		}
		int count1 = mMapView.getChildCount();
		View scale = null;
		for (int i = 0; i < count1; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				scale = child;
				break;
			}
		}
		if (scale != null) {
			scale.setVisibility(View.GONE);
		}
		// 隐藏指南针
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);
	}
	
	/**
	 * Clears overlays, asks for a fresh fix if the client is running, and re-requests users at the
	 * last stored position.
	 */
	public void center2myLoc() {
		mBaiduMap.clear();
		if(mLocClient!=null&&mLocClient.isStarted()){
			mLocClient.requestLocation();
		}
		
		getuser_map();
	}

	private void initBaidumapview() {
		// 开启定位图层
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();

		mBaiduMap.setOnMyLocationClickListener(new LocationOverlay());

		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// Enables the my-location layer in NORMAL mode, with direction shown, using bdLocation as
		// its icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, bdLocation));
		mBaiduMap.setMyLocationEnabled(true);

		// LocationClient的初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开GPS
		// Gives up on a fix after 10 seconds (10 * 1000 ms).
		option.setTimeOut(10*1000);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经，纬度，默认值gcj02
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向

		// Sets the initial zoom level to 15 before the first fix moves the map.
		MapStatus ms = new MapStatus.Builder().zoom(15).build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
		mBaiduMap.setMapStatus(msu);
	    
		
		mLocClient.setLocOption(option);
		mLocClient.requestLocation();
		// start begins continuous updates; each fix is delivered to myListener.
		mLocClient.start();
		gonebaidumap();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStop 停止了定位, 回到前台时重新开启
		if (mLocClient != null && !mLocClient.isStarted())
			mLocClient.start();
	}

	private class LocationOverlay implements BaiduMap.OnMyLocationClickListener {

		@Override
		public boolean onMyLocationClick() {
			// isShowInfoWindow is true while the window is hidden, so after a fix the first tap on
			// the location icon shows it and the next tap hides it.
			if (!isShowInfoWindow) {
				isShowInfoWindow = true;
				mBaiduMap.hideInfoWindow();

			} else {
				isShowInfoWindow = false;

				mBaiduMap.showInfoWindow(infoWindow);

			}
			return false;
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		private LatLng point;
		boolean isFirstLocate;

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Ignores fixes that arrive before initview has found the map view.
			if (location == null || mMapView == null) {
				return;
			}
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 设置定位数据的精度信息，单位:米
					.direction(0)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// 更新定位数据
			mBaiduMap.setMyLocationData(locData);
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// 定位初始化
			point = new LatLng(location.getLatitude(), location.getLongitude());
			// Every fix sends both a user request and a location report, so network traffic
			// follows the client's update rate.
			getuser_map();
			String addr = location.getAddrStr();
			
			getlocation(point);
			// 更新地图状态使当前位置在地图中间
			MapStatus mapStatus = new MapStatus.Builder(mBaiduMap.getMapStatus())
					.target(point).build();
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mapStatus);
			mBaiduMap.animateMapStatus(mapStatusUpdate);

			if (location != null) {
				// The text is set before initInfoWindow, because fromView renders the tip view
				// into a bitmap when it is called.
				mtipTextView.setText(addr);// 设置定位后的地址
				initInfoWindow(point);
				isShowInfoWindow = true;
				// The window is built but left hidden, and the flag set just above lets the next
				// tap on the location icon show it.
				mBaiduMap.hideInfoWindow();
			}
		}

		private void initInfoWindow(LatLng point) {
			// 创建InfoWindow展示的view
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			InfoWindow.OnInfoWindowClickListener onInfoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick() {
					// 在这里要加上点击InfoWindow后要执行的事，隐藏InfoWindow
					mBaiduMap.hideInfoWindow();
					isShowInfoWindow = true;
					Toast.makeText(getApplicationContext(),
							mtipTextView.getText().toString(),
							Toast.LENGTH_SHORT).show();
				}
			};

			// The y offset of -47 lifts the window above the point.
			infoWindow = new InfoWindow(BitmapDescriptorFactory
					.fromView(mtipView), point, -47, onInfoWindowClickListener);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Reports the courier's position to the server with type "2"; success and failure messages are
	 * only logged.
	 */
	private void getlocation(LatLng mlatlng) {
		String token = SPUtil.getInstance(getApplicationContext()).ReadToken();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("type","2");
		params.addBodyParameter("longitude", String.valueOf(mlatlng.longitude));
		params.addBodyParameter("latitude", String.valueOf(mlatlng.latitude));

		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=getlocation",
				params, BaseBaidumap.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					Log.e("TAG", response.message);
				} else {
					Log.e("TAG", response.message);
				}
			}

		};

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is destroyed together with the activity, and any running location client is
		// stopped.
		mMapView.onDestroy();
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// getuser_map creates a fresh descriptor for each marker, so only the last one created is
		// recycled here.
		if(bdUser!=null){
			bdUser.recycle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause (), 实现地图生命周期管理
		mMapView.onPause();
	}

}
