/*
 * Runs a headless, three-level province, city and area picker for a SelectAddressListener.
 * Provinces are fetched through ProvinceCityViewModel when the view is set up or selectAddress is
 * called, and their arrival opens a Selector in a SelectAddressDialog. Choosing a province makes
 * the selector ask for grade 1, which stores its receiver and fetches cities; these are forwarded
 * once cityAndAreaResult fires. Grade 2 is served from the cached city list. Each selection
 * updates the stored names and ids, and dismissing the dialog reports them to the listener.
 */
package com.obvelio.business.weight.addresselection

import android.view.View
import com.obvelio.business.R
import com.obvelio.business.domain.req.ProvinceCityReq
import com.obvelio.business.domain.resp.Citylist
import com.obvelio.business.domain.resp.ProvinceCityRespItem
import com.obvelio.business.mvvm.viewmodel.ProvinceCityViewModel
import com.obvelio.lib_core.base.fragment.BaseMvvmFragment

class SelectAddressFragment : BaseMvvmFragment<ProvinceCityViewModel>() {

    private var listener: SelectAddressListener? = null
    private var provinceData: List<ProvinceCityRespItem>? = null
    private var cityAndAreaData: List<Citylist>? = null
    /**
     * Set false when a city fetch starts and true when the city result is read through dataCity.
     * Grade 2 requests send districts only while it is true, so a district list is never offered
     * before the matching cities have arrived.
     */
    @Volatile
    private var isGetCity = false
    /**
     * Receiver of the pending grade 1 request, held so that the asynchronous city result can be
     * delivered to it; it is replaced on each new grade 1 request.
     */
    private var receiver: DataProvider.DataReceiver? = null
    private var bottomDialog: SelectAddressDialog? = null
    /**
     * One request object is shared by both fetches: a null name asks for provinces, and a province
     * name asks for that province's cities and areas.
     */
    private val req: ProvinceCityReq by lazy {
        ProvinceCityReq(null)
    }
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null
    /**
     * -1 marks no selection at that level; real ids come from ISelectAble.itemId.
     */
    private var provinceId = -1
    private var cityId = -1
    private var areaId = -1

    private fun setOnSelectAddressListener(listener: SelectAddressListener?) {
        this.listener = listener
    }

    override fun initView(mRootView: View) {
        requestProvinceData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_empty_placeholder
    }

    private fun requestProvinceData() {
        showLoadingDialog()
        // The shared request may still hold a province name from a city fetch, so it is cleared
        // before provinces are asked for again.
        req.name = null
        mViewModel.getProvince(req)
    }

    fun selectAddress(listener: SelectAddressListener?) {
        setOnSelectAddressListener(listener)
        requestProvinceData()
    }

    override fun initObserver() {
        // Each province result replaces the cache and opens a new dialog.
        mViewModel.provinceResult.observe(this) {
            hideLoadingDialog()
            provinceData = it
            showDialog()
        }
        mViewModel.cityAndAreaResult.observe(this) {
            // Only the first item of the result is read, taking its city list. An empty result
            // gives an empty list, and a null result clears the cache.
            cityAndAreaData = if (it != null) {
                if (it.isNotEmpty()) {
                    it[0].citylist
                } else {
                    ArrayList()
                }
            } else {
                null
            }
            // Reading dataCity also sets isGetCity, which unlocks grade 2 requests; with no
            // pending receiver the cities are cached but not sent.
            receiver?.send(dataCity)
        }
    }

    private fun showDialog() {
        val selector = Selector<ISelectAble>(mContext, 3)
        selector.setDataProvider(object : DataProvider {
            override fun provideData(currentGrade: Int, clickedIndex: Int, receiver: DataProvider.DataReceiver) {
                when (currentGrade) {
                    0 -> {
                        receiver.send(dataProvince)
                    }
                    1 -> {
                        // Cities arrive asynchronously; the receiver is kept until the result is observed
                        this@SelectAddressFragment.receiver = receiver
                        isGetCity = false
                        getCityAndArea(clickedIndex)
                    }
                    2 -> {
                        // Here clickedIndex is the city position; for example, with 3 cities,
                        // index 3 gives an empty list and nothing is sent.
                        val data: List<ISelectAble?> = dataArea(clickedIndex)
                        if (isGetCity) {
                            if (data.isNotEmpty()) {
                                receiver.send(data)
                            }
                        }
                    }
                }
                selector.setCloseButtonVisibility(false)
            }
        })
        selector.setSelectedListener(object : SelectedListener {
            override fun onAddressSelected(selectAbles: ArrayList<ISelectAble?>?) {
                if (selectAbles != null) {
                    if (selectAbles.size > 0) {
                        // Index 0, 1 and 2 map to province, city and area. A new province clears
                        // the city and area of an earlier selection; null entries keep the
                        // previous values.
                        for ((index, iSelectAble) in selectAbles.withIndex()) {
                            if (iSelectAble != null) {
                                when (index) {
                                    0 -> {
                                        province = iSelectAble.nameStr
                                        provinceId = iSelectAble.itemId
                                        city = null
                                        cityId = -1
                                        area = null
                                        areaId = -1
                                    }
                                    1 -> {
                                        city = iSelectAble.nameStr
                                        cityId = iSelectAble.itemId
                                    }
                                    2 -> {
                                        area = iSelectAble.nameStr
                                        areaId = iSelectAble.itemId
                                    }
                                }
                            }
                        }
                    }
                }
                selector.setCloseButtonVisibility(true)
            }

            override fun onDialogDisMiss() {
                // Runs on every dismiss. Dismissed before any choice, it reports the earlier
                // selection again.
                listener?.onSelect(province, provinceId, city, cityId, area, areaId)
                dismissSelectAddressDialog()
            }
        })
        bottomDialog = SelectAddressDialog(selector)
        bottomDialog?.show(childFragmentManager)
    }

    private fun dismissSelectAddressDialog() {
        // Only a dialog that is still attached is dismissed, and state loss is allowed so the call
        // does not fail after the host saved its state.
        if (null != bottomDialog) {
            if (!bottomDialog!!.isDetached) {
                bottomDialog?.dismissAllowingStateLoss()
            }
        }
    }

    private fun getCityAndArea(provinceIndex: Int) {
        provinceData?.let {
            // provinceIndex is the clicked province's position in the cached list; a null name
            // sends no request and leaves the receiver waiting.
            val provinceName = it[provinceIndex]?.name
            if (provinceName != null) {
                req.name = provinceName
                mViewModel.getCityAndArea(req)
            }
        }
    }

    private val dataProvince: List<ISelectAble>
        get() {
            return provinceData ?: ArrayList()
        }

    private val dataCity: List<ISelectAble>
        get() {
            if (!isGetCity) {
                isGetCity = true
            }
            return cityAndAreaData ?: ArrayList()
        }

    private fun dataArea(position: Int): List<ISelectAble> {
        cityAndAreaData?.let {
            val size = it.size
            return if (position < 0 || size <= position) {
                ArrayList()
            } else {
                it[position].districtlist ?: ArrayList()
            }
        }
        return ArrayList()
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: SelectAddressListener?): SelectAddressFragment {
            val fragment = SelectAddressFragment()
            fragment.setOnSelectAddressListener(listener)
            return fragment
        }
    }
}
