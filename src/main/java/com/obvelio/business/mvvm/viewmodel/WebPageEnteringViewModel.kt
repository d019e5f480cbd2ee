package com.obvelio.business.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.obvelio.business.mvvm.repository.WebPageEnteringRepository
import com.obvelio.lib_core.base.mvvm.BaseViewModel

class WebPageEnteringViewModel : BaseViewModel() {
    private val webPageEnteringRepository by lazy { WebPageEnteringRepository() }

    /**
     * Holds the fetched address; it stays null until getUrl gets a result through fetchData.
     */
    val url = MutableLiveData<String>()

    // Renamed on the JVM so it does not clash with the getter of the url property
    @JvmName("getUrl_2")
    fun getUrl() {
        launchOnUI {
            val resp = webPageEnteringRepository.getUrl()
            resp.fetchData {
                // The value setter must run on the main thread, which launchOnUI is relied on to
                // provide.
                url.value = it
            }
        }

    }

}
