/*
 * Sends quiz data to the server and reacts to its answers on screen. Each public method wraps its
 * strings as text/plain multipart bodies, calls buildApi to refresh the shared api field, then
 * enqueues the call behind a progress dialog. The callbacks dismiss the dialog and show a toast,
 * and a login also opens the quiz or admin screen. A reply counts as success only when a body
 * arrived and its isError is false.
 */
package app.tellaria.ok.operations;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.tellaria.ok.activites.AdminActivity;
import app.tellaria.ok.activites.QuizActivity;
import app.tellaria.ok.api.Api;
import app.tellaria.ok.models.CustomResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServerOperations {

    private Context context;
    private Retrofit retrofit;
    private Api api;
    private Gson gson;
    private IntentChange intentChange;
    public ServerOperations(Context context){
        this.context=context;
        intentChange=new IntentChange(context);
    }

    /**
     * Uploads one question with its three choices and answer; the reply only drives a toast, and
     * nothing is stored locally.
     */
    public void insertData(String question,String choice1,String choice2,String choice3,String answer){
        RequestBody question_body=RequestBody.create(MediaType.parse("text/plain"),question);
        RequestBody choice1_body=RequestBody.create(MediaType.parse("text/plain"),choice1);
        RequestBody choice2_body=RequestBody.create(MediaType.parse("text/plain"),choice2);
        RequestBody choice3_body=RequestBody.create(MediaType.parse("text/plain"),choice3);
        RequestBody answer_body=RequestBody.create(MediaType.parse("text/plain"),answer);
        // Must run before api is used, since the field is only assigned inside buildApi.
        buildApi();
        Call<CustomResponse> call=api.insertData(question_body,choice1_body,choice2_body,choice3_body,answer_body);
        // Both callbacks dismiss this dialog, so it closes whether the server answers or the
        // request fails.
        final ProgressDialog progressDialog=ProgressDialog.show(context,"Uploading...","Requesting to server.....");
        progressDialog.show();
        call.enqueue(new Callback<CustomResponse>() {

            @Override
            public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
                progressDialog.dismiss();
                // The null check comes first because Retrofit gives a null body for error HTTP
                // statuses.
                if(response.body()!=null && !response.body().isError()){
                    Toast.makeText(context,"Successful",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context,"Something Wrong.",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CustomResponse> call, Throwable t) {
                progressDialog.dismiss();
                // Transport and parsing failures land here instead of in onResponse, and their
                // message is shown as is.
                Toast.makeText(context,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Logs a user in; status "0" is treated as a quiz taker and any other value as an admin.
     */
    public void isValidUser(final String email, String password,final String status){
        RequestBody email_body=RequestBody.create(MediaType.parse("text/plain"),email);
        RequestBody password_body=RequestBody.create(MediaType.parse("text/plain"),password);
        RequestBody status_body=RequestBody.create(MediaType.parse("text/plain"),status);
        buildApi();
        Call<CustomResponse> call=api.login(email_body,password_body,status_body);
        final ProgressDialog progressDialog=ProgressDialog.show(context,"Verifying...","Requesting to server.....");
        progressDialog.show();
        call.enqueue(new Callback<CustomResponse>() {
            @Override
            public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
                progressDialog.dismiss();
                if(response.body()!=null && !response.body().isError()){
                    Toast.makeText(context,"Successful",Toast.LENGTH_LONG).show();
                    if(status.equals("0")){
                        // The quiz screen receives the email, the server message as the starting
                        // score, and id set to "network".
                        Bundle b=new Bundle();
                        b.putString("email",email);
                        b.putString("score",response.body().getMessage());
                        b.putString("id","network");
                        Intent i=new Intent(context,QuizActivity.class);
                        i.putExtras(b);
                        // Started without the new-task flag, so context must be one that can
                        // launch activities directly, such as an activity.
                        context.startActivity(i);
                    }else {
                        Intent i=new Intent(context,AdminActivity.class);
                        context.startActivity(i);
                    }
                }else {
                    // Any failed reply, including a missing body, is reported as an invalid user.
                    Toast.makeText(context,"Invalid User",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CustomResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the user's score as text; the outcome is only reported by a toast.
     */
    public void updateScore(String email,String score){
        RequestBody email_body=RequestBody.create(MediaType.parse("text/plain"),email);
        RequestBody score_body=RequestBody.create(MediaType.parse("text/plain"),score);
        buildApi();
        Call<CustomResponse> call=api.scoreUpdate(email_body,score_body);
        final ProgressDialog progressDialog=ProgressDialog.show(context,"Verifying...","Requesting to server.....");
        progressDialog.show();
        call.enqueue(new Callback<CustomResponse>() {
            @Override
            public void onResponse(Call<CustomResponse> call, Response<CustomResponse> response) {
                progressDialog.dismiss();
                if(response.body()!=null && !response.body().isError()){
                    Toast.makeText(context,"Score is recorded!",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context,"Score can't be recorded!",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CustomResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds Gson, Retrofit and the Api proxy on every request and stores them in the fields, so
     * each call gets a fresh client rooted at BASE_URL.
     */
    private void buildApi(){
        // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted
        // strings.
        gson = new GsonBuilder()
                .setLenient()
                .create();

        retrofit=new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        api=retrofit.create(Api.class);

    }
}
