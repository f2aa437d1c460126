/*
 * Retrofit API that posts the device info as the request body, and the answer is the plain status
 * envelope.
 */
package co.renvetra.surveybot.network.retrofit;

import co.renvetra.surveybot.network.model.DeviceInfo;
import co.renvetra.surveybot.network.model.wrappers.ResponseWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostDeviceInfo {

    String PATH = "survey/device-info";

    @POST(PATH)
    Call<ResponseWrapper<DeviceInfo>> sendDeviceInfo(@Body DeviceInfo deviceInfo);
}
