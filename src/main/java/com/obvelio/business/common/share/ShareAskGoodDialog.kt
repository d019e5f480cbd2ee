/*
 * Fills a share poster from the fragment arguments and the logged-in user. showData writes into
 * the views bound in initShareContentView, so it must run after that method. newInstance stores
 * every value as an argument, which showData reads back. preScreenCapture delays the capture so
 * the pictures can load first. setImageWidthAndHeight then sizes the poster by the captured
 * bitmap's own width and height ratio.
 */
package com.obvelio.business.common.share

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvelio.business.R
import com.obvelio.business.adapter.AskShareRvAdapter
import com.obvelio.business.domain.resp.GoodSize
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.lib_core.image.load.ImageManager

/**
 * Poster of one ask (type 1) or shipment (type 2): who shares, the product, its sizes and the QR
 * code, captured as a picture to share to WeChat.
 */
class ShareAskGoodDialog : AppShareDialogWithImg() {

    private lateinit var ivHead: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivImage: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvSku: TextView
    private lateinit var rvSizeList: RecyclerView
    private lateinit var ivQr: ImageView

    override fun getShareLayout(): Int = R.layout.layout_share_ask_good

    override fun initShareContentView(shareContentView: View) {
        ivHead = shareContentView.findViewById(R.id.iv_head)
        tvTitle = shareContentView.findViewById(R.id.tvTitle)
        ivImage = shareContentView.findViewById(R.id.ivImage)
        tvName = shareContentView.findViewById(R.id.tvName)
        tvSku = shareContentView.findViewById(R.id.tvSku)
        rvSizeList = shareContentView.findViewById(R.id.rvSizeList)
        ivQr = shareContentView.findViewById(R.id.iv_qr)
    }

    override fun showData() {
        val args = requireArguments()
        val type = args.getInt(KEY_TYPE)
        // The string is split on '#' and empty pieces are dropped. For example, "40#41##42" gives
        // [40, 41, 42], and a missing or empty string gives no sizes.
        val sizes = (args.getString(KEY_ADD_SIZE) ?: "").split("#").filter { it.isNotEmpty() }
        val user = UserInfoUtils.getUser()
        ImageManager.getInstance().loadCircle(mContext, user.headimgurl, ivHead)
        // type 1 selects the asking title and any other value the shipping title, placed after the
        // user's nickname.
        tvTitle.text = user.nickname + " " + if (type == 1) "正在求货这些尺码" else "正在出货这些尺码"
        ImageManager.getInstance().load(mContext, args.getString(KEY_IMAGE_URL), ivImage)
        tvName.text = args.getString(KEY_PRO_NAME)
        tvSku.text = args.getString(KEY_SKU)
        // The sizes are laid out five per row.
        rvSizeList.layoutManager = GridLayoutManager(mContext, 5)
        // Each size becomes a GoodSize with 0 and false as its other arguments.
        rvSizeList.adapter = AskShareRvAdapter(sizes.map { GoodSize(0, it, false) }.toMutableList())
        ImageManager.getInstance().load(mContext, args.getString(KEY_BARCODE_URL), ivQr)
        // Passes the name, sku and sizes joined by spaces. For example, "Name SKU 40 41 42", or
        // "Name SKU " with a trailing space when there are no sizes.
        setAskSize("${args.getString(KEY_PRO_NAME)} ${args.getString(KEY_SKU)} ${sizes.joinToString(" ")}")
    }

    /**
     * The pictures load first, so the capture waits a second.
     */
    override fun preScreenCapture(): Boolean {
        // The capture is scheduled 1000 ms later, and false goes back to the base dialog at once.
        screenCapture(1000)
        return false
    }

    override fun setImageWidthAndHeight(bitmap: Bitmap) {
        setWidthHeightWithRatio(bitmap.width.toFloat(), bitmap.height.toFloat())
    }

    companion object {
        private const val KEY_SKU = "sku"
        private const val KEY_TYPE = "type"
        private const val KEY_IMAGE_URL = "imageUrl"
        private const val KEY_ADD_SIZE = "addSize"
        private const val KEY_PRO_NAME = "proName"
        private const val KEY_BARCODE_URL = "barcodeurl"

        /**
         * addSize is the '#'-joined list of sizes.
         */
        fun newInstance(
            sku: String, type: Int, imageUrl: String, addSize: String, proName: String, barcodeurl: String
        ): ShareAskGoodDialog? {
            // The values are kept as fragment arguments, so they survive the dialog being
            // recreated and requireArguments in showData finds them.
            val dialog = ShareAskGoodDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_SKU, sku)
                putInt(KEY_TYPE, type)
                putString(KEY_IMAGE_URL, imageUrl)
                putString(KEY_ADD_SIZE, addSize)
                putString(KEY_PRO_NAME, proName)
                putString(KEY_BARCODE_URL, barcodeurl)
            }
            return dialog
        }
    }
}
