/*
 * Shows the signed-in user's blood-oxygen history as a paged list that grows as the user scrolls.
 * initView loads the first page, and a scroll listener asks for the next page each time the list
 * rests at its bottom, at most once every three seconds. getHostoryListDatas runs every request;
 * on success it appends rows to the adapter and records the page number in startPage. After each
 * response the empty-state layout is shown or hidden by the adapter's row count.
 */
package com.peldadex.bwell.ui.activity.oxygen;

import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.adapters.OxygenHostoryListAdapter;
import com.peldadex.bwell.domain.http.OxygenHisListData;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

/**
 * （血氧）历史
 */
public class OxygenHistoryActivity extends BaseActivity{
    private static final String TAG = "OxygenHistoryActivity";
    RelativeLayout no_history_ly;
    ListView history_lv;
    OxygenHostoryListAdapter adapter;

    /**
     * Last page loaded with success; it changes only in the response callback, so after a failed
     * request the next bottom scroll asks for the same page again.
     */
    private int startPage = 1;
    private int pageSize = 15;

    Userinfos userinfos;
    View listFootView;
    TextView noMoreTv;

    /**
     * Starts at 0, so the first time the list reaches the bottom always passes the three-second
     * check.
     */
    private long lastLoadingTime;

    // header
    private TextView top_tv1;
    private TextView top_tv2;
    private ImageView top_iv;

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_oxygen_history;
    }

    @Override
    protected void initView() {
        userinfos = UserDao.getCurrentUseUser();

        findViews();

        adapter = new OxygenHostoryListAdapter(this);
        history_lv.setAdapter(adapter);

        // Footer that reads "no more"; it stays hidden until a page comes back with no rows.
        listFootView = View.inflate(this, R.layout.no_history, null);
        noMoreTv = (TextView) listFootView.findViewById(R.id.no_data_tv);
        noMoreTv.setText(R.string.No_more);
        noMoreTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        history_lv.addFooterView(listFootView);
        ViewUtils.hideView(listFootView);

        // First page (1, 15 rows) is loaded as soon as the views exist.
        getHostoryListDatas(startPage, pageSize);

        // 滚动监听
        history_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount()-1){
                        // Throttle: with the last load at 10000 ms, a bottom rest at 12000 ms is
                        // ignored and one at 13001 ms triggers a load.
                        if (System.currentTimeMillis()-lastLoadingTime>3*1000) {
                            LogUtils.i(TAG, "---------加载更多");
                            lastLoadingTime = System.currentTimeMillis();
                            getHostoryListDatas(startPage + 1, pageSize);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
    }

    private void findViews(){
        // header
        top_iv = findViewById(R.id.top_iv);
        top_tv1 = findViewById(R.id.top_tv1);
        top_tv2 = findViewById(R.id.top_tv2);

        no_history_ly = (RelativeLayout) findViewById(R.id.no_history_ly);
        history_lv = (ListView) findViewById(R.id.history_lv);

        top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getHostoryListDatas(final int start,int size) {
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        showLoadingDialog("");
        // The loading dialog shown above is dismissed first in the callback, whatever the result.
        NetUtils.getInstance().getOxygenHisDatas(this, userinfos.user_id, start, size, new HttpResponse<OxygenHisListData>() {
            @Override
            public void result(HttpResult<OxygenHisListData> result) {
                dissLoadingDialog();
                OxygenHisListData data = result.getT();
                if (result.isRS() && data!=null && data.resultCode==0
                        && data.getResultData()!=null && data.getResultData().getData()!=null) {
                    // Saving start here is what lets the next scroll ask for start + 1.
                    startPage = start;
                    if (adapter != null) adapter.addData(data.getResultData().getData());

                    // An empty page means there is no more data, so the "no more" footer is shown.
                    if (data.getResultData().getData().size() == 0) {
                        ViewUtils.displayView(listFootView);
                    }
                } else ToastUtil.show(R.string.Network_connection_error);

                // This runs after failures too, so the empty-state layout shows only when no rows
                // have been loaded at all.
                if (adapter!=null){
                    if (adapter.getCount()==0)ViewUtils.displayView(no_history_ly);
                    else ViewUtils.hideView(no_history_ly);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Header title text is set here, after the views exist.
        ViewUtils.displayView(top_tv1);
        ViewUtils.setTextViewStr(top_tv1,getResources().getString(R.string.xueyaliebiao));
    }
}
