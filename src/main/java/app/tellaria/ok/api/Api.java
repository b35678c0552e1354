/*
 * Declares the Retrofit endpoints of the quiz server, each one a call on Api.php chosen by its
 * apicall query value. Uploads, login and score updates send multipart text parts and get back a
 * CustomResponse, while getModules fetches the question list as Module objects. ServerOperations
 * builds the implementation from BASE_URL.
 */
package app.tellaria.ok.api;

import app.tellaria.ok.models.CustomResponse;
import app.tellaria.ok.models.Module;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {
    // The system property quiz.server points the app at another server, such as the stand-in in stubs/.
    String BASE_URL=System.getProperty("quiz.server", "https://quiz-server.example/mobile_test/");

    @Multipart
    @POST("Api.php?apicall=upload")
    Call<CustomResponse> insertData(@Part("question") RequestBody question,
                                    @Part("choice1")RequestBody choice1,
                                    @Part("choice2")RequestBody choice2,
                                    @Part("choice3")RequestBody choice3,
                                    @Part("answer")RequestBody answer);

    @GET("Api.php?apicall=getalldata")
    Call<List<Module>> getModules();

    @Multipart
    @POST("Api.php?apicall=login")
    Call<CustomResponse> login(@Part("email")RequestBody email,
                               @Part("password")RequestBody password,
                               @Part("status")RequestBody status);

    @Multipart
    @POST("Api.php?apicall=updateScore")
    Call<CustomResponse> scoreUpdate(@Part("email")RequestBody email,
                                     @Part("score")RequestBody score);

}
