/*
 * Shows the current user's measurement history as a server-paged list and lets the user delete
 * entries by swiping a row. initView binds the views, attaches the adapter and a hidden footer,
 * requests page one, and installs a scroll listener that asks for the page after startPage once
 * the list comes to rest at its end. Each successful page response is appended to the adapter and
 * decides whether the footer and the empty-state layout are shown. A confirmed swipe deletion goes
 * through delHis, which on server success removes matching local records, drops the row from the
 * adapter and broadcasts BMP_TREND_DEL_HIS.
 */
package com.peldadex.bwell.ui.activity.bpm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.adapters.BpmHostoryListAdapter;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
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

import java.util.Iterator;
import java.util.List;

public class BpmHistoryActivity extends BaseActivity implements BpmHostoryListAdapter.OnBpmClickEventListener {
    private static final String TAG = "OxygenHistoryActivity";
    /**
     * Broadcast action sent after a successful deletion, with a boolean extra named "isLastData".
     */
    public static final String BMP_TREND_DEL_HIS = "bmp_trend_del_his";
    private ImageView top_iv;
    private TextView top_tv1;
    private TextView top_tv2;
    RelativeLayout no_history_ly;
    ListView history_lv;
    BpmHostoryListAdapter adapter;
    View listFootView;
    TextView noMoreTv;
    /**
     * Time of the last scroll-triggered load, used to allow at most one paging request per 3000
     * ms. It starts at 0, so the first time the list reaches its end always passes the check.
     */
    private long lastLoadingTime;
    /**
     * Last page that loaded successfully. It is only advanced inside the success branch of the
     * response, so a failed request leaves it unchanged and the next scroll asks for the same page
     * again.
     */
    private int startPage = 1;
    private int pageSize = 15;
    Userinfos userinfos;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_bpm_history;
    }

    @Override
    protected void initView() {
        // Must run before the first fetch, because getHostoryListDatas reads userinfos.user_id.
        userinfos = UserDao.getCurrentUseUser();
        bindViews();
        adapter = new BpmHostoryListAdapter(this);
        adapter.setOnBpmClickEventListener(this);
        history_lv.setAdapter(adapter);
        // The footer reuses the no-history layout with its text changed. It is added hidden and is
        // shown only when a page comes back empty.
        listFootView = View.inflate(this,R.layout.no_history,null);
        noMoreTv = (TextView) listFootView.findViewById(R.id.no_data_tv);
        noMoreTv.setText(R.string.No_more);
        noMoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        history_lv.addFooterView(listFootView);
        ViewUtils.hideView(listFootView);

        getHostoryListDatas(startPage,pageSize);

        // load the next page when the list is scrolled to the bottom
        history_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Example: a scroll ending at 10,000 ms after a load at 8,000 ms is
                        // ignored, while one ending at 11,500 ms starts a load and resets the
                        // timer.
                        if (System.currentTimeMillis() - lastLoadingTime > 3000){
                            LogUtils.i(TAG, "---------\u52a0\u8f7d\u66f4\u591a");
                            lastLoadingTime = System.currentTimeMillis();
                            // After page 2 has loaded, this asks for page 3. startPage becomes 3
                            // only if that response succeeds.
                            getHostoryListDatas(startPage + 1,pageSize);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void bindViews() {
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_tv2 = (TextView) findViewById(R.id.top_tv2);
        no_history_ly = (RelativeLayout) findViewById(R.id.no_history_ly);
        history_lv = (ListView) findViewById(R.id.history_lv);

        top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BpmHistoryActivity.this.finish();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. Without a network connection, only a
     * toast is shown and nothing is requested.
     */
    public void getHostoryListDatas(int startPage,int pageSize) {
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }

        showLoadingDialog("");
        NetUtils.getInstance().getBpmHisDatas(this, userinfos.user_id, startPage, pageSize, new HttpResponse<BpmHisListData1>() {
            @Override
            public void result(HttpResult<BpmHisListData1> bodyHttpResult) {
                // The loading dialog is closed first, whatever the outcome of the request.
                dissLoadingDialog();
                BpmHisListData1 bpmHisListData1 = bodyHttpResult.getT();
                // Success needs a successful transport, a payload, resultCode 0 and a non-null
                // data list. Anything else is reported as a connection error and leaves the page
                // number and the adapter untouched.
                if (bodyHttpResult.isRS() && null != bpmHisListData1 && bpmHisListData1.resultCode == 0 && null != bpmHisListData1.getResultData() && null != bpmHisListData1.getResultData().getData()) {
                    // The requested page is written to the field here, so paging moves forward
                    // only after a page has actually arrived.
                    BpmHistoryActivity.this.startPage = startPage;
                    if (null != adapter) {
                        adapter.addData(bpmHisListData1.getResultData().getData());
                    }
                    // an empty page means there is nothing more to load
                    if (bpmHisListData1.getResultData().getData().size() == 0) {
                        ViewUtils.displayView(listFootView);
                    }
                } else {
                    ToastUtil.show(R.string.Network_connection_error);
                }
                // Runs after both success and failure, so the empty-state layout always matches
                // the adapter. For example, a failed first load with no rows shows it.
                if (null != adapter) {
                    if (adapter.getCount() == 0) {
                        ViewUtils.displayView(no_history_ly);
                    } else {
                        ViewUtils.hideView(no_history_ly);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        ViewUtils.displayView(top_tv1);
        // Sets the screen title in the shared top bar; the image view in that bar finishes the
        // activity.
        ViewUtils.setTextViewStr(BpmHistoryActivity.this.top_tv1, getResources().getString(R.string.xueyaliebiao));
    }


    @Override
    public void onSlideDeleteClick(SwipeMenuLayout swipe_layout, int position) {
        // Cancel closes the swipe menu and the dialog. OK also shows a deleting dialog and then
        // hands the row's id to delHis.
        DelHisDialog delHisDialog = new DelHisDialog(this);
        delHisDialog.show();
        delHisDialog.setListener(new DelHisDialog.Selector() {
            @Override
            public void cancel() {
                swipe_layout.smoothClose();
                delHisDialog.dismiss();
            }

            @Override
            public void ok() {
                swipe_layout.smoothClose();
                showLoadingDialog(getResources().getString(R.string.del_in));
                LogUtils.i(TAG, "\u6570\u636e\u957f\u5ea6 222222222 = " + adapter.getData().size());
                // position is the adapter index passed in by the adapter's callback. The row is
                // read here, before any removal.
                BpmHisListData1.ResultDataBean.DataBean dataBean = adapter.getData().get(position);
                delHis(position, dataBean.getId());
                delHisDialog.dismiss();
            }
        });
    }

    public void delHis(final int position, String id) {
        // The deleting dialog opened by ok() has to be closed here, because this path returns
        // before any callback runs.
        if (!NetUtils.available()) {
            dissLoadingDialog();
            ToastUtil.show(R.string.Network_error);
            return;
        }
        showLoadingDialog("");
        NetUtils.getInstance().getBpmDelData(this, id, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> bodyHttpResult) {
                dissLoadingDialog();
                BaseResponse deleteHisData = bodyHttpResult.getT();
                if (deleteHisData == null) {
                    ToastUtil.show(R.string.Network_connection_error);
                    return;
                }
                if (deleteHisData.resultCode == 0) {// deleted on the server
                    LogUtils.i(TAG, "\u5386\u53f2\u540e\u53f0\u8bb0\u5f55\u5220\u9664\u6210\u529f = " + deleteHisData.toString());
                    // Local records for this user are matched to the deleted row by comparing
                    // measureTime with the row's test date, and each local record with an equal
                    // time is deleted. This runs before setDelPosition, so the row at position
                    // still exists while the loop reads it.
                    List<BpmHisMeasureRecord> bpmHisMeasureData = MeasureDao.getBpmHisMeasureData(userinfos.user_id);
                    for (Iterator<BpmHisMeasureRecord> iterator = bpmHisMeasureData.iterator(); iterator.hasNext(); ) {
                        BpmHisMeasureRecord localRecord = iterator.next();
                        if (TextUtils.equals(localRecord.measureTime, adapter.getData().get(position).getTestDate())) {
                            LogUtils.i(TAG, "\u5220\u9664\u5bf9\u5e94\u7684\u6570\u636e\u5e93\u8bb0\u5f55\u662f\u5426\u6210\u529f = " + localRecord.delete());
                        }
                    }

                    // The row is removed from the adapter only after the local cleanup above,
                    // which depends on it.
                    adapter.setDelPosition(position);
                    UToast.ShowShort(BpmHistoryActivity.this, getResources().getString(R.string.shanchuchg));
                    if (adapter.getData().size() == 0) {
                        ViewUtils.displayView(no_history_ly);
                    }

                    // notify the trend screen about the deletion
                    Intent intent = new Intent(BMP_TREND_DEL_HIS);
                    // True when no rows remain in the adapter. This counts only the pages loaded
                    // so far, not every record that may exist on the server.
                    intent.putExtra("isLastData", adapter.getData().size() == 0);
                    sendBroadcast(intent);

                } else if (deleteHisData.resultCode == -1) {// deletion failed
                    LogUtils.i(TAG, "\u5386\u53f2\u8bb0\u5f55\u5220\u9664\u5931\u8d25 = " + deleteHisData.toString());
                    UToast.ShowShort(BpmHistoryActivity.this, getResources().getString(R.string.shanchushb));
                } else if (deleteHisData.getResultCode() == 110) {// server error
                    LogUtils.i(TAG, "\u670d\u52a1\u5668\u5f02\u5e38");
                    UToast.ShowShort(BpmHistoryActivity.this, getResources().getString(R.string.An_exception_occurred_on_the_server));
                }
                // Runs for every non-null response, after whichever branch matched.
                dissLoadingDialog();
            }
        });
    }
}
