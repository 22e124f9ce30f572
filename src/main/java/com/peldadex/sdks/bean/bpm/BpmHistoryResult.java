/*
 * A blood pressure reading plus its position in a history transfer; toString appends index over
 * total, for example 3/10.
 */
package com.peldadex.sdks.bean.bpm;

/**
 * 血压计历史记录
 */
public class BpmHistoryResult extends BpmMesureResult {
    // 总条数
    public int zongNum;
    // 当前第几条
    public int indexNum;
    // 是否最后一条
    public boolean isExitHistory;

    public void setExitHistory(boolean exitHistory) {
        isExitHistory = exitHistory;
    }

    @Override
    public String toString() {
        return super.toString() + " " + indexNum + "/" + zongNum;
    }
}
