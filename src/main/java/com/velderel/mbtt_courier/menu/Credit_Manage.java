/*
 * Shows the logged-in user's points. After view injection, initData checks the login flag stored
 * through SPUtil and, if it is set, posts the saved token to the points service; otherwise it only
 * shows a toast. The reply is handled in an anonymous HttpPost subclass, which sets the number
 * text when the code is success and toasts the server's message otherwise.
 */
package com.velderel.mbtt_courier.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;

/**
 * 个人中心 我的积分界面
 */
public class Credit_Manage extends Activity {
    String mtoken;
    private String Credit = "0积分";
    @ViewInject(R.id.tv_credit_number)
    private TextView mcredit_number;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.right_tip_text)
    private TextView right_tip_text;
    @ViewInject(R.id.left_tip_text)
    private TextView left_tip_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_credit);
        // Must run before initData, which uses the injected views.
        ViewUtils.inject(this);
        initData();
    }

    private boolean islogin() {
        return SPUtil.getInstance(this).read("is_login", false);
    }

    private void initData() {
        if (islogin()) {
            requestCredit();
        } else {
            Toast.makeText(Credit_Manage.this, "没有登录是没有积分,赶快登录吧!", Toast.LENGTH_SHORT).show();
        }
        // Set whether or not the user is logged in; the points request is asynchronous, so setting
        // the title after starting it changes nothing.
        title_tv.setText("积分管理");
        iv_back.setVisibility(ImageView.VISIBLE);
    }

    /**
     * 请求积分结果
     */
    private void requestCredit() {
        mtoken = SPUtil.getInstance(this).ReadToken();
        RequestParams params = new RequestParams();
        // The token travels as a query-string parameter even though the request is a POST.
        params.addQueryStringParameter("token", mtoken);
        // The anonymous subclass lets HttpBase read GsonObjModel<String> as the reply type, and
        // creating it sends the request at once; the reply is handled later in this callback.
        new HttpPost<GsonObjModel<String>>("/service/index.php?controller=point.show", params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> response, String result) {
                // On success the points text arrives in resultCode.
                if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
                    Credit = response.resultCode;
                    mcredit_number.setText(Credit);
                } else {
                    Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @OnClick(R.id.iv_back)
    private void back(View v) {
        finish();
    }

}
