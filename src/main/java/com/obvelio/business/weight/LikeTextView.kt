/*
 * Like toggle whose selected state mirrors isLike and whose text shows the like count; attribute()
 * flips both locally and returns the request for that flip.
 */
package com.obvelio.business.weight

import android.content.Context
import android.util.AttributeSet
import com.obvelio.business.domain.resp.LikeReq

class LikeTextView : CheckLoginTextView {

    private val likeReq by lazy {
        LikeReq()
    }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
    }

    var isLike = 0
        private set


    fun like(isLike: Int) {
        this.isLike = isLike
        isSelected = (isLike == 1)
    }

    private var likeCount = 0
    fun setLikeCount(likeCount: Int) {
        // Negative counts become 0, and a count of 0 shows empty text rather than "0".
        this.likeCount = likeCount.coerceAtLeast(0)
        text = if (this.likeCount > 0) likeCount.toString() else ""
    }

    fun attribute(): LikeReq {
        // Status is the state before the flip: liked with count 5 gives status 1, count 4 and
        // unselected. Each call returns the same LikeReq instance.
        likeReq.status = (if (isSelected) 1 else 0)
        likeCount+=if (isSelected)-1 else 1
        setLikeCount(likeCount)
        like(if (isSelected) 0 else 1)
        return likeReq
    }
}
