/*
 * Declares the Retrofit calls of the video API: three GETs without a body and three POSTs taking a
 * JsonObject body. getVideo's answer stays an unparsed JsonObject, while the others map to
 * response classes.
 */
package app.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The video API, relative to ApiClient.baseUrl. The POST bodies are JSON objects: videos takes cid
 * and nextpage, video takes vid and video_config takes id.
 */
public interface ApiService {

    @GET("categories")
    Call<MainResponse> getCategories();

    @POST("videos")
    Call<VideoResponse> getVideos(@Body JsonObject params);

    @POST("video")
    Call<JsonObject> getVideo(@Body JsonObject params);

    @POST("video_config")
    Call<VideoConfigResponse> getVideoConfig(@Body JsonObject params);

    @GET("app_list")
    Call<AppListResponse> getAppList();

    @GET("ads")
    Call<AdResponse> getAds();
}
