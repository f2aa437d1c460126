/*
 * Sets up the HTTP stack for the survey API. The constructor builds an OkHttp client with
 * 10-second read and connect timeouts. One of the two converter methods then builds a lenient Gson
 * and a Retrofit instance on that client. createApi depends on that order, because retrofit stays
 * null until a converter method has run, and calling a converter method again replaces both gson
 * and retrofit.
 */
package co.renvetra.surveybot.defaults;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {

	public OkHttpClient client;
	public Gson gson;
	public Retrofit retrofit;

	public ApiHelper() {
		client = new OkHttpClient.Builder()
			.readTimeout(10L, TimeUnit.SECONDS)
			.connectTimeout(10L, TimeUnit.SECONDS)
			.build();
	}

	/**
	 * Lenient Gson accepts loosely formed JSON instead of failing the parse.
	 */
	public void addJsonConverter() {
		gson = new GsonBuilder()
			.setLenient()
			.create();
		retrofit = new Retrofit.Builder()
			.baseUrl(System.getProperty("surveybot.api.url", "https://api.videosurvey.example/api/"))
			.client(client)
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build();
	}

	/**
	 * Same as addJsonConverter, but Gson reads and writes java.util.Date fields using the given
	 * pattern.
	 */
	public void addJsonConverterWithDateFormat(final String dateFormat) {
		gson = new GsonBuilder()
			.setDateFormat(dateFormat)
			.setLenient()
			.create();
		retrofit = new Retrofit.Builder()
			.baseUrl(System.getProperty("surveybot.api.url", "https://api.videosurvey.example/api/"))
			.client(client)
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build();
	}

	/**
	 * Builds a Retrofit proxy for the given interface against the base URL: the system property
	 * surveybot.api.url when set, else the API server.
	 */
	public <T> T createApi(final Class<T> service) {
		// Requires addJsonConverter or addJsonConverterWithDateFormat to have run first, or
		// retrofit is still null.
		return retrofit.create(service);
	}
}
