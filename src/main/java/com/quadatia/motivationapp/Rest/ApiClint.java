package com.quadatia.motivationapp.Rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client behind ApiInterface. The base URL is the setting
 * "motivationapp.api" (a system property), by default the content server on this machine;
 * callbacks come on the main looper, as on a phone.
 */
public class ApiClint {
    /**
     * Read once, at class load, so changing the property later has no effect. Retrofit requires
     * the URL to end with a slash.
     */
    public static final String BASE_URL = System.getProperty("motivationapp.api", "http://localhost:8089/");
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            // Retrofit hands callbacks to this executor, so every response handler runs on the
            // main thread and may touch views.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
