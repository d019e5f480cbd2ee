package com.obvelio.business.weight.addresselection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvelio.business.R
import com.obvelio.lib_core.adapter.BaseAdapter

/**
 * Picker of deep levels (province, city, district): one tab per chosen level and the list of the
 * level shown. Choosing an item asks the DataProvider for the next level; choosing in the last level
 * (or reaching a level without items) ends the selection and closes the picker.
 */
class Selector<T>(private val context: Context, private val deep: Int) {

    val view: View = LayoutInflater.from(context).inflate(R.layout.layout_address_selector, null)

    private val tabs: List<TextView> = listOf(R.id.tvProvince, R.id.tvCity, R.id.tvArea)
        .map { view.findViewById<TextView>(it) }.take(deep)
    private val lists = arrayOfNulls<List<ISelectAble?>>(deep)
    private val selected = arrayOfNulls<ISelectAble>(deep)
    private var currentGrade = 0
    private var dataProvider: DataProvider? = null
    private var selectedListener: SelectedListener? = null

    /** Set by the dialog that shows this picker: closes it. */
    var closeAction: (() -> Unit)? = null

    private val adapter = object : BaseAdapter<ISelectAble?>(R.layout.item_address_selector, ArrayList()) {
        override fun convert(holder: BaseViewHolder, item: ISelectAble?) {
            holder.setText(R.id.tvAddressName, item?.nameStr)
            holder.itemView.isSelected = item != null && item == selected[currentGrade]
        }
    }

    init {
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvAddress)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> choose(currentGrade, position) }
        tabs.forEachIndexed { grade, tab -> tab.setOnClickListener { lists[grade]?.let { show(grade, it) } } }
        view.findViewById<View>(R.id.ivClose).setOnClickListener { closeAction?.invoke() }
    }

    fun setDataProvider(provider: DataProvider) {
        dataProvider = provider
        provider.provideData(0, -1, receiver(0))
    }

    fun setSelectedListener(listener: SelectedListener) {
        selectedListener = listener
    }

    fun setCloseButtonVisibility(visible: Boolean) {
        view.findViewById<View>(R.id.ivClose).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The dialog showing this picker was closed. */
    fun onDismiss() {
        selectedListener?.onDialogDisMiss()
    }

    private fun receiver(grade: Int) = object : DataProvider.DataReceiver {
        override fun send(data: List<ISelectAble?>) {
            // An empty level below the first means the previous choice was the last one.
            if (data.isEmpty() && grade > 0) {
                closeAction?.invoke()
            } else {
                lists[grade] = data
                show(grade, data)
            }
        }
    }

    private fun show(grade: Int, data: List<ISelectAble?>) {
        currentGrade = grade
        tabs.forEachIndexed { index, tab ->
            tab.visibility = if (index <= grade || selected[index] != null) View.VISIBLE else View.GONE
            tab.text = selected[index]?.nameStr ?: context.getString(R.string.lb_please_select)
            tab.isSelected = index == grade
        }
        adapter.setList(data)
    }

    private fun choose(grade: Int, position: Int) {
        val item = lists[grade]?.getOrNull(position) ?: return
        selected[grade] = item
        for (i in grade + 1 until deep) {
            selected[i] = null
            lists[i] = null
        }
        show(grade, lists[grade]!!)
        selectedListener?.onAddressSelected(ArrayList(selected.take(grade + 1)))
        if (grade + 1 < deep) {
            dataProvider?.provideData(grade + 1, position, receiver(grade + 1))
        } else {
            closeAction?.invoke()
        }
    }
}
