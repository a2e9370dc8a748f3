/*
 * Sends one HTTP request per object through xUtils, parses the JSON reply with Gson into the
 * subclass's type argument, and passes the result to onParseSuccess and then to each registered
 * HttpListener. Subclass constructors set the method and call onInit, which starts the request and
 * a 2-second timer. If no reply has arrived when the timer fires, a progress dialog appears.
 * Success and failure both set bRecvOver, cancel the timer and close the dialog, while a body that
 * cannot be parsed goes to onParseError with a code and message recovered where possible.
 */
package com.velderel.mbtt_courier.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.MyUrlUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络请求基类，所有网络请求都是通过它完成
 */
public class HttpBase<T> extends RequestCallBack<String> {
    private static final String TAG = "BeanBase";

    /**
     * A parsed reply's code field is compared against these values; OTHERERROR is also assigned
     * locally when even the fallback parse of a body fails.
     */
    public final static String HTTP_CODE_SUCCESS = "10000";
    public final static String HTTP_CODE_ERROR = "20000";
    public final static String HTTP_CODE_OTHERERROR = "30000";

    protected HttpUtils mHttpUtils = new HttpUtils();
    protected HttpRequest.HttpMethod mHttpMethod; //根据情况而定
    protected String mURL;//根据情况而定
    /**
     * onInit uses this for both the connect and socket timeouts, in milliseconds, so 10 * 1000
     * gives 10 seconds; setTimeOut only matters if called before onInit runs.
     */
    protected int mTimeOut = 10 * 1000;

    protected RequestParams mParams = null;
    /**
     * Static, so every request shares it: while one dialog is showing no other instance shows a
     * second, and dismissing or cancelling any dialog clears it.
     */
    public static boolean mIsShowProgress = false;

    /**
     * Set once a success or failure reply arrives; the delayed handler reads it so a reply faster
     * than 2 seconds never opens the dialog.
     */
    private boolean bRecvOver = false;
    protected Context mContext;
    private ProgressDialog mProgressDialog;

    /**
     * Listeners are called in the order they were added, and only after a successful parse; a
     * listener added twice is called twice.
     */
    private List<HttpListener<T>> mHttpListeners = new ArrayList<HttpListener<T>>();

    public HttpBase(String URL, Context context) {
        mURL = URL;
        mContext = context;
    }

    public HttpBase(String URL, RequestParams params, Context context) {
        mURL = URL;
        mParams = params;
        mContext = context;
    }

    public void AddHttpListener(HttpListener<T> listener) {
        mHttpListeners.add(listener);
    }

    public void RemoveListener(HttpListener<T> listener) {
        // Walks backwards so that removing an entry does not shift the next one past the index;
        // every entry identical to the listener is removed, not just the first.
        for (int i = mHttpListeners.size() - 1; i >= 0; i--) {
            if (mHttpListeners.get(i) == listener) {
                mHttpListeners.remove(i);
            }
        }
    }

    public void ClearListener() {
        mHttpListeners.clear();
    }

    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    /**
     * mHttpMethod must already be set, since it is passed to send; a null mParams selects the send
     * overload without parameters, and the URL goes through MyUrlUtils.getFullURL first.
     */
    public void onInit() {
        mHttpUtils.configTimeout(mTimeOut);
        mHttpUtils.configSoTimeout(mTimeOut);
        if (mParams == null) {
            mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), this);
        } else {
            mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), mParams, this);
        }
        /**
         * 这里默认给个2秒定时器,超过2秒没有正常返回结果,则显示loading动画
         */
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        }, 2000);
    }

    /**
     * 网络请求用的定时器
     */
    private Timer mTimer = new Timer();

    /**
     * 网络等待显示的dialog
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A dialog that is already showing, such as one opened in onStart, is not replaced, so
            // dismissProgressDlg still reaches it.
            if (!bRecvOver && !mIsShowProgress) {//超过两秒还没有返回结果 显示加载动画
                showProgressDlg(mContext, "正在加载,请稍候");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 展示网络请求弹出的对话框
     *
     * @param context
     * @param str     (显示内容)
     */
    public void showProgressDlg(Context context, String str) {
        // A new dialog is built on every call, but it is shown only when the shared flag is clear.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setMessage(str);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        // Cancelling with the back key also frees the shared flag for later requests.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsShowProgress = false;
            }
        });
        if (!mIsShowProgress) {
            mIsShowProgress = true;
            mProgressDialog.show();
        }
    }

    /**
     * 关闭网络请求弹出的对话框
     */
    public void dismissProgressDlg() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mIsShowProgress = false;
        }
    }

    /**
     * 返回失败时要回调的方法
     */
    @Override
    public void onFailure(HttpException error, String s) {
        // Shown on every failure together with the library's error text, before the flag and timer
        // are settled so the delayed handler cannot open a dialog.
        Toast.makeText(mContext, "请检查wifi设置，网络请求出错，原因如下：" + error.getMessage(), Toast.LENGTH_LONG).show();
        bRecvOver = true;
        mTimer.cancel();
        dismissProgressDlg();
    }

    /**
     * 返回成功时要回调的方法
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        bRecvOver = true;
        mTimer.cancel();
        Gson gson = new Gson();
        String result = responseInfo.result;
        try {
            // Reads the type argument of the object's direct superclass, so the object must be a
            // subclass that names the type. For new HttpPost<GsonObjModel<String>>(...){} the
            // superclass is HttpPost<GsonObjModel<String>>, and the body is parsed into
            // GsonObjModel<String>.
            ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
            T obj = gson.fromJson(result, pt.getActualTypeArguments()[0]);
            onParseSuccess(obj, result);
            for (int i = 0; i < mHttpListeners.size(); i++) {
                mHttpListeners.get(i).parserSuccess(obj, result);
            }
        } catch (JsonSyntaxException e) {
            GsonObjModel<String> response;
            try {
                response = gson.fromJson(result, new TypeToken<GsonObjModel<String>>() {
                }.getType());
            } catch (Exception ex) {
                response = new GsonObjModel<String>();
                response.code = HTTP_CODE_OTHERERROR;
                response.message = "数据转换错误：" + ex.getMessage();
            }
            onParseError(response, result);
        }
        // Runs after either parse path, so the dialog closes whether or not parsing worked.
        dismissProgressDlg();
    }

    /**
     * 访问资源过程的回调
     */
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    /**
     * 开始访问时回调
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * This default only logs the raw body; subclasses override it to use the parsed object, which
     * they receive before any listener does.
     */
    public void onParseSuccess(T response, String result) {
        Log.e(TAG, result);
    }

    /**
     * The default logs and toasts the message; response is never null here because onSuccess
     * builds one when both parses fail.
     */
    public void onParseError(GsonObjModel<String> response, String result) {
        Log.e(TAG, response.message);
        Toast.makeText(mContext, "解析数据失败，错误信息:" + response.message, Toast.LENGTH_LONG).show();
    }
}
