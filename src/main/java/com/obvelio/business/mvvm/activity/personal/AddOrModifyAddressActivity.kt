/*
 * Creates a new delivery address or edits and deletes an existing one, with the "id" extra
 * choosing the mode: 0 means create, any other value names a stored address. initView reads the id
 * and wires the clicks, initData fetches the stored address, and initObserver fills the form from
 * that fetch or from pasted-text recognition. The region is kept in mProvince, mCity and mArea,
 * which the picker and both observers write and the save validation reads. Every create, update or
 * delete reply goes through operatorResult, which on success broadcasts a list refresh and closes
 * the screen.
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.obvelio.business.R
import com.obvelio.business.common.dialog.CommonConfirmDialog
import com.obvelio.business.domain.req.AddressDetailsResp
import com.obvelio.business.domain.resp.AddAddressReq
import com.obvelio.business.domain.resp.GetAddressDetailsReq
import com.obvelio.business.domain.resp.GetAddressResp
import com.obvelio.business.domain.resp.ModifyAddressReq
import com.obvelio.business.domain.resp.OperatorResult
import com.obvelio.business.mvvm.viewmodel.AddAddressViewModel
import com.obvelio.business.weight.addresselection.SelectAddressHelper
import com.obvelio.business.weight.addresselection.SelectAddressListener
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.util.CharUtils
import com.obvelio.lib_core.util.ToastUtils

/**
 * A single onClick serves the five views registered in initView and dispatches on the view id.
 */
class AddOrModifyAddressActivity : BaseMvvmActivity<AddAddressViewModel>(),
    View.OnClickListener {

    companion object {
        @JvmStatic
        fun start(context: Context, id: Int) {
            val starter = Intent(context, AddOrModifyAddressActivity::class.java)
            starter.putExtra("id", id)
            context.startActivity(starter)
        }
    }

    /**
     * Region parts are held apart from the tvArea label, and the save checks these fields rather
     * than the label text, so the label alone never satisfies validation.
     */
    var mProvince: String = ""
    var mCity: String = ""
    var mArea: String = ""
    /**
     * Set once in initView; 0 selects create on save, and a positive value also triggers the
     * details fetch in initData.
     */
    var id: Int = 0

    override fun initView() {
        // A launch without the extra falls back to 0, which is create mode.
        id = intent.getIntExtra("id", 0)
        if (id == 0) {
            setTitle("新建收货地址")
        } else {
            setTitle("地址详情")
            setRightText("删除")
            // Delete is offered only for an existing address, and only after the confirm dialog's
            // right button is pressed.
            tvTitleRight.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    CommonConfirmDialog.newInstance("提示", "确认删除吗？", "取消", "确认")
                        .setOnRightClickListener(object : CommonConfirmDialog.OnRightClickListener {
                            override fun onClick(view: View) {
                                // The reply arrives through operatorResult, the same path as save,
                                // so a successful delete also refreshes the list and closes the
                                // screen.
                                mViewModel.deleteuseraddress(GetAddressDetailsReq(id))
                            }
                        })
                        .show(
                            mContext.supportFragmentManager,
                            ""
                        )

                }
            })
        }
        findViewById<TextView>(R.id.tvArea).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_open_copy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_discern).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clear).setOnClickListener(this)
        findViewById<TextView>(R.id.btnSave).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }

    override fun initData() {
        if (id > 0) {
            // The reply is delivered to the addressDetailsResult observer, which fills the form.
            mViewModel.getuseraddressinfo(GetAddressDetailsReq(id))
        }
    }

    override fun initObserver() {
        // Create, update and delete all report here. On failure the screen stays open with the
        // input untouched, so the user can retry.
        mViewModel.operatorResult.observe(this, Observer<OperatorResult> {
            if (it.success) {
                ToastUtils.success(getString(R.string.operator_success))
                // AddressManagerListActivity registers this key and reloads on any post, so the
                // empty payload is ignored there.
                LiveEventBus.get<Any>("REFRESH_ADDRESS_LIST_ACTIVITY").post("")
                finish()
            } else {
                ToastUtils.error(getString(R.string.operator_error))
            }
        })
        // A null result leaves the form as it is. isdefault equal to 1 turns the switch on, and
        // any other value turns it off.
        mViewModel.addressDetailsResult.observe(this, Observer<AddressDetailsResp> {
            it?.let {
                findViewById<EditText>(R.id.etReceiver).setText(it.consignee)
                findViewById<EditText>(R.id.etPhone).setText(it.mobile)
                findViewById<TextView>(R.id.tvArea)
                    .setText("${it.province}-${it.city}-${it.area}")
                findViewById<EditText>(R.id.etLocation).setText(it.address)
                val switchBtn = findViewById<SwitchCompat>(R.id.switchBtn)
                switchBtn.isChecked = it.isdefault == 1
                mProvince = it.province
                mCity = it.city
                mArea = it.area
            }
        })

        // Recognition overwrites the receiver, phone, detail and region but leaves the default
        // switch alone. The county becomes the area, so province P, city C and county D give the
        // label "P-C-D" and mArea = D.
        mViewModel.addressResult.observe(this, Observer<GetAddressResp> {
            findViewById<EditText>(R.id.etLocation).setText(it.address)
            findViewById<EditText>(R.id.etPhone).setText(it.mobile)
            findViewById<EditText>(R.id.etReceiver).setText(it.consignee)
            findViewById<TextView>(R.id.tvArea)
                .setText("${it.province}-${it.city}-${it.county}")
            mProvince = it.province
            mCity = it.city
            mArea = it.county
        })
    }

    // Whether the paste-to-recognize panel is expanded
    var isOpen: Boolean = false
    /**
     * A null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvArea -> {
                SelectAddressHelper.init()
                    .selectAddress(this, object : SelectAddressListener {
                        override fun onSelect(
                            provinceName: String?,
                            provinceId: Int,
                            cityName: String?,
                            cityId: Int,
                            areaName: String?,
                            areaId: Int
                        ) {
                            val tvArea = findViewById<TextView>(R.id.tvArea)
                            // Closed before any pick, the label and the region stay as they were. A
                            // level a pick left out (a city without districts) is empty in the label
                            // and in the stored fields alike, so the save asks for it.
                            provinceName?.let {
                                tvArea.setText("$it-${cityName.orEmpty()}-${areaName.orEmpty()}")
                                mProvince = it
                                mCity = cityName.orEmpty()
                                mArea = areaName.orEmpty()
                            }
                        }
                    })
            }
            R.id.tv_open_copy -> {
                // isOpen starts false, so the first tap shows the paste panel and the next one
                // hides it.
                if (isOpen) {
                    findViewById<ConstraintLayout>(R.id.cl_copy).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_copy).visibility = View.VISIBLE
                }
                isOpen = !isOpen
            }
            R.id.tv_clear -> {
                // Only the paste box is emptied; fields already filled by recognition keep their
                // values.
                val etAddressContent = findViewById<EditText>(R.id.et_address_content)
                etAddressContent.setText("")
            }
            R.id.tv_discern -> {
                val etAddressContent = findViewById<EditText>(R.id.et_address_content)
                val address: String = etAddressContent.text.toString()
                // Only empty text is rejected, so whitespace-only text is still sent for
                // recognition.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.normal("请粘贴要识别地址")
                } else {
                    mViewModel.getaddress(address)
                }
            }
            // The checks run in a fixed order (receiver, phone, region, detail, then emoji in the
            // receiver and in the detail) and stop at the first failure, so only one toast shows
            // at a time. The phone is checked only for being empty.
            R.id.btnSave -> {
                val etReceiver = findViewById<EditText>(R.id.etReceiver)
                val receiver: String = etReceiver.text.toString()
                val etPhone = findViewById<EditText>(R.id.etPhone)
                val phone: String = etPhone.text.toString()
                val etLocation = findViewById<EditText>(R.id.etLocation)
                val location: String = etLocation.text.toString()
                val switchBtn = findViewById<SwitchCompat>(R.id.switchBtn)
                // The switch state is sent as 1 or 0.
                val isDefault = if (switchBtn.isChecked) 1 else 0

                if (TextUtils.isEmpty(receiver)) {
                    ToastUtils.normal("请填写收货人")
                    return
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.normal("请填写手机号")
                    return
                }
                if (TextUtils.isEmpty(mProvince)
                    || TextUtils.isEmpty(mCity)
                    || TextUtils.isEmpty(mArea)
                ) {
                    ToastUtils.normal("请选择省市区")
                    return
                }
                if (TextUtils.isEmpty(location)) {
                    ToastUtils.normal("请填写详细地址")
                    return
                }
                if (CharUtils.containsEmoji(receiver)) {
                    ToastUtils.normal("收货人不能包含表情")
                    return
                }
                if (CharUtils.containsEmoji(location)) {
                    ToastUtils.normal("地址不能包含表情")
                    return
                }
                // The same validated values go out either as a new address or as an update
                // carrying the stored id.
                if (id == 0) {
                    mViewModel.createuseraddress(
                        AddAddressReq(
                            location, mArea, mCity, receiver, isDefault, "", phone, mProvince
                        )
                    )
                } else {
                    mViewModel.updateuseraddress(
                        ModifyAddressReq(
                            location,
                            mArea,
                            mCity,
                            receiver,
                            id,
                            isDefault,
                            "",
                            phone,
                            mProvince
                        )
                    )
                }
            }
        }
    }
}
