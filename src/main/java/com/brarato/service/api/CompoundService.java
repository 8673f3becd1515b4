/*
 * A Retrofit GET that searches by city id and name text, sent as query parameters, emitting a
 * CommonResponse of Compound.
 */
package com.brarato.service.api;

import com.brarato.service.entity.response.CommonResponse;
import com.brarato.ui.form.model.Compound;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CompoundService {
    @GET("users/auto_estatelist")
    Observable<CommonResponse<Compound>> search(@Query("cityId") String cityId, @Query("name") String query);
}
