package com.garlador.caloiesinfoods.services;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.garlador.caloiesinfoods.R;
import com.garlador.caloiesinfoods.models.ReportWrapper;
import com.garlador.caloiesinfoods.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one food report and forwards the outcome to the ServiceResponse given at creation.
 */
public class FoodDetailService implements Callback<String> {

    private ServiceResponse<ReportWrapper> responseCallback;

    private FoodDetailService(ServiceResponse<ReportWrapper> responseCallback) {
        this.responseCallback = responseCallback;
    }

    @NonNull public static FoodDetailService newInstance(ServiceResponse<ReportWrapper> responseCallback) {
        return new FoodDetailService(responseCallback);
    }

    public void call(String foodId) {
        // Must match the name in cleanString, or the wrapper stays in the body and parsing fails.
        final String jQueryCallback = "jQuery21100789817415977404_1481614594875";
        final String underScore = "1481614594877";
        ServiceUtils.getRetrofit().create(FoodDetailClient.class).getFoodDetail(foodId, jQueryCallback, underScore).enqueue(this);
    }

    @Override public void onResponse(Call<String> call, @NonNull Response<String> response) {
        if (response.isSuccessful()) {
            ReportWrapper reportWrapper;
            try {
                final String json = new JsonParser().parse(
                    cleanString(response.body())
                ).getAsJsonObject().get("report").toString();

                reportWrapper = new Gson().fromJson(json, ReportWrapper.class);
            } catch (RuntimeException e) {
                // An empty or malformed body, or one without a "report" key, ends as an error.
                onFailure(call, e);
                return;
            }
            responseCallback.onSuccess(reportWrapper);
        } else {
            responseCallback.onFailure(response.message());
        }
    }

    @Override public void onFailure(Call<String> call, @NonNull Throwable t) {
        // Runs for transport errors, including NoInternetException from the interceptor, and for
        // a reply that can't be read: toast first, then the caller's onError.
        Toast.makeText(AppUtils.getContext(), AppUtils.getContext().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        t.printStackTrace();
        responseCallback.onError(t);
    }

    // Strips the JSONP callback wrapper so the body can be parsed as plain JSON
    private String cleanString(@NonNull String input) {
        final String jQueryCallback = "jQuery21100789817415977404_1481614594875";
        // The alternation removes the prefix with its "(" and the ")" that closes the body.
        final String replacePattern = jQueryCallback + "\\(|\\)\\s*$";
        return input.replaceAll(replacePattern, "");
    }
}
