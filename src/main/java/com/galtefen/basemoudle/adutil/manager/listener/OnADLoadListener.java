/*
 * The ad helpers format the error text as adLoad>>>>>onError>>>>>>code：message.
 */
package com.galtefen.basemoudle.adutil.manager.listener;

/**
 * 广告加载回调：失败必须处理，成功（广告已展示）按需覆盖
 */
public abstract class OnADLoadListener {

    public abstract void onError(String msg);

    public void onSuccess() {
    }
}
