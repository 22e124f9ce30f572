/*
 * Callbacks through which a temperature device reports unit and mode changes, measurement results,
 * errors, its version, end of history data and power-off.
 */
package com.peldadex.sdks.interfaces.tem;

import com.peldadex.sdks.bean.tem.TemMesureResult;

public interface ITemMesureResult {
	public void setUnitSuccess();
	/**
	 * Reports a failure as an integer code plus a text description.
	 */
	public void error(int msg, String error);
	//非接触 额温枪 接收到的温度值
	public void mesureOfficeResult(TemMesureResult temMesureResult);
	//电子体温计 测量结果回掉函数
	public void mesureResult(TemMesureResult temMesureResult);
	public void setTemperatureModeSuccess();//切换测温模式成功
	public void getVersion(int version);
	public void getHisDataFinish();
	public void onDevicePoweroff();
}
