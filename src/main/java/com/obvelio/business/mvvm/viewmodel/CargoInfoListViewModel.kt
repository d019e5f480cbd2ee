/*
 * Loads a paged cargo list and runs put-down, put-up and delete actions on single cargo items
 * through one repository. Every page load reuses the same request object, changing only its page
 * number. Each action shows loading, calls the repository in a coroutine, posts the response to
 * one shared LiveData and then hides loading.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.resp.CargoInfoReq
import com.obvelio.business.mvvm.repository.CargoInfoListRepository
import com.obvelio.lib_core.base.activity.refresh.RefreshListViewModel

class CargoInfoListViewModel : RefreshListViewModel() {

    /**
     * Public so callers can adjust the request before a load; loads here overwrite only its page
     * field.
     */
    val req by lazy {
        CargoInfoReq()
    }

    private val cargoInfoListRepository by lazy { CargoInfoListRepository() }

    /**
     * All three actions post here, so an observer cannot tell which action produced a value.
     */
    val commonResult = MutableLiveData<Any>()

    override suspend fun loadByPage(page: Int): ArrayList<Any>? {
        req.page = page
        val result = cargoInfoListRepository.getCargoInfoList(req).fetchData()
        // A null result passes this nullable cast and gives a null list.
        val pageResp = result as BaseListResp.BasePageResp<Any>?
        val list = pageResp?.list
        hideLoading()
        return list
    }

    fun putDownCargo(id: String) {
        showLoading()
        launchOnUI {
            val result = cargoInfoListRepository.putDownCargo(id)
            result.fetchData {
                commonResult.value = it
            }
            hideLoading()
        }
    }

    fun putUpCargo(id: String) {
        showLoading()
        launchOnUI {
            val result = cargoInfoListRepository.putUpCargo(id)
            result.fetchData {
                commonResult.value = it
            }
            hideLoading()
        }
    }

    fun cargoDelete(id: String) {
        showLoading()
        launchOnUI {
            val result = cargoInfoListRepository.cargoDelete(id)
            result.fetchData {
                commonResult.value = it
            }
            hideLoading()
        }
    }
}
