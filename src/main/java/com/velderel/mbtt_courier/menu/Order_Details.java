/*
 * Shows one order's details, fetched from the order.show endpoint with the stored token and the
 * order id from the "details" intent extra. A progress bar stays up until a success reply fills
 * the text views, and then the scroll view replaces it. Any other reply code toasts the server
 * message, and the progress bar stays. The phone field becomes clickable only once data arrives; a
 * click opens the dialer with the sender's number.
 */
package com.velderel.mbtt_courier.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.bean.Order_Details_bean;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.utils.TimeUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

/**
 * 订单详情
 */
public class Order_Details extends BaseActivity {
    private TextView mplace;
    private TextView mtarget;
    private TextView mexpress_company;
    private TextView morders_time;
    private TextView mconfirm;
    private TextView mmoney;
    private String mToken;
    private String mdetails;
    private TextView mtv_name;
    private TextView mtv_phone;
    private TextView morder_number;
    private TextView mdeliver;
    /**
     * Set only in processData, which is also where the phone click listener is attached, so
     * onClick never runs before it is filled.
     */
    private Order_Details_bean morder_list;
    private TextView maddressee;
    private TextView mcourier_number;
    private TextView mmode;
    private ProgressBar morder_load;
    private ScrollView msl_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__details);
        initview();
    }

    private void initview() {
        setTitle("订单详情");
        // The order id sent as order_id; getStringExtra gives null when the extra is missing.
        mdetails = getIntent().getStringExtra("details");
        mplace = (TextView) findViewById(R.id.tv_place);
        mtarget = (TextView) findViewById(R.id.tv_target);
        maddressee = (TextView) findViewById(R.id.tv_addressee);
        morder_number = (TextView) findViewById(R.id.tv_order_number);
        mcourier_number = (TextView) findViewById(R.id.tv_number);
        mexpress_company = (TextView) findViewById(R.id.tv_express_company);
        morders_time = (TextView) findViewById(R.id.tv_orders_time);
        mconfirm = (TextView) findViewById(R.id.tv_mconfirm);
        mdeliver = (TextView) findViewById(R.id.tv_deliver);
        mmoney = (TextView) findViewById(R.id.tv_mmoney);
        mmode = (TextView) findViewById(R.id.tv_mmode);
        mtv_name = (TextView) findViewById(R.id.tv_name);
        mtv_phone = (TextView) findViewById(R.id.tv_phone);
        msl_order = (ScrollView) findViewById(R.id.sl_order);
        morder_load = (ProgressBar) findViewById(R.id.pb_order_loder);
        // Called last so every view is found before the reply can fill it.
        initdata();
    }

    private void initdata() {
        mToken = SPUtil.getInstance(this).ReadToken();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", mToken);
        params.addBodyParameter("order_id", mdetails);
        new HttpPost<GsonObjModel<Order_Details_bean>>(
                "/service/index.php?controller=order.show", params,
                this) {

            @Override
            public void onParseSuccess(GsonObjModel<Order_Details_bean> response, String result) {
                if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
                    processData(response.resultCode);
                } else {
                    // mContext is inherited from BaseActivity.
                    Toast.makeText(mContext, response.message,
                            Toast.LENGTH_SHORT).show();
                }
            }

        };

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_phone://点击打电话
                Intent intent = new Intent();
                // The DIAL action opens the dialer with the number filled in but does not place
                // the call; a null from_phone does nothing.
                intent.setAction("android.intent.action.DIAL");
                if (morder_list.from_phone != null) {
                    intent.setData(Uri.parse("tel:" + morder_list.from_phone));
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    private void processData(Order_Details_bean resultCode) {
        // Kept so onClick can read from_phone.
        morder_list = resultCode;
        mplace.setText(resultCode.order_from);//取货地点
        mtarget.setText(resultCode.order_address);//送货地点
        // from_person fills both the addressee and the contact-name fields.
        maddressee.setText(resultCode.from_person);//收件人
        morder_number.setText(resultCode.order_id);//订单号
        mcourier_number.setText(resultCode.order_waybill);//快递单号
        mexpress_company.setText(resultCode.site_company);//快递公司
        // Only the creation time goes through TimeUtil; the arrival and delivery times are shown
        // as the server sent them.
        String _ordertime = TimeUtil.timeStamp2Date(this, resultCode.order_createtime);
        morders_time.setText(_ordertime);//下单时间
        mconfirm.setText(resultCode.order_arrivetime);//确认时间
        mdeliver.setText(resultCode.order_deliverytime);//配送时间
        mmoney.setText(resultCode.order_fee);//金额
        mmode.setText(resultCode.order_type);//配送方式
        mtv_name.setText(resultCode.from_person);//联系人
        mtv_phone.setText(resultCode.from_phone);//电话
        mtv_phone.setOnClickListener(this);//电话点击事件
        // Hides the progress bar and shows the content once all the fields are set.
        morder_load.setVisibility(View.GONE);
        msl_order.setVisibility(View.VISIBLE);
    }
}
