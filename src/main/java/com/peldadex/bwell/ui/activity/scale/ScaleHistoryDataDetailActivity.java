/*
 * Shows the body metrics of one saved scale measurement and lets the user delete that measurement
 * on the server. The caller passes the record as a Serializable intent extra under ITEMDATD.
 * initData reads the record and writes each formatted value into a view that bindViews fills in
 * during initView, so it depends on initView having run first. Deletion runs in order:
 * confirmation dialog, then deleteByid, then on success result code 1 with the record id is handed
 * back and the screen closes.
 */
package com.peldadex.bwell.ui.activity.scale;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.dialog.TipDialog2;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.TimeUtils;

public class ScaleHistoryDataDetailActivity extends BaseActivity {
    /**
     * Name of the intent extra that carries the record; the caller must put the record under this
     * same key.
     */
    public static final String ITEMDATD = "1";
    ImageView top_iv;
    TextView top_tv1;
    /**
     * Set once in initData and read again by the delete confirmation to get the record's id.
     */
    ScaleHisListData.ResultDataBean.DataBean itemData;
    TextView hostory_d_time_tv;
    TextView hostory_weight_tv;
    TextView hostory_bmi_tv;
    TextView hostory_bodyfatpercentage_tv;
    TextView hostory_bmr_tv;
    TextView hostory_vfl_tv;
    TextView hostory_musclemass_tv;
    TextView hostory_bonemincontent_tv;
    TextView hostory_protein_tv;
    TextView hostory_bodywaterpercentage_tv;
    TextView hostory_skeletal_tv;
    TextView hostory_bodysore_tv;
    TextView hostory_heartrate_tv;
    TextView hostory_bodyage_tv;
    ImageView top_iv2;

    @Override
    protected int loadLayoutById() {
        return R.layout.historyitemdetail_ly;
    }

    @Override
    protected void initView() {
        // Views must be bound before the listeners and texts below are set, because the fields are
        // null until bindViews runs.
        bindViews();
        /** 点击返回 */
        top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_tv1.setText(R.string.history);
        ViewUtils.displayView(top_tv1);
        top_iv2.setImageResource(R.drawable.ic_delete);
        top_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteTip();
            }
        });
    }

    /**
     * Kept in a field; each tap on the delete icon builds a new dialog and replaces the previous
     * reference.
     */
    private TipDialog2 tipDialog2;

    private void showDeleteTip() {
        tipDialog2 = new TipDialog2(this, StringUtils.getResStr(R.string.shfshchctshj));
        tipDialog2.setListener(new TipDialog2.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void ok(Dialog dialog, String inPutContent) {
                dialog.cancel();
                // The dialog is closed first, then the request is sent for the record loaded in
                // initData.
                deleteByid(itemData.getId(), itemData.getUserId());
            }
        });
        tipDialog2.show();
    }

    /**
     * Sends the delete request through the NetUtils singleton and handles the reply in the
     * callback, which closes the screen only on success.
     */
    private void deleteByid(String id, long userId) {
        NetUtils.getInstance().deleteScaleDataById(this,
                id, new HttpResponse<BaseResponse>() {
                    @Override
                    public void result(HttpResult<BaseResponse> result) {
                        // The full result is logged before its body is checked, so failed replies
                        // are recorded too.
                        WriteLog.i(TAG, result.toString());
                        BaseResponse rData = result.getT();
                        // Success needs both a non-null body and resultCode 0; a missing body or
                        // any other code shows the failure toast and keeps the screen open so the
                        // user can try again.
                        if (rData != null && rData.resultCode == 0) {
                            ToastUtil.show(R.string.shanchuchg);
                            // The deleted id goes back under the "id" extra with result code 1, so
                            // the calling screen can tell which record was removed.
                            Intent intent = new Intent();
                            intent.putExtra("id", id);
                            setResult(1, intent);
                            finish();
                        } else {
                            ToastUtil.show(R.string.shanchushb);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // The cast assumes the extra is a DataBean; a missing extra yields null and is handled
        // below.
        itemData = (ScaleHisListData.ResultDataBean.DataBean) getIntent().getSerializableExtra(ITEMDATD);
        // Without a record nothing can be shown, so the screen closes and returns early instead of
        // dereferencing null in the formatting calls.
        if (itemData == null) {
            finish();
            return;
        }
        // The unit mode is read once and applied to every mass value below (weight, muscle mass,
        // bone mass, bone mineral) so they all use the same unit.
        int kgModel = PsUtils.getKgUnitModel();
        // The record's test date string is parsed into a Date, and its epoch milliseconds are then
        // formatted for display with the app's own TimeUtils, which differs from the imported sdks
        // TimeUtils.
        ViewUtils.setTextViewStr(hostory_d_time_tv, com.peldadex.bwell.utils.TimeUtils.formatDate_nyr_shf(this,
                TimeUtils.parseFormatter1Time(itemData.getTestDate()).getTime()));
        ViewUtils.setTextViewStr(hostory_weight_tv, PsUtils.getKgDisStr((float) itemData.getWeight(), kgModel, true));
        ViewUtils.setTextViewStr(hostory_bmi_tv, PsUtils.getComDisStr2((float) itemData.getBmi(), null));
        ViewUtils.setTextViewStr(hostory_bodyfatpercentage_tv, PsUtils.getComDisStr((float) itemData.getAdiposeRate(), "%"));
        //基础代谢
        ViewUtils.setTextViewStr(hostory_bmr_tv, PsUtils.getComDisStr2(itemData.getBmr(), "kcal/d"));
        //内脏脂肪
        ViewUtils.setTextViewStr(hostory_vfl_tv, PsUtils.getComDisStr((float) itemData.getVisceralFat(), ""));
        //肌肉量
        ViewUtils.setTextViewStr(hostory_musclemass_tv, PsUtils.getKgDisStr((float) itemData.getMuscleQuantity(), kgModel, true));
        //骨量
        ViewUtils.setTextViewStr(hostory_bonemincontent_tv, PsUtils.getKgDisStr((float) itemData.getBoneMass(), kgModel, true));
        //蛋白率
        ViewUtils.setTextViewStr(hostory_protein_tv, PsUtils.getComDisStr((float) itemData.getProtein(), "%"));
        //含水量
        ViewUtils.setTextViewStr(hostory_bodywaterpercentage_tv, PsUtils.getComDisStr((float) itemData.getMoisture(), "%"));
        //骨矿物质
        ViewUtils.setTextViewStr(hostory_skeletal_tv, PsUtils.getKgDisStr((float) itemData.getBoneMineralContent(), kgModel, true));
        //身体得分
        ViewUtils.setTextViewStr(hostory_bodysore_tv, PsUtils.getComDisStr2(itemData.getBodySocre(), ""));
        //心率
        ViewUtils.setTextViewStr(hostory_heartrate_tv, PsUtils.getComDisStr2(itemData.getHeartRate(), "bpm"));
        //体年龄
        ViewUtils.setTextViewStr(hostory_bodyage_tv, PsUtils.getComDisStr2(itemData.getPhysicalAge(), ""));
    }

    /**
     * Looks up every view in the layout from loadLayoutById; an id missing from that layout leaves
     * its field null.
     */
    private void bindViews() {
        top_iv = (ImageView) findViewById(R.id.top_iv);
        top_tv1 = (TextView) findViewById(R.id.top_tv1);
        top_iv2 = (ImageView) findViewById(R.id.top_iv2);
        hostory_d_time_tv = (TextView) findViewById(R.id.hostory_d_time_tv);
        hostory_weight_tv = (TextView) findViewById(R.id.hostory_weight_tv);
        hostory_bmi_tv = (TextView) findViewById(R.id.hostory_bmi_tv);
        hostory_bodyfatpercentage_tv = (TextView) findViewById(R.id.hostory_bodyfatpercentage_tv);
        hostory_bmr_tv = (TextView) findViewById(R.id.hostory_bmr_tv);
        hostory_vfl_tv = (TextView) findViewById(R.id.hostory_vfl_tv);
        hostory_musclemass_tv = (TextView) findViewById(R.id.hostory_musclemass_tv);
        hostory_bonemincontent_tv = (TextView) findViewById(R.id.hostory_bonemincontent_tv);
        hostory_protein_tv = (TextView) findViewById(R.id.hostory_protein_tv);
        hostory_bodywaterpercentage_tv = (TextView) findViewById(R.id.hostory_bodywaterpercentage_tv);
        hostory_skeletal_tv = (TextView) findViewById(R.id.hostory_skeletal_tv);
        hostory_bodysore_tv = (TextView) findViewById(R.id.hostory_bodysore_tv);
        hostory_bodyage_tv = (TextView) findViewById(R.id.hostory_bodyage_tv);
        hostory_heartrate_tv = (TextView) findViewById(R.id.hostory_heartrate_tv);
    }
}
