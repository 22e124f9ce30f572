/*
 * Shows the current user's scale measurement history as a server-paged list with load-more on
 * scroll, swipe-to-delete and a detail screen. initData builds the adapter and footer and asks for
 * page 1, and getHostoryListDatas appends each returned page to both the adapter and
 * hisListData_help, which must stay in the same order because delete positions index into both. A
 * SCALE_MEASURE_RESULT broadcast clears both lists and reloads from page 1. Deletions made on the
 * detail screen set dataChange, so onBackPressed returns result 1 to the caller.
 */
package com.peldadex.bwell.ui.activity.scale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.adapters.ScaleHistoryListAdapter;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.ui.view.dialog.DelHisDialog;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.UToast;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 读秤数据界面
 */

public class ScaleHisDataActivity extends BaseActivity implements ScaleHistoryListAdapter.OnScaleClickEventListener {
    /**
     * Broadcast action that makes this screen drop its rows and reload from page 1.
     */
    public static final String SCALE_MEASURE_RESULT = "scale_trend_measure_result";
    ImageView top_iv;
    TextView top_tv1;
    RelativeLayout no_history_ly; //无历史数据
    ListView history_lv; //历史列表
    private ScaleHistoryListAdapter adapter;
    /**
     * Timestamp of the last load-more request, used to allow at most one such request every 3
     * seconds.
     */
    private long lastLoadingTime; //上次加载时间
    /**
     * Last page that loaded successfully; it changes only in the success callback, so a failed
     * next-page request is asked for again on the next scroll.
     */
    private int startPage = 1;
    private int pageSize = 30;
    View listFootView;
    TextView noMoreTv;
    Userinfos userinfos;
    /**
     * Set when the detail screen reports a deleted record, so the caller can be told the history
     * changed.
     */
    private boolean dataChange;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_scale_his_data;
    }

    @Override
    protected void FV() {
        top_iv = findViewById(R.id.top_iv);
        top_tv1 = findViewById(R.id.top_tv1);
        top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        top_tv1.setText(R.string.history);
        ViewUtils.displayView(top_tv1);
        no_history_ly = findViewById(R.id.no_history_ly);
        history_lv = findViewById(R.id.history_lv);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCALE_MEASURE_RESULT);
        // From Android 13 (TIRAMISU) a runtime-registered receiver must state whether it is
        // exported, so the flag overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case SCALE_MEASURE_RESULT:
                    LogUtils.i(TAG, "收到测量更新，刷新趋势");
                    // Both lists are emptied together so positions in the helper list keep
                    // matching adapter rows, then page 1 is fetched again.
                    hisListData_help.clear();
                    adapter.clear();
                    startPage = 1;
                    getHostoryListDatas(startPage, pageSize);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Result code 1 signals a change; otherwise no result is set before finishing.
        if (dataChange)
            setResult(1);
        finish();
    }

    @Override
    protected void initData() {
        userinfos = UserDao.getCurrentUseUser();
        adapter = new ScaleHistoryListAdapter(this);
        adapter.setOnScaleClickEventListener(this);
        history_lv.setAdapter(adapter);
        // The "no history" layout is reused as a "No more" footer, added once and kept hidden
        // until a page comes back empty.
        listFootView = View.inflate(this, R.layout.no_history, null);
        noMoreTv = listFootView.findViewById(R.id.no_data_tv);
        noMoreTv.setText(R.string.No_more);
        noMoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        history_lv.addFooterView(listFootView);
        ViewUtils.hideView(listFootView);
        noMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (NetUtils.available()) {
            getHostoryListDatas(startPage, pageSize);
        } else {
            ToastUtil.show(R.string.Network_error);
            if (adapter != null) {
                if (adapter.getCount() == 0) {
                    ViewUtils.displayView(no_history_ly);
                } else
                    ViewUtils.hideView(no_history_ly);
            }
        }
        history_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires only when scrolling stops with the last row visible. getCount
                // includes the footer, so with 30 rows the count is 31 and last visible position
                // 30 triggers it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //如果滚动到最后一行
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // lastLoadingTime starts at 0, so the first load-more always passes. After
                        // a request at time t, another is allowed only after t + 3000 ms.
                        if ((System.currentTimeMillis() - lastLoadingTime) > 1000 * 3) {
                            LogUtils.i(TAG, "---------加载更多");
                            lastLoadingTime = System.currentTimeMillis();
                            // Asks for the page after the last successful one. startPage itself
                            // advances only when the response arrives.
                            getHostoryListDatas(startPage + 1, pageSize);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A long press opens the row's swipe menu, the same menu a swipe reveals.
        history_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // child views are indexed from the first visible row, not from the adapter start
                View child = history_lv.getChildAt(position - history_lv.getFirstVisiblePosition());
                if (child == null) {
                    return true;
                }
                SwipeMenuLayout viewCache = (SwipeMenuLayout) child.findViewById(R.id.swipe_layout);
                if (viewCache != null) {
                    viewCache.smoothExpand();
                }
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the detail screen carries the deleted record's "id". It is removed from
        // both lists by id, not by position, and dataChange is set. requestCode is not checked.
        if (resultCode == 1) {
            String id = data.getStringExtra("id");
            if (adapter != null)
                adapter.removeIdData(id);
            hisListData_help.removeIf(item -> id.equals(item.getId()));
            dataChange = true;
        }
    }

    /**
     * 获取历史数据
     */
    public void getHostoryListDatas(int startPage, int pageSize) {
        // When offline, only a toast is shown and no loading dialog is opened.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        // The dialog is closed in the response callback, which runs for both success and error
        // results.
        showLoadingDialog("");
        NetUtils.getInstance().getScaleHisDatas(this,
                userinfos.user_id, startPage, pageSize, new HttpResponse<ScaleHisListData>() {
                    @Override
                    public void result(HttpResult<ScaleHisListData> result) {
                        WriteLog.i(TAG, result.toString());
                        dissLoadingDialog();
                        ScaleHisListData rData = result.getT();
                        // A page counts as loaded only with resultCode 0 and a non-null data list.
                        // Anything else shows a connection-error toast and leaves startPage
                        // unchanged.
                        if (rData != null && rData.resultCode == 0 && rData.getResultData() != null &&
                                rData.getResultData().getData() != null) {
                            // The parameter shadows the field, so the field is written through the
                            // outer instance.
                            ScaleHisDataActivity.this.startPage = startPage;
                            hisListData_help.addAll(rData.getResultData().getData());
                            if (adapter != null) {
                                adapter.addData(rData.getResultData().getData());
                            }
                            // An empty page still advances startPage. If page 3 comes back empty,
                            // startPage becomes 3 and the footer shows, and the next load-more
                            // asks for page 4.
                            if (rData.getResultData().getData().size() == 0) {
                                ViewUtils.displayView(listFootView);
                            }
                        } else {
                            ToastUtil.show(R.string.Network_connection_error);
                        }
                        // The empty-state view is updated after every response, successful or not.
                        if (adapter != null) {
                            if (adapter.getCount() == 0) {
                                ViewUtils.displayView(no_history_ly);
                            } else
                                ViewUtils.hideView(no_history_ly);
                        }
                    }
                });
    }

    /**
     * 删除数据
     */
    public void delHis(int position, String id) {
        // The dialog is closed here because onSlideDeleteClick opens it before calling this
        // method.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            dissLoadingDialog();
            return;
        }
        showLoadingDialog("");
        NetUtils.getInstance().getScaleDelData(this,
                id, new HttpResponse<BaseResponse>() {
                    @Override
                    public void result(HttpResult<BaseResponse> result) {
                        dissLoadingDialog();
                        BaseResponse rData = result.getT();
                        if (rData == null) {
                            UToast.ShowShort(ScaleHisDataActivity.this, getResources().getString(R.string.shanchushb));
                        } else if (rData.resultCode == 0) {
                            LogUtils.i(TAG, "历史记录删除成功 = " + rData.toString());
                            // The same position is removed from the helper list and the adapter,
                            // which relies on both holding rows in the same order.
                            hisListData_help.remove(position);
                            adapter.setDelPosition(position);
                            UToast.ShowShort(ScaleHisDataActivity.this, getResources().getString(R.string.shanchuchg));
                            if (adapter.getData().size() == 0) {
                                ViewUtils.displayView(no_history_ly);
                            }
                            // Tells other screens a record was deleted. isLastData is true when no
                            // rows remain.
                            Intent reflushIntent = new Intent("scale_trend_del_his");
                            reflushIntent.putExtra("isLastData", adapter.getData().size() == 0);
                            sendBroadcast(reflushIntent);
                        } else if (rData.resultCode == -1) {
                            LogUtils.i(TAG, "历史记录删除失败 = " + rData.toString());
                            UToast.ShowShort(ScaleHisDataActivity.this, getResources().getString(R.string.shanchushb));
                        } else if (rData.getResultCode() == 110) {
                            LogUtils.i(TAG, "服务器异常");
                            UToast.ShowShort(ScaleHisDataActivity.this,
                                    getResources().getString(R.string.An_exception_occurred_on_the_server));
                        }
                        dissLoadingDialog();
                    }
                });
    }

    /**
     * Mirror of the adapter's rows in the same order; swipe-delete looks up record ids here by
     * position.
     */
    private List<ScaleHisListData.ResultDataBean.DataBean> hisListData_help = new ArrayList<>();


    @Override
    public void onListViewItemClick(int position) {
        LogUtils.i(TAG, "----获取到的数据是---" + adapter.getData().get(position));
        Intent intent = new Intent(this, ScaleHistoryDataDetailActivity.class);
        // The detail screen is opened with request code 10 and the row's object as a Serializable
        // extra. Its result is handled in onActivityResult.
        intent.putExtra(ScaleHistoryDataDetailActivity.ITEMDATD, (Serializable) adapter.getData().get(position));
        startActivityForResult(intent, 10);
    }

    @Override
    public void onSlideDeleteClick(SwipeMenuLayout swipe_layout, int position) {
        // Asks for confirmation. On ok it closes the swipe menu, shows the "deleting" dialog and
        // deletes the record at this position by id. On cancel it only closes the menu and dialog.
        final DelHisDialog delHisDialog = new DelHisDialog(this);
        delHisDialog.show();
        delHisDialog.setListener(new DelHisDialog.Selector() {
            @Override
            public void ok() {
                swipe_layout.smoothClose();
                if (hisListData_help != null) {
                    showLoadingDialog(getResources().getString(R.string.del_in));
                    LogUtils.i(TAG, "数据长度 222222222 = " + hisListData_help.size());
                    ScaleHisListData.ResultDataBean.DataBean data = hisListData_help.get(position);
                    delHis(position, data.getId());
                }
                delHisDialog.dismiss();
            }

            @Override
            public void cancel() {
                swipe_layout.smoothClose();
                delHisDialog.dismiss();
            }
        });
    }
}
