/*
 * Loads express company and warehouse lists into separate LiveData fields. Each loader starts its
 * own launchOnUI coroutine and writes its fetchData result straight into its field, so the loaders
 * can run in any order and do not depend on each other.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.domain.resp.WarehouseListResp
import com.obvelio.business.mvvm.repository.ExpressWarehouseRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class ExpressWarehouseListViewModel : BaseViewModel() {
    private val respository by lazy { ExpressWarehouseRepository() }
    /**
     * Nothing in this class sets operatorResult.
     */
    val operatorResult = MutableLiveData<OperatorResult?>()
    val expressResult = MutableLiveData<List<String>?>() //用于快递公司列表
    val warehouseInputResult = MutableLiveData<List<WarehouseListResp>?>()//用于接收入参仓库信息
    val warehouseOutputResult = MutableLiveData<List<WarehouseListResp>?>() //出参仓库信息
    fun getexpresslist() {
        launchOnUI {
            // Null from fetchData is published as is, so observers must handle a null list.
            expressResult.value = respository.getexpresslist().fetchData()

        }

    }

    fun warehouseinputlist() {
        launchOnUI {
            warehouseInputResult.value = respository.warehouselist().fetchData()
        }
    }

    /**
     * Both arguments may be null and are passed to the repository unchanged.
     */
    fun warehouseoutputlist(productid: Int?, type: Int?) {
        launchOnUI {
            warehouseOutputResult.value =
                respository.getwarehouseid(productid, type).fetchData()
        }
    }
}
