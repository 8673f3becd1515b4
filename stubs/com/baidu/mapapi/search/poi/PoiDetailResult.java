// Stand-in for the Baidu Map search SDK (not served): the older detail answer.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
