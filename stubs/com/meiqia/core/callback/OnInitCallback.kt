// Stand-in for the MeiQia customer-service SDK (not served): the init callback.
package com.meiqia.core.callback

interface OnInitCallback {
    fun onSuccess(msg: String)

    fun onFailure(code: Int, msg: String?)
}
