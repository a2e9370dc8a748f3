/*
 * Binds a list of Orders_Bean rows to the activity_orders_item layout for OrdersActivity, showing
 * each row's distance and sender address. Each row gets three actions. The call button opens the
 * dialer with the row's mobile. The voice icon plays order_voice through one shared Player on a
 * background thread. The grab button posts token and orderid to the kdreceiving endpoint. A
 * successful grab calls the activity's initdata(true), and any other reply code shows the server's
 * message as a toast.
 */
package com.velderel.mbtt_courier.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.activity.OrdersActivity;
import com.velderel.mbtt_courier.bean.Orders_Bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.MyUrlUtils;
import com.velderel.mbtt_courier.utils.Player;
import com.velderel.mbtt_courier.utils.SPUtil;

import java.util.List;

/**
 * 该类是附近接单用户列表适配器
 */
public class OrdersAdapter extends BaseAdapter {
	private OrdersActivity mcontext;
	private List<Orders_Bean> moders_list;
	private Orders_Bean orders_Bean;

	/**
	 * Keeps the caller's list reference itself, so changes made to that list appear on the next
	 * getCount or getItem call; one Player is created here for all playback.
	 */
	public OrdersAdapter(OrdersActivity mcontext, List<Orders_Bean> moders_list) {
		super();
		this.mcontext = mcontext;
		this.moders_list = moders_list;
		player = new Player();
	}

	@Override
	public int getCount() {
		return moders_list.size();
	}

	@Override
	public Orders_Bean getItem(int position) {
		return moders_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Last coordinates passed to setdistance.
	 */
	private double Current_latitude;
	private double Current_longitude;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are cached in a ViewHolder stored as the view's tag; later binds then skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mcontext, R.layout.activity_orders_item,
					null);
			holder._distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder._address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder._orders = (Button) convertView.findViewById(R.id.bt_orders);
			holder._call = (Button) convertView.findViewById(R.id.iv_call);
			holder._voice = (ImageView) convertView
					.findViewById(R.id.iv_voice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		orders_Bean = getItem(position);
		// The label is plain concatenation: m "350" gives "距离 ：350M", and a null m prints as
		// "null".
		holder._distance.setText("距离 ："+orders_Bean.m+"M");
		holder._address.setText(orders_Bean.order_from);
		
		// ACTION_DIAL opens the dialer with "tel:" plus the row's mobile filled in; it does not
		// place the call itself.
		holder._call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + getItem(position).mobile));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(intent);
			}
		});

		// Visibility is set on every bind because a recycled row keeps whatever state its previous
		// item left; only 0 hides the icon, and any other value, e.g. 1, shows it.
		if (getItem(position).is_voice == 0) {
			holder._voice.setVisibility(View.GONE);
		} else {
			holder._voice.setVisibility(View.VISIBLE);
		}

		// The row is looked up by the captured final position at click time, and its order_voice
		// path is handed to play_voice.
		holder._voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder._voice.setEnabled(false);
				play_voice(getItem(position).order_voice);
			}
		});
		
		holder._orders.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				order_receiving(getItem(position),holder._call);
			}
		});
		return convertView;
	}
	/**
	 * 该方法是抢单事件
	 * */
	private void order_receiving(Orders_Bean order, final Button _call) {
		// The form body carries the stored login token and the row's orderid field, not order_id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",SPUtil.getInstance(mcontext).ReadToken());
		params.addBodyParameter("orderid",order.orderid);
		// The anonymous HttpPost subclass carries the endpoint path, the form and the activity;
		// its overrides receive the parsed reply or the transport failure.
		new HttpPost<GsonObjModel<List<orderBean>>>("/service/index.php?controller=kdreceiving", params, mcontext) {
			@Override
			public void onParseSuccess(GsonObjModel<List<orderBean>> response,String result) {
				// HTTP_CODE_SUCCESS and mContext are inherited from HttpPost; the code match
				// ignores case, and any other code shows the server's message.
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					Toast.makeText(mContext, "抢单成功！", Toast.LENGTH_SHORT).show();
					mcontext.initdata(true);
				} else {
					Toast.makeText(mContext, response.message,Toast.LENGTH_SHORT).show();
				}
			}

			// No handling beyond HttpPost's own.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		};
	}
	/**
	 * Caches one row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private TextView _distance;
		private TextView _address;
		private ImageView _voice;
		private Button _orders;
		private Button _call;

	}
	private ViewHolder holder;

	/**
	 * Stores the given coordinates only; it neither recomputes nor redraws any row.
	 */
	public void setdistance(double latitude, double longitude) {
		Current_latitude = latitude;
		Current_longitude = longitude;
	}
	
	/**
	 * Element shape declared for the grab reply's list; onParseSuccess reads only code and message
	 * from the wrapper.
	 */
	public class orderBean{
		String username;
		String order_from;
		String mobile;
	}
	
	/**
	 * A single player shared by every row; each tap starts a new thread that calls its playUrl.
	 */
	private Player player;
	private void play_voice(final String order_voice) {
		holder._voice.setEnabled(true);
		// Playback runs on a new thread so playUrl is not called on the UI thread that handled the
		// click; the path is first expanded by MyUrlUtils.getFullURL.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e("TAG", order_voice);
				player.playUrl(MyUrlUtils.getFullURL(order_voice));
			}
		});
		thread.start();
	}
}
