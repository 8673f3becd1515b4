/*
 * Turns a SearchView's query callbacks into an RxJava Observable of strings, with one overload for
 * the AndroidX widget and one for the support-library widget. Each call installs a new listener
 * that pushes both typed and submitted text into a PublishSubject, and returns that subject.
 */
package com.brarato.utils

import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The texts a SearchView's query takes, as it is typed and when it is submitted. */
object RxSearch {
    @JvmStatic
    fun fromSearchView(searchView: SearchView): Observable<String> {
        // A PublishSubject replays nothing, so text typed before subscription is lost. The
        // listener setter replaces any earlier listener on the view, so only the latest returned
        // observable keeps receiving.
        val subject = PublishSubject.create<String>()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                subject.onNext(query)
                // True marks the submit as handled, so the SearchView skips its default submit
                // action.
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                subject.onNext(newText)
                return true
            }
        })
        return subject
    }

    /** The same for the support-library SearchView of the older screens (ui.activity.SearchActivity). */
    @JvmStatic
    fun fromSearchView(searchView: android.support.v7.widget.SearchView): Observable<String> {
        val subject = PublishSubject.create<String>()
        searchView.setOnQueryTextListener(object : android.support.v7.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                subject.onNext(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                subject.onNext(newText)
                return true
            }
        })
        return subject
    }
}
