/*
 * Declares four POST endpoints for Retrofit, resolved against the client's base URL; each returns
 * a Call that the caller must execute or enqueue.
 */
package ru.dorvirio.dorvirio.restapi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.dorvirio.dorvirio.restapi.models.PublicationModel;
import ru.dorvirio.dorvirio.restapi.models.RegistrationModel;
import ru.dorvirio.dorvirio.restapi.models.ResponseModel;
import ru.dorvirio.dorvirio.restapi.models.UserModel;

public interface RestApiInterface {

    /**
     * Sends no request body and expects a JSON array of publications.
     */
    @POST("allNews")
    Call<ArrayList<PublicationModel>> getNews();

    @POST("reg")
    Call<ResponseModel> registerUser(@Body RegistrationModel model);

    @POST("login")
    Call<UserModel> login(@Body RegistrationModel model);

    @POST("check_date")
    Call<ResponseModel> checkDate(@Body UserModel model);

}
