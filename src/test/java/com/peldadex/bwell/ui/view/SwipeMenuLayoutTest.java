package com.peldadex.bwell.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.TestHost;
import com.peldadex.bwell.adapters.BpmHostoryListAdapter;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.bpm.BpmHistoryActivity;
import com.peldadex.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** A history row swiped left shows its delete button, which deletes the reading through the adapter's listener. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuLayoutTest {
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        TestHost.stop(server);
    }

    private static void upload(long userId, String time, int systolic) {
        BpmUploadMeasureRecord record = new BpmUploadMeasureRecord();
        record.user_id = userId;
        record.measureTime = time;
        record.systolic = systolic;
        record.diastolic = 80;
        record.pulse = 70;
        AtomicReference<HttpResult<BaseResponse>> done = new AtomicReference<>();
        NetUtils.getInstance().uploadBpmData(SwipeMenuLayoutTest.class, record, new HttpResponse<BaseResponse>() {
            @Override
            public void result(HttpResult<BaseResponse> result) {
                done.set(result);
            }
        });
        TestHost.waitFor(() -> done.get() != null);
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void swipedRowDeletesItsReading() {
        TestHost.register(server, "Ann", "ann@example.com");
        TestHost.logIn("Ann");
        long userId = UserDao.getHostUserinfos().user_id;
        upload(userId, "2024-05-01 08:00:00", 120);
        upload(userId, "2024-05-02 08:00:00", 130);

        BpmHistoryActivity history = Robolectric.buildActivity(BpmHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_lv);
        BpmHostoryListAdapter adapter = (BpmHostoryListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestHost.waitFor(() -> adapter.getCount() == 2 && list.getChildCount() > 2);

        // swipe the newest row to the left
        View row = list.getChildAt(0);
        SwipeMenuLayout swipe = row.findViewById(R.id.swipe_layout);
        View delete = row.findViewById(R.id.btn_delete);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y);
        for (int i = 1; i <= 5; i++) {
            touch(list, MotionEvent.ACTION_MOVE, list.getWidth() - 20 - i * 40, y);
        }
        touch(list, MotionEvent.ACTION_UP, list.getWidth() - 220, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(delete.getWidth() > 0);
        assertEquals(delete.getWidth(), swipe.getScrollX());

        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.addname_positionbt).performClick();
        TestHost.waitFor(() -> adapter.getCount() == 1);
        assertEquals(120, adapter.getData().get(0).getSystolic());
        assertEquals(0, swipe.getScrollX());

        AtomicReference<HttpResult<BpmHisListData1>> page = new AtomicReference<>();
        NetUtils.getInstance().getBpmHisDatas(SwipeMenuLayoutTest.class, userId, 1, 15, new HttpResponse<BpmHisListData1>() {
            @Override
            public void result(HttpResult<BpmHisListData1> result) {
                page.set(result);
            }
        });
        TestHost.waitFor(() -> page.get() != null);
        assertEquals(1, page.get().getT().getResultData().getData().size());
    }
}
