/*
 * Wraps an inflated layout with a form child and a top child, and acts as the single entry point
 * for both. Data, selection index and both listeners go to the form child, and the unit mode goes
 * to the top child. Each forwarding method silently does nothing when its child was not found in
 * the layout. Public static fields hold the layout weights, the Y-axis labels in two scales and
 * the normal temperature bounds.
 */
package com.peldadex.bwell.ui.view.temview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldadex.bwell.R;
import com.peldadex.bwell.utils.DipUtil;

import java.util.List;

public class TemHisChartView extends RelativeLayout{
    private TemHisChartViewForm mTemHisChartViewForm;
    private TemHisChartViewTop mTemHisChartViewTop;
    public static final float TopHeightWeight = 0.03f;
    public static final float ButtomHeightWeight = 0.12f;
    /**
     * Not final: every constructor overwrites it through initView, so the most recently created
     * instance's screen density sets it for all instances.
     */
    public static float ItemIntervalWeight;
    public static final int EdgeIntervalNum = 2;
    /**
     * Nine labels one degree apart, from 33.5 to 41.5.
     */
    public static final String[] Y_ITEMS_C = {"33.5", "34.5", "35.5", "36.5", "37.5", "38.5", "39.5", "40.5", "41.5"};
    /**
     * Each entry is the Celsius label at the same position converted by C × 1.8 + 32, e.g. 33.5 →
     * 92.3 and 36.5 → 97.7.
     */
    public static final String[] Y_ITEMS_F = {"92.3", "94.1", "95.9", "97.7", "99.5", "101.3", "103.1", "104.9", "106.7"};

    /**
     * Mutable static bounds, so a change applies to every instance.
     */
    public static float normalMinTem = 36.0f, normalMaxTem = 37.4f;

    public TemHisChartView(Context context) {
        this(context, null);
    }

    public TemHisChartView(Context context, AttributeSet attrs) {
        // The constructors chain down to the three-argument one, so initView runs exactly once per
        // instance.
        this(context, attrs, 0);
    }

    public TemHisChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(getContext());
    }


    //初始化布局和子控件
    private void initView(Context context) {
        // Converts 70 dp to pixels for the current screen density.
        ItemIntervalWeight = DipUtil.dip2px(getContext(), 70);
        // Passing this view as the root attaches the inflated children directly to it. The lookups
        // below cast by id, so the layout must declare these exact view types.
        View mView = View.inflate(context, R.layout.temhischartview, TemHisChartView.this);
        mTemHisChartViewForm = (TemHisChartViewForm) mView.findViewById(R.id.temhischartviewform);
        mTemHisChartViewTop = (TemHisChartViewTop) mView.findViewById(R.id.temhischartviewtop);
    }

    /**
     * 设置数据，会重置xInit等信息
     *
     * @param datas
     * @param selectIndex
     */
    public void setDatas(List<ItemBean> datas, int selectIndex) {
        if (mTemHisChartViewForm != null) {
            // The data is set before the selection index.
            mTemHisChartViewForm.setDatas(datas);
            mTemHisChartViewForm.setSelectIndex(selectIndex);
        }
    }

    /**
     * 在集合头部添加数据,不会影响xInit但是会影响xInitMax
     * @param datas
     */
    public void addDatas(List<ItemBean> datas) {
        if (mTemHisChartViewForm != null) {
            mTemHisChartViewForm.addDatas(datas);
        }
    }

    public ItemBean getSelectItem() {
        if (mTemHisChartViewForm != null) {
            return mTemHisChartViewForm.getSelectItem();
        }
        // Returns null when the form child is absent.
        return null;
    }

    public void setUnitModel(int unitModel) {
        if (mTemHisChartViewTop != null) {
            mTemHisChartViewTop.setUnitModel(unitModel);
        }
    }

    public void setSelect(int selecIndex) {
        if (mTemHisChartViewForm != null) {
            mTemHisChartViewForm.setSelectIndex(selecIndex);
        }
    }


    //体温值改变的监听
    public void setItemSelectListener(ItemSelectListener mItemSelectListener) {
        if (mTemHisChartViewForm != null) {
            mTemHisChartViewForm.setItemSelectListener(mItemSelectListener);
        }

    }

    //加载更多数据的回调
    public void setLeftRightScorllListener(TemHisChartViewForm.LeftRightScorllListener mLeftRightScorllListener) {
        if (mTemHisChartViewForm != null) {
            mTemHisChartViewForm.setLeftRightScorllListener(mLeftRightScorllListener);
        }
    }

    //体温值改变的监听
    public interface ItemSelectListener {
        void selectChange(int selectItemIndex, ItemBean itemBean);
    }


    public static class ItemBean{
        public int index;
        public float value;
        public String date;
        public String time;
        public int itemTotalNum;//总共的item数目
        public int tempType;//体温类型
        public String testDate;//测量体温的时间

        @Override
        public String toString() {
            return "ItemBean{" +
                    "index=" + index +
                    ", value=" + value +
                    ", date='" + date + '\'' +
                    ", time='" + time + '\'' +
                    ", itemTotalNum=" + itemTotalNum +
                    ", tempType=" + tempType +
                    ", testDate='" + testDate + '\'' +
                    '}';
        }
    }

}
