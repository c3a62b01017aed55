/*
 * Supplies one shared Retrofit client with a Gson converter; it is built lazily and rebuilt when
 * the base URL changes.
 */
package com.veldezo.distributor.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL_PROPERTY = "distributor.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/";

    private static Retrofit retrofit;
    private static String baseUrl;

    /**
     * synchronized stops two threads from building separate clients at once. The URL is read from
     * the distributor.api.url system property on every call, with the default as fallback. A
     * changed value replaces the client, and Retrofit requires the URL to end in a slash.
     */
    public static synchronized Retrofit getClient() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
