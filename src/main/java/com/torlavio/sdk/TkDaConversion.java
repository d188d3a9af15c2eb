/*
 * Adapts generic IAction event calls to the ThinkingData reporter. Constructing it starts
 * TkDaConversionSDK. buy, purchase, levelUp, task and the two custom event methods read named
 * values and forward them to that singleton. register, login, createRole and enterGame report
 * nothing.
 */
package com.torlavio.sdk;

import android.app.Activity;

import org.json.JSONObject;

/*******************************
 * 功能：接收事件调用，转发给 ThinkingData 进行对应事件的处理
 *******************************
 */
public class TkDaConversion implements IAction {
	
	/**
	 * The Activity is unused: initSDK takes its context from MARSDK's application and does nothing
	 * if that application is null.
	 */
	public TkDaConversion(Activity context) {
		TkDaConversionSDK.getInstance().initSDK();
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		// Claims every method name, including those whose bodies here are empty.
		return true;
	}

	@Override
	public void register(SDKParams params) {
	}

	@Override
	public void login(SDKParams params) {

	}

	@Override
	public void buy(SDKParams params) {
		String item = params.getString("targetID");
		int num = params.getInt("targetCount");
		// The int amount widens to buy's double virtualCurrencyAmount parameter.
		int costAmount = params.getInt("amount");
		TkDaConversionSDK.getInstance().buy(item,num,costAmount);
	}

	@Override
	public void purchase(SDKParams params) {
		int money = params.getInt("price");
		int num = params.getInt("productCount");
		TkDaConversionSDK.getInstance().pay(money,num);
	}

	@Override
	public void createRole(SDKParams params) {

	}

	@Override
	public void enterGame(SDKParams params) {

	}

	@Override
	public void levelUp(SDKParams params) {
		int levelup = params.getInt("levelup");
		TkDaConversionSDK.getInstance().levelup(levelup);
	}

	@Override
	public void task(SDKParams params) {
		// Only the first key found is reported, checked in the order start, fail, finish, so
		// params holding both startLevel and finishLevel report only the start.
		if(params.contains("startLevel")){
			String level = params.getString("startLevel");
			TkDaConversionSDK.getInstance().startLevel(level);
		}else if(params.contains("failLevel")){
			String level = params.getString("failLevel");
			TkDaConversionSDK.getInstance().failLevel(level);
		}else if(params.contains("finishLevel")){
			String level = params.getString("finishLevel");
			TkDaConversionSDK.getInstance().finishLevel(level);
		}
	}

	@Override
	public void customEvent(String eventName, SDKParams params) {
		TkDaConversionSDK.getInstance().customEvent(eventName,params.getConfings());
    }

    @Override
    public void reportEvent(String eventName, JSONObject params) {
        TkDaConversionSDK.getInstance().customEvent(eventName,params);
    }
}
