/*
 * Builds one Retrofit instance on the shared OkHttp client with Gson conversion, and creates
 * service proxies from it through a lazily built singleton.
 */
package com.obvelio.lib_core.network;

import com.obvelio.lib_core.config.AppConfig;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private final Retrofit mRetrofit;
    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    private RetrofitManager() {
        // AppConfig.isDebug is read only once, at the first getInstance, so changing it later
        // leaves the base URL as it was.
        String url = (AppConfig.isDebug) ? "http://testapi.shop.example/" : "https://api.shop.example/";

        mRetrofit = new Retrofit.Builder()
                .client(OkHttpManager.getInstance().getOkHttpClient())
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public HttpUrl baseUrl() {
        return mRetrofit.baseUrl();
    }

    /**
     * The returned proxy resolves each relative endpoint path against baseUrl.
     */
    public <T> T create(Class<T> service){
        return mRetrofit.create(service);
    }
}
