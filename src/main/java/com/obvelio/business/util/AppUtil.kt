/*
 * Answers app-level questions through the global LibCore context: whether any activity is on the
 * stack, whether the app's process is in the foreground, the version name and the current process
 * name. It can also relaunch the app at SplashActivity.
 */
package com.obvelio.business.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import com.obvelio.business.mvvm.activity.SplashActivity
import com.obvelio.lib_core.LibCore
import com.obvelio.lib_core.base.activity.ActivityStackManager
import com.obvelio.lib_core.util.AppInfoUtils

object AppUtil {

    fun isStart(): Boolean = !ActivityStackManager.getInstance().isEmptyStack()

    fun startApp() {
        LibCore.mContext.let {
            val intent = Intent(it, SplashActivity::class.java)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
        }

    }

    /**
     * APP 是否处于前台
     * @return true-前台; false-后台
     */
    fun isAppOnForeground(): Boolean {
        // Returns a list of application processes that are running on the
        // device
        val activityManager = LibCore.mContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val packageName: String = LibCore.mContext.packageName
        val appProcesses = activityManager.runningAppProcesses ?: return false
        for (appProcess in appProcesses) {
            // A match needs both the exact package name and foreground importance, so a secondary
            // process named with a suffix never counts.
            if (appProcess.processName == packageName
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                return true
            }
        }
        return false
    }


    fun getVersion(): String = AppInfoUtils.getVersionName(LibCore.mContext)

    /**
     * 获取进程名
     */
    fun getCurProcessName(): String {
        val pid = Process.myPid()
        val am = LibCore.mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (am != null) {
            val runningAppList = am.runningAppProcesses
            // Returns the name of the process whose pid equals this one's. If nothing matches or
            // the service is unavailable, the empty string is returned.
            for (processInfo in runningAppList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
        }
        return ""
    }

    //判断是否是主进程
    fun isOnMainProcess(): Boolean {
        // In a secondary process such as "package:remote", the name differs from packageName, so
        // this returns false there.
        return LibCore.mContext.packageName.equals(getCurProcessName())
    }


}
