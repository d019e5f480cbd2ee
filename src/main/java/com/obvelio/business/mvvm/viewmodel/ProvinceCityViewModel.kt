/*
 * Loads address entries from one repository endpoint for two pickers. getProvince and
 * getCityAndArea send the same getsysaddress call and differ only in which LiveData receives the
 * result. The caller's request decides which level is fetched.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.domain.req.ProvinceCityReq
import com.obvelio.business.domain.resp.ProvinceCityRespItem
import com.obvelio.business.mvvm.repository.ProvinceCityRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class ProvinceCityViewModel : BaseViewModel() {


    private val provinceCityRepository by lazy {
        ProvinceCityRepository()
    }

    val provinceResult = MutableLiveData<ArrayList<ProvinceCityRespItem>?>()

    /**
     * Kept separate from provinceResult, so loading cities and areas never overwrites the province
     * list.
     */
    val cityAndAreaResult = MutableLiveData<ArrayList<ProvinceCityRespItem>?>()

    fun getProvince(req: ProvinceCityReq) {
        launchOnUI {
            val resp = provinceCityRepository.getsysaddress(req)
            provinceResult.value = resp.fetchData()
        }
    }

    fun getCityAndArea(req: ProvinceCityReq) {
        launchOnUI {
            val resp = provinceCityRepository.getsysaddress(req)
            cityAndAreaResult.value = resp.fetchData()
        }
    }


}
