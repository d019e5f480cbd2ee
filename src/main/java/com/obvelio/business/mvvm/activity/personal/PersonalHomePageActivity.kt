/*
 * Shows a user's profile page: a header with counts, name, avatar and a follow button, above two
 * swipeable list tabs. initView reads the target user id from the launching Intent and decides
 * whether the profile is the viewer's own. It then sets up the header controls and the tab
 * indicator, and initData starts the profile fetch and attaches the two list fragments.
 * PersonHomeViewModel supplies the header data. UserListViewModel carries follow and block
 * requests, and each successful request triggers a fresh profile fetch.
 */
package com.obvelio.business.mvvm.activity.personal

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.obvelio.business.R
import com.obvelio.business.common.dialog.CommonBottomListDialog
import com.obvelio.business.domain.req.PersonHomeReq
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.mvvm.activity.chat.ChatActivity
import com.obvelio.business.mvvm.activity.setting.BasicInformationActivity
import com.obvelio.business.mvvm.viewmodel.PersonHomeViewModel
import com.obvelio.business.mvvm.viewmodel.UserListViewModel
import com.obvelio.business.util.UserInfoUtils
import com.obvelio.business.weight.indicator.CommonNavigatorAdapterV1
import com.obvelio.lib_core.base.activity.BaseMvvmActivity
import com.obvelio.lib_core.image.load.ImageManager
import com.obvelio.lib_core.util.DipUtil
import com.obvelio.lib_core.util.ToastUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PersonalHomePageActivity : BaseMvvmActivity<PersonHomeViewModel>() {

    companion object {
        /**
         * Entry point for callers holding a nullable numeric id; a null id launches nothing.
         */
        @JvmStatic
        fun start(context: Context, id: Int?) {
            id?.let {
                start(context, it, null)
            }
        }

        @JvmStatic
        fun start(context: Context, id: Int?, index: Int?) {
            id?.let {
                UserInfoUtils.checkLoginAndForward {
                    val intent = Intent(context, PersonalHomePageActivity::class.java)
                    intent.putExtra("id", id)
                    index?.let {
                        intent.putExtra("index", it)
                    }
                    context.startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun start(context: Context, id: String?) {
            id?.let {
                start(context, it.toIntOrNull(), null)
            }
        }
    }

    /**
     * Last follow status received from the server; only 1 and 2 change the button and the request
     * built on click.
     */
    private var focusestatus = 0
    /**
     * Read from the "id" extra in initView, falling back to 0 when the extra is absent; initData
     * uses it for the fetch and the fragments.
     */
    @JvmField var userId = 0
    // true when the page shows the logged-in user's own profile
    private var isShelf = false

    val userListViewModel by lazy { UserListViewModel() }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_home_page
    }

    override fun isSetFitSystemWindow(): Boolean {
        return false
    }

    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initObserver() {
        mViewModel.userBasicInfo.observe(this, Observer {
            // Every profile result rewrites all header fields, so a refetch after a follow change
            // refreshes the counts too.
            findViewById<TextView>(R.id.tvLikeCount).text = it.digcount.toString()
            findViewById<TextView>(R.id.tvFansCount).text = it.fanscount.toString()
            findViewById<TextView>(R.id.tvFollowingCount).text = it.focusecount.toString()
            findViewById<TextView>(R.id.tvUserName).text = it.nickname
            // An empty labelicon skips the load, so the label ImageView keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(it.labelicon)) {
                ImageManager.getInstance().load(it.labelicon, findViewById<ImageView>(R.id.ivLabelIcon))
            }
            ImageManager.getInstance().loadCircle(it.headimgurl, findViewById<ImageView>(R.id.ivHeadIcon))
            focusestatus = it.focusestatus
            // Any status other than 1 or 2 leaves the button's text and selected state as they
            // were.
            if (focusestatus == 1) {
                findViewById<TextView>(R.id.tvFocuseOperator).text = "关注"
                findViewById<TextView>(R.id.tvFocuseOperator).isSelected = true
            } else if (focusestatus == 2) {
                findViewById<TextView>(R.id.tvFocuseOperator).text = "取消关注"
                findViewById<TextView>(R.id.tvFocuseOperator).isSelected = false
            }
        })

        userListViewModel.changeStatus.observe(this) {
            // On success the profile is fetched again, so the follow status and counts reflect the
            // change without reopening the page.
            if (it.success) {
                mViewModel.homepageinfo(PersonHomeReq(UserInfoUtils.getUser().id, userId))
                ToastUtils.success(getString(R.string.operator_success))
            } else {
                ToastUtils.error(it.msg)
            }
        }
    }

    override fun initData() {
        // Depends on userId and isShelf, which initView assigns from the Intent and the logged-in
        // user.
        mViewModel.homepageinfo(PersonHomeReq(UserInfoUtils.getUser().id, userId))

        // The two fragments differ only in their first argument, and both receive isShelf and
        // userId; their order matches the two indicator titles.
        val fragments = arrayOf(
            PersonalInfoListFragment.newInstance(1, 3, isShelf,userId),
            PersonalInfoListFragment.newInstance(2, 3, isShelf,userId)

        )
        val adapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }
            }
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter

    }

    override fun initView() {
        // Top padding equal to the status bar height keeps content below it, since
        // isSetFitSystemWindow returns false.
        findViewById<ConstraintLayout>(R.id.clContent).setPadding(0, DipUtil.getStatusHeight().toInt(), 0, 0)
        userId = intent.getIntExtra("id", 0)
        // For example, with a logged-in user id of 7 and an "id" extra of 7, isShelf becomes true
        // and the follow and menu controls are hidden.
        isShelf = userId == UserInfoUtils.getUser().id
        setTitle(R.string.personal_home_page)
        // Must run after isShelf is set, because initIndicator picks its tab titles from it.
        initIndicator()

        findViewById<TextView>(R.id.tvFocuseOperator).setOnClickListener {
            val req = UserChangeReq()
            req.userid = userId
            // Status 1 sends actiontype 1; status 2 sends type 1 with actiontype 2; any other
            // status sends a request with only userid set.
            if (focusestatus == 1) {
                req.actiontype = 1
            } else if (focusestatus == 2) {
                req.type = 1
                req.actiontype = 2
            }
            userListViewModel.changeOperator(req)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        if (isShelf) {
            // INVISIBLE rather than GONE keeps the hidden controls' space, so the header layout
            // does not shift.
            findViewById<ImageView>(R.id.ivSetting).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ivMessage).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvFocuseOperator).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvEdit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvFocuseOperator).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEdit).visibility = View.INVISIBLE
        }


        findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            BasicInformationActivity.start(mContext)
        }

        findViewById<ImageView>(R.id.ivSetting).setOnClickListener {
            // Despite its id, this icon opens a chat with the profile's user, passing the id as a
            // string.
            ChatActivity.start(mContext, userId.toString())
        }
        findViewById<ImageView>(R.id.ivMessage).setOnClickListener {
            val dialog = CommonBottomListDialog.newInstance(arrayListOf("加入黑名单"))
                .setOnItemSelectListener { _, _ ->
                    val req = UserChangeReq()
                    req.userid = userId
                    // The block request uses type 2 with actiontype 1, which keeps it apart from
                    // the follow requests built above.
                    req.type = 2
                    req.actiontype = 1
                    userListViewModel.changeOperator(req)
                }
            dialog.show(supportFragmentManager)
        }
    }

    override fun isDarkMode(): Boolean {
        return false
    }

    private fun initIndicator() {
        // Both arrays hold two titles to match the two fragments in initData.
        val ownTitles = arrayOf("我的求货", "我的出货")
        val otherTitles = arrayOf("TA的求货", "TA的出货")
        val commonNavigator = CommonNavigator(this)
        if (isShelf) {
            commonNavigator.adapter = CommonNavigatorAdapterV1(ownTitles, findViewById<ViewPager>(R.id.viewPager))
        } else {
            commonNavigator.adapter = CommonNavigatorAdapterV1(otherTitles, findViewById<ViewPager>(R.id.viewPager))
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        // ViewPagerHelper.bind keeps the indicator's selection and scroll position in step with
        // the ViewPager's page changes.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.magicIndicator),
            findViewById<ViewPager>(R.id.viewPager)
        )
    }
}
