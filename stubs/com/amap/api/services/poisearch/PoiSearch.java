// Stand-in for the AMap search SDK (com.amap.api.services): a remote search service, not served here
// (the served versions lack the old API the app calls). Searches the small place list in
// com.amap.api.StandInPlaces; answers come through the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.StandInPlaces;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** Keyword search over the stand-in place list, in a city (an empty city means the whole country). */
public class PoiSearch {

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        default void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
        }

        default void onPoiItemSearched(PoiItem item, int rCode) {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Places whose name, English name, address or type holds the keyword, of the asked category. */
    public void searchPOIAsyn() {
        // The matching runs on the calling thread here and only the answer is posted, whereas the
        // AMap SDK searches in the background.
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        int skip = query.pageNum * query.pageSize;
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            boolean ofCategory = query.category == null || query.category.length() == 0 || place.type.contains(query.category);
            if (ofCategory && place.inArea(query.city) && place.matches(query.keyword)) {
                if (skip > 0) {
                    skip--;
                } else if (found.size() < query.pageSize) {
                    found.add(place.toPoiItem());
                }
            }
        }
        final PoiResult result = new PoiResult(query, found);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
