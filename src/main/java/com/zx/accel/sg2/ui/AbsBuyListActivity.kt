/*
 * Base for the purchase-list screen: onCreate builds the loading dialog, loadBuyList shows it and
 * sends a "buy_list" request, and the result goes either to showBuyList or to a toast.
 */
package com.zx.accel.sg2.ui

import android.os.Bundle
import app.dialog.LoadingDialog
import app.request.ApiRequest
import toast.ToastHelper

abstract class AbsBuyListActivity : SuperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = LoadingDialog.Builder(this).setTitle("正在加载").build()
    }

    override fun onSuccess(action: String, response: String) {
        // The action is not checked, so any successful request passes its response to showBuyList.
        loadingDialog?.dismiss()
        showBuyList(response)
    }

    override fun onError(action: String, error: String, errorCode: Int) {
        ToastHelper.show(this, error)
        loadingDialog?.dismiss()
    }

    fun loadBuyList() {
        loadingDialog?.show()
        ApiRequest("buy_list", this, getAppId(), getChannel(), this).execute(this)
    }

    abstract fun showBuyList(response: String)
}
