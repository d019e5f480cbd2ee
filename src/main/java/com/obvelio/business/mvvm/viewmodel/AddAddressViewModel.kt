/*
 * Sends address create, update, delete, set-default and lookup requests through a lazily built
 * AddressRepository inside launchOnUI blocks, then posts each result to LiveData for observers.
 * The four write calls all publish to operatorResult, and the value they post holds only a success
 * flag and the message. Details go to addressDetailsResult, and the string-based lookup goes to
 * addressResult.
 */
package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.req.AddressDetailsResp
import com.obvelio.business.domain.resp.AddAddressReq
import com.obvelio.business.domain.resp.GetAddressDetailsReq
import com.obvelio.business.domain.resp.GetAddressResp
import com.obvelio.business.domain.resp.ModifyAddressReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.repository.AddressRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class AddAddressViewModel : BaseViewModel() {


    /**
     * Created on first access, which is usually the first request method called.
     */
    val addressRepository: AddressRepository by lazy {
        AddressRepository()
    }

    /**
     * All four write methods post here, so observers see only the latest outcome.
     */
    val operatorResult = MutableLiveData<OperatorResult>()

    val addressResult = MutableLiveData<GetAddressResp>()

    val addressDetailsResult = MutableLiveData<AddressDetailsResp>()



    fun createuseraddress(req: AddAddressReq){
        launchOnUI{
            val operator = addressRepository.createuseraddress(req)
            // Only a code equal to BaseResp.CODE_SUCCESS counts as success. Any other code gives
            // OperatorResult(false, msg), which carries the same msg field, so the message reaches
            // observers in both cases.
            if (operator.code == BaseResp.CODE_SUCCESS){
                operatorResult.value= OperatorResult(true,operator.msg)
            }else{
                operatorResult.value= OperatorResult(false,operator.msg)
            }
        }
    }
    fun updateuseraddress(req: ModifyAddressReq){
        launchOnUI{
            val operator = addressRepository.updateuseraddress(req)
            if (operator.code == BaseResp.CODE_SUCCESS){
                operatorResult.value= OperatorResult(true,operator.msg)
            }else{
                operatorResult.value= OperatorResult(false,operator.msg)
            }
        }
    }

    fun deleteuseraddress(req: GetAddressDetailsReq){
        launchOnUI{
            val operator = addressRepository.deleteuseraddress(req)
            if (operator.code == BaseResp.CODE_SUCCESS){
                operatorResult.value= OperatorResult(true,operator.msg)
            }else{
                operatorResult.value= OperatorResult(false,operator.msg)
            }
        }
    }
    fun setdefaultaddress(req: GetAddressDetailsReq)
    {
        launchOnUI{
            val operator = addressRepository.setdefaultaddress(req)
            if (operator.code == BaseResp.CODE_SUCCESS){
                operatorResult.value= OperatorResult(true,operator.msg)
            }else{
                operatorResult.value= OperatorResult(false,operator.msg)
            }
        }
    }
    fun getuseraddressinfo(req: GetAddressDetailsReq)
    {
        launchOnUI{
            // Unlike the write methods, this does not check the response code. The response's data
            // is posted as it is.
            addressDetailsResult.value = addressRepository.getuseraddressinfo(req).data

        }
    }

    fun getaddress(req: String){
        launchOnUI{
            // Posts the result of fetchData() rather than the raw data field.
            addressResult.value = addressRepository.getaddress(req).fetchData()
        }
    }
}
