// Stand-in for the Baidu search SDK's SearchResult: the base of every result, with its error.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
