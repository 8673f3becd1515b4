package com.brarato.service.api;

import com.brarato.service.entity.response.HomePageResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * Retrofit service of the older home tab (ui.fragment.HomeFragment): its summary counts.
 */
public interface HomePageService {

    @GET("dashboards/home")
    Observable<HomePageResponse> getHomeData();
}
