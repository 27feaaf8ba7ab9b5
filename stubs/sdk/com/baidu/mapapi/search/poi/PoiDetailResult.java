// Stands in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi); the stand-in
// search never makes one.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
