// Stand-in for the Baidu Map search SDK (not served): a route answer of a kind this app does not ask for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
