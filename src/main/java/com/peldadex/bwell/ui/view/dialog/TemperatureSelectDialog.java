/*
 * Shows a bottom-anchored picker dialog for a temperature with one decimal place, using two
 * wheels: whole degrees on the left and tenths on the right. The constructor builds the dialog,
 * binds its views, fills the wheel lists, sets scrolling and attaches the wheel listeners, in that
 * order. show() splits the given value into the two wheel defaults. Each wheel selection
 * recomputes selectorValue from myleft and myright. The select button reports that value, together
 * with the two indices the caller passed to show(), through ValueChange.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.view.picktime2.CustomDatePicker;
import com.peldadex.bwell.ui.view.picktime2.DatePickerView;
import com.peldadex.bwell.utils.DipUtil;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.sdks.utils.LogUtils;

import java.util.ArrayList;

public class TemperatureSelectDialog {
    private String TAG = TemperatureSelectDialog.class.getSimpleName();
    private DatePickerView year_pv, month_pv;
    private TextView month_text, tv_cancle, tv_select;
    private LinearLayout date_root_ll;
    // 选择器
    private Dialog pickerDialog;
    private Context mContext;
    private boolean isSheshidu;
    private CustomDatePicker.ICancelOkBtListener listener;
    private ArrayList<String> year, month;
    private ValueChange valueChange;
    /**
     * Text of the current left (whole degrees) and right (tenth digit) selections; show() seeds
     * them and the wheel listeners overwrite them.
     */
    private String myleft, myright;
    /**
     * Temperature currently chosen; show() seeds it and each wheel selection recomputes it, but
     * only while a ValueChange is set.
     */
    private float selectorValue;
    /**
     * Opaque to this class: stored by show() and handed back unchanged to ValueChange.change.
     */
    private int selectF_index_1, selectF_index_2;

    public interface ResultHandler {
        public void handle(String time);
    }

    /**
     * Receives the chosen temperature plus the two indices given to show().
     */
    public interface ValueChange {
        void change(float value, int selectF_index_1, int selectF_index_2);
    }

    /**
     * @param context
     * @param isSheshidu true:摄氏度；false：华氏度
     */
    public TemperatureSelectDialog(Context context, boolean isSheshidu) {
        mContext = context;
        this.isSheshidu = isSheshidu;
        // Order matters: views are looked up inside the dialog, the lists are pushed into those
        // views, and executeScroll reads the list sizes.
        initDialog();
        initView();
        initArrayList();
        executeScroll();
        addListener();
    }

    public void setBackgroundColor(int color) {
        if (date_root_ll != null) {
            date_root_ll.setBackgroundColor(color);
        }
    }

    /**
     * 选择之后重新计算选中的温度值
     **/
    private void addListener() {
        // The left wheel sets the whole part and may rebuild the right wheel's digit list, which
        // changes myright as well.
        year_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                myleft = text;
                if (valueChange != null) {
                    // Under unit model 1, the digits offered depend on the whole part. "91" offers
                    // 0–4 (91.0–91.4). "111" offers only 0 (111.0). Any other value offers 0–9
                    // with 7 preselected, so choosing 98 gives 98.7. The shared month list is
                    // cleared and refilled in place.
                    if (PsUtils.getTemUnitModel() == 1) {
                        month.clear();
                        if (text.equals("91")) {
                            for (int i = 0; i < 5; i++) {
                                month.add(i + "");
                            }
                            myright = "0";
                            month_pv.setData(month);
                            month_pv.setSelected(0);
                        } else if (text.equals("111")) {
                            month.add("0");
                            myright = "0";
                            month_pv.setData(month);
                            month_pv.setSelected(0);
                        } else {
                            for (int i = 0; i < 10; i++) {
                                month.add(i + "");
                            }
                            myright = "7";
                            month_pv.setData(month);
                            month_pv.setSelected(7);
                        }
                    }
                    // Example: myleft "36" and myright "5" give 36 + 5 * 1.0 / 10 = 36.5, which is
                    // then passed through NumUtils.numBaoLiuWei1.
                    selectorValue = NumUtils.numBaoLiuWei1((float) (NumUtils.string2Int(myleft) + NumUtils.string2Int(myright) * 1.0 / 10));
                    LogUtils.i(TAG, "选择的温度  左边 = " + text + "    selectorValue = " + selectorValue + "    selectF_index_1 = " + selectF_index_1 + "   selectF_index_2 = " + selectF_index_2);
                }
            }
        });
        // The right wheel only replaces the tenth digit; the whole part stays as last selected or
        // as seeded by show().
        month_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                myright = text;
                if (valueChange != null) {
                    selectorValue = NumUtils.numBaoLiuWei1((float) (NumUtils.string2Int(myleft) + NumUtils.string2Int(myright) * 1.0 / 10));
                    LogUtils.i(TAG, "选择的温度  右边 = " + text + "   selectorValue = " + selectorValue + "    selectF_index_1 = " + selectF_index_1 + "   selectF_index_2 = " + selectF_index_2);
                }
            }
        });
    }

    private void initArrayList() {
        year = new ArrayList<>();
        month = new ArrayList<>();
        // The tenth digits 0 through 9, as strings.
        for (int i = 0; i < 10; i++) {
            month.add(i + "");
        }
        if (isSheshidu) {
            // 33 to 43 inclusive, 11 entries, for Celsius.
            for (int i = 33; i < 44; i++) {
                year.add(i + "");
            }
        } else {
            // 91 to 111 inclusive, 21 entries, for Fahrenheit.
            for (int i = 91; i < 112; i++) {
                year.add(i + "");
            }
        }
        year_pv.setData(year);
        month_pv.setData(month);
    }

    /**
     * Example: selectF 36.5 gives left = 36 and right = numBaoLiuWei0((numBaoLiuWei1(36.5) - 36) *
     * 10) = 5, so the wheels default to "36" and "5".
     */
    public void show(float selectF, int selectF_index_1, int selectF_index_2) {
        this.selectorValue = selectF;
        this.selectF_index_1 = selectF_index_1;
        this.selectF_index_2 = selectF_index_2;
        int left = (int) selectF;
        int right = NumUtils.numBaoLiuWei0((NumUtils.numBaoLiuWei1(selectF) - left) * 10);
        myleft = left + "";
        myright = right + "";
        year_pv.setInitDefault(myleft);
        month_pv.setInitDefault(myright);
        pickerDialog.show();
    }

    private void initDialog() {
        // Guarded so that the dialog is created only once; it sits at the bottom and spans the
        // window width reported by DipUtil.
        if (pickerDialog == null) {
            pickerDialog = new Dialog(mContext, R.style.dialog_style);
            pickerDialog.setCancelable(true);
            pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pickerDialog.setContentView(R.layout.custom_weigh_picker);
            WindowManager.LayoutParams params = pickerDialog.getWindow()
                    .getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = DipUtil.getWindowWidth(pickerDialog.getContext());
            pickerDialog.getWindow().setAttributes(params);
        }
    }

    private void initView() {
        year_pv = pickerDialog.findViewById(R.id.year_pv);
        month_pv = pickerDialog.findViewById(R.id.month_pv);
        month_text = (TextView) pickerDialog.findViewById(R.id.month_text);
        if (isSheshidu) {
            month_text.setText("°C");
        } else {
            month_text.setText("°F");
        }
        date_root_ll = pickerDialog.findViewById(R.id.date_root_ll);
        tv_cancle = pickerDialog.findViewById(R.id.tv_cancle);
        tv_select = pickerDialog.findViewById(R.id.tv_select);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
            }
        });
        // Dismisses first, then calls listener.ok and valueChange.change only when an
        // ICancelOkBtListener has been set, so both setters are needed for a result to arrive.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
                if (listener != null) {
                    listener.ok(pickerDialog);
                    valueChange.change(selectorValue, selectF_index_1, selectF_index_2);
                }
            }
        });
    }

    public void setListener(CustomDatePicker.ICancelOkBtListener listener) {
        this.listener = listener;
    }

    public void setValueChange(ValueChange valueChange) {
        this.valueChange = valueChange;
    }

    /**
     * A wheel scrolls only when it has more than one entry. This runs once, in the constructor, so
     * a later rebuilt right list of one entry keeps the earlier setting.
     */
    private void executeScroll() {
        year_pv.setCanScroll(year.size() > 1 ? true : false);
        month_pv.setCanScroll(month.size() > 1 ? true : false);
    }

    /**
     * Replaces any dismiss listener previously set on the picker dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (pickerDialog != null) {
            pickerDialog.setOnDismissListener(onDismissListener);
        }
    }
}
