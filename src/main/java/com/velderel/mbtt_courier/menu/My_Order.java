/*
 * Shows a courier's current and history orders in two pull-to-refresh lists that a radio group
 * switches between. Both lists come from the same order-list endpoint, with a type of "current" or
 * "history" and a page number. Pulling from the start reloads page 1 and replaces the list.
 * Pulling from the end first raises that tab's page counter and appends the returned rows; a
 * load-more that fails, errors or comes back empty lowers the counter again, so the same page is
 * asked for next time. Current orders load from initview, and history loads on the first switch to
 * its tab.
 */
package com.velderel.mbtt_courier.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.mbtt_courier.R;
import com.velderel.mbtt_courier.adapter.CurrentyAdapter;
import com.velderel.mbtt_courier.adapter.HistoryAdapter;
import com.velderel.mbtt_courier.bean.HistoryOrderInfo;
import com.velderel.mbtt_courier.bean.OrderInfo;
import com.velderel.mbtt_courier.http.HttpPost;
import com.velderel.mbtt_courier.model.GsonObjModel;
import com.velderel.mbtt_courier.utils.SPUtil;
import com.velderel.mbtt_courier.view.BaseActivity;

import java.util.List;

/**
 * 我的订单
 * 
 */
public class My_Order extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.radioGroup1)
	private RadioGroup radioGroup1;
	@ViewInject(android.R.id.empty)
	private ProgressBar mempty;
	@ViewInject(R.id.no_order)
	private TextView mno_order;
	private CurrentyAdapter currentyAdapter;
	/**
	 * Null means no current list has been stored yet; onCheckedChanged reads that as "first
	 * request still needed", so a tab whose first page came back empty asks again on every switch.
	 */
	private List<OrderInfo.currentList> mcurrentList = null;
	private List<HistoryOrderInfo.historyList> mhistoryList = null;
	private HistoryAdapter historyAdapter;
	private Context context;
	private PullToRefreshListView morder_lv;
	private PullToRefreshListView mhistory_lv;
	private ListView mhistory;
	private ListView mcurrenty;
	/**
	 * Last current-orders page asked for: starts at 1, goes up before each load-more, is set back
	 * to 1 by refresh and goes down when a load-more fails, errors or returns nothing.
	 */
	private int mcurrentyNumber = 1;
	/**
	 * Same counter rules as mcurrentyNumber, applied to the history tab.
	 */
	private int mhistoryNumber = 1;
	private String mToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_order_my);
		// Runs after setContentView so the annotated views exist; initListener below depends on
		// radioGroup1 being injected here.
		ViewUtils.inject(this);
		initview();
		initListener();// 监听事件
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		context = this;
		setTitle("我的订单");
		// 设置刷新方式（开始时的刷新加末尾刷新）
		morder_lv = (PullToRefreshListView) findViewById(R.id.lv_currenty);
		mcurrenty = morder_lv.getRefreshableView();
		mhistory_lv = (PullToRefreshListView) findViewById(R.id.lv_history);
		mhistory = mhistory_lv.getRefreshableView();
		// BOTH allows pulling from either end; each listener reads getCurrentMode to tell which
		// pull fired.
		morder_lv.setMode(PullToRefreshBase.Mode.BOTH);
		mhistory_lv.setMode(PullToRefreshBase.Mode.BOTH);
		morder_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 显示最后更新的时间
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull from the start reloads page 1 as a refresh. A pull from the end
				// pre-increments the counter, e.g. from 1 to 2, so page 2 is requested and
				// appended.
				if (morder_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 刷新数据
					getCurrent(true, 1, false);
				} else if (morder_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 获取更多数据
					getCurrent(false, ++mcurrentyNumber, true);
				}
			}
		});
		mhistory_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 显示最后更新的时间
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (mhistory_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 刷新数据
					getHistory(true, 1, false);
				} else if (mhistory_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 获取更多数据
					getHistory(false, ++mhistoryNumber, true);
					Log.e("TAG","history ");
				}
			}
		});

		// First load is neither a refresh nor a load-more, so a good reply goes to processData.
		getCurrent(false, 1, false);
	}

	/**
	 * 获取当前订单
	 * 
	 * @param isrefresh
	 * @param pageNumber
	 * @param isloadMore
	 */
	private void getCurrent(final boolean isrefresh, int pageNumber,
			final boolean isloadMore) {
		// The token is read again on every call. Building the HttpPost starts the request, and the
		// anonymous subclass gets the replies; no reference to it is kept.
		mToken = SPUtil.getInstance(this).ReadToken();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", mToken);
		params.addBodyParameter("type", "current");
		params.addBodyParameter("page", pageNumber + "");
		new HttpPost<GsonObjModel<OrderInfo>>(
				"/service/index.php?controller=delivery.order.list", params,
				this) {

			@Override
			public void onParseSuccess(GsonObjModel<OrderInfo> response,
					String result) {
				// Every answer ends the pull indicator. Only code "10000" updates the list; any
				// other code leaves it as it is.
				morder_lv.onRefreshComplete();
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					OrderInfo morderInfo = response.resultCode;
					// A null currentList changes nothing on screen.
					if (morderInfo.currentList != null) {
						// An empty first or refresh page hides the list, shows the no-orders text
						// and returns, leaving the old list and counter unchanged. An empty
						// load-more toasts, lowers the counter and then falls through to loadMore
						// with no rows. For example, after pages 1 and 2, a pull asks for 3; if
						// that is empty the counter drops back to 2, and the next pull asks for 3
						// again.
						if (morderInfo.currentList.isEmpty()) {
							if (!isloadMore) {
								mcurrenty.setVisibility(View.GONE);
								mno_order.setText("没有订单数据！");
								mno_order.setVisibility(View.VISIBLE);
								return;
							} else {
								Toast.makeText(context, "没有更多数据了！",
										Toast.LENGTH_SHORT).show();
								morder_lv.onRefreshComplete();
								// 这一页没有数据，下次还请求这一页
								mcurrentyNumber--;
							}
						}
						// Shows the list again, undoing the hiding that an earlier empty page did
						// to the inner ListView.
						morder_lv.setVisibility(View.VISIBLE);
						mcurrenty.setVisibility(View.VISIBLE);
						mno_order.setVisibility(View.GONE);
						// Load-more is tested before refresh; neither caller passes both flags as
						// true.
						if (isloadMore) {
							loadMore(morderInfo);
						} else if (isrefresh) {
							refresh(morderInfo);
						} else {
							processData(morderInfo);
						}
					}
				}
			}

			/**
			 * 首次加载数据
			 * 
			 * @param morderInfo
			 */
			private void processData(OrderInfo morderInfo) {
				ListView refreshableView = morder_lv.getRefreshableView();
				refreshableView.setVisibility(View.VISIBLE);
				morder_lv.setVisibility(View.VISIBLE);
				mno_order.setVisibility(View.GONE);
				// Storing the list here marks the current tab as loaded for onCheckedChanged.
				mcurrentList = morderInfo.currentList;
				currentyAdapter = new CurrentyAdapter(My_Order.this,
						mcurrentList);
				morder_lv.setAdapter(currentyAdapter);
			}

			/**
			 * 刷新数据
			 * 
			 * @param morderInfo
			 */
			private void refresh(OrderInfo morderInfo) {
				// The list now holds only page 1, so the next load-more asks for page 2.
				mcurrentyNumber = 1;
				mcurrentList = morderInfo.currentList;
				currentyAdapter = new CurrentyAdapter(My_Order.this,
						mcurrentList);
				morder_lv.setAdapter(currentyAdapter);
				currentyAdapter.notifyDataSetChanged();
				morder_lv.onRefreshComplete();
			}

			/**
			 * 加载更多数据
			 * 
			 * @param morderInfo
			 */
			private void loadMore(OrderInfo morderInfo) {
				// The old size becomes the scroll target, so the view lands on the first new row:
				// with 10 shown and 10 received, it scrolls to position 10.
				int lastIndex = 0;
				if (mcurrentList != null) {
					lastIndex = mcurrentList.size();
					mcurrentList.addAll(morderInfo.currentList);
				} else {
					// 首页为空时还没有列表，这页就是第一批数据
					mcurrentList = morderInfo.currentList;
				}
				// Each load-more binds a fresh adapter over the combined list.
				currentyAdapter = new CurrentyAdapter(My_Order.this,
						mcurrentList);
				morder_lv.setAdapter(currentyAdapter);
				// 加载更多的时候，显示的是加载后的第一条数据
				ListView refreshableView = morder_lv.getRefreshableView();
				refreshableView.smoothScrollToPosition(lastIndex);
				currentyAdapter.notifyDataSetChanged();
				morder_lv.onRefreshComplete();
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				morder_lv.onRefreshComplete();
				// Undoes the increment made before this load-more, so the same page is asked for
				// again.
				if (isloadMore) {
					mcurrentyNumber--;
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				// Changes the text of mno_order but not its visibility.
				mno_order.setText("网络不给力！");
				morder_lv.onRefreshComplete();
				if (isloadMore) {
					mcurrentyNumber--;
				}
			}
		};
	}

	/**
	 * 获取历史订单
	 * 
	 * @param isrefresh
	 * @param pageNumber
	 * @param isloadMore
	 */
	private void getHistory(final boolean isrefresh, int pageNumber,
			final boolean isloadMore) {
		// Mirrors getCurrent with type "history", using the history views and counter.
		mToken = SPUtil.getInstance(this).ReadToken();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", mToken);
		params.addBodyParameter("type", "history");
		params.addBodyParameter("page", pageNumber + "");
		new HttpPost<GsonObjModel<HistoryOrderInfo>>(
				"/service/index.php?controller=delivery.order.list", params,
				this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<HistoryOrderInfo> response, String result) {

				// Any other code still ends the pull indicator.
				mhistory_lv.onRefreshComplete();
				if (HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
					HistoryOrderInfo historyorderInfo = response.resultCode;
					// A null historyList changes nothing on screen.
					if (historyorderInfo.historyList == null) {
						mhistory_lv.onRefreshComplete();
						return;
					}
					// An empty first or refresh page shows mno_order with whatever text it last
					// held, since this path sets none. Unlike getCurrent, an empty load-more
					// returns here without calling loadMore.
					if (historyorderInfo.historyList.isEmpty()) {
						if (!isloadMore) {
							mno_order.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(context, "没有更多数据了！",
									Toast.LENGTH_SHORT).show();
							// 这一页没有数据，下次还请求这一页
							mhistoryNumber--;
						}
						mhistory_lv.onRefreshComplete();
						return;
					}

					if (isloadMore) {
						loadMore(historyorderInfo);
					} else if (isrefresh) {
						refresh(historyorderInfo);
					} else {
						processData(historyorderInfo);
					}
				}
			}

			/**
			 * 首次加载数据
			 * 
			 * @param historyorderInfo
			 */
			private void processData(HistoryOrderInfo historyorderInfo) {
				// Storing the list marks the history tab as loaded for onCheckedChanged.
				mhistoryList = historyorderInfo.historyList;
				historyAdapter = new HistoryAdapter(context, mhistoryList);
				mhistory_lv.setAdapter(historyAdapter);
				historyAdapter.notifyDataSetChanged();
			}

			/**
			 * 刷新数据
			 * 
			 * @param historyorderInfo
			 */
			private void refresh(HistoryOrderInfo historyorderInfo) {
				// Sets the counter back to 1 because only page 1 is shown now.
				mhistoryNumber = 1;
				mhistoryList = historyorderInfo.historyList;
				historyAdapter = new HistoryAdapter(context, mhistoryList);
				mhistory_lv.setAdapter(historyAdapter);
				historyAdapter.notifyDataSetChanged();
				mhistory_lv.onRefreshComplete();
			}

			/**
			 * 加载更多数据
			 * 
			 * @param historyorderInfo
			 */
			private void loadMore(HistoryOrderInfo historyorderInfo) {
				int lastIndex = 0;
				if (mhistoryList != null) {
					lastIndex = mhistoryList.size();
					Log.e("TAG", lastIndex+"");
				}
				// Appending to the list the adapter already holds lets notifyDataSetChanged show
				// the new rows without a new adapter. After an empty first page there is no list
				// yet, so these rows become the first.
				if (mhistoryList == null) {
					// A load-more with no stored list binds these rows as the first page and hides
					// the empty-state text.
					processData(historyorderInfo);
					mno_order.setVisibility(View.GONE);
				} else {
					mhistoryList.addAll(historyorderInfo.historyList);
					historyAdapter.notifyDataSetChanged();
				}
				// 加载更多的时候，显示的是加载后的第一条数据
				ListView refreshableView = mhistory_lv.getRefreshableView();
				refreshableView.smoothScrollToPosition(lastIndex);
				mhistory_lv.onRefreshComplete();
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				mhistory_lv.onRefreshComplete();
				// Undoes the page increment of a failed load-more.
				if (isloadMore) {
					mhistoryNumber--;
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				mno_order.setText("网络不给力！");
				mhistory_lv.onRefreshComplete();
				if (isloadMore) {
					// Same rollback as onParseError, after a network failure.
					mhistoryNumber--;
				}
			}
		};

	}

	/**
	 * 对RadioGroup实例化点击事件
	 */
	private void initListener() {
		radioGroup1.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets both the pull-to-refresh wrapper and its inner ListView, because the
		// empty-page path in getCurrent hides the inner ListView directly.
		switch (checkedId) {
		case R.id.radio0:
			mno_order.setVisibility(View.GONE);
			morder_lv.setVisibility(View.VISIBLE);
			mhistory_lv.setVisibility(View.GONE);
			mcurrenty.setVisibility(View.VISIBLE);
			mhistory.setVisibility(View.GONE);
			// 判断是否第一次请求
			if (mcurrentList == null) {
				// Runs only while no current list has been stored.
				getCurrent(false, 1, false);
			}
			break;
		case R.id.radio1:
			mno_order.setVisibility(View.GONE);
			if (mhistoryList == null) {
				// Starts the first history request if none has stored a list yet; the views are
				// switched right after the call.
				getHistory(false, 1, false);
			}
			morder_lv.setVisibility(View.GONE);
			mhistory_lv.setVisibility(View.VISIBLE);
			mcurrenty.setVisibility(View.GONE);
			mhistory.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
