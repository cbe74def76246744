/*
 * Keeps the last loaded home data in memory and pages its templates for each title. loadMainData
 * must succeed before the getters return anything; until then they give empty lists or null. A
 * successful reload swaps the data and resets the paging of every title, so the next page request
 * starts again from the first page.
 */
package com.jl.module_camera.core;

import com.cp.sdk.common.network.HttpResponse;
import com.jl.module_camera.core.data.template.SubTitleInfo;
import com.jl.module_camera.core.data.template.TemplateDetailInfo;
import com.jl.module_camera.core.data.template.TemplateInfo;
import com.jl.module_camera.core.data.template.TitleInfo;
import com.jl.module_camera.core.req.ReqImpl;
import com.jl.module_camera.core.req.respone.MainDataResp;

import java.util.ArrayList;
import java.util.HashMap;

/** The home data, loaded once through ReqImpl.reqData, and its templates page by page. */
public class CameraApi {
    public static class SubInfo {
        public ArrayList<SubTitleInfo> subTitleList;
        public ArrayList<TemplateInfo> subTemplateList;
    }

    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    /**
     * volatile makes a load done on a worker thread visible to readers on other threads. Each
     * reader copies it into a local once, so one call never mixes two loads.
     */
    private static volatile MainDataResp mainDataResp;
    /** The last page handed out for each title. */
    private static final HashMap<String, Integer> pages = new HashMap<>();

    /** Loads the home data; the callback runs on a worker thread. */
    public static void loadMainData(LoadCallback callback) {
        new ReqImpl().reqData(new HttpResponse() {
            @Override
            public void success(String body) {
                mainDataResp = new MainDataResp(body);
                // The page counters refer to the old data, so they are reset along with it.
                pages.clear();
                callback.onLoaded(true);
            }

            @Override
            public void fail(int code, String message) {
                // A failed load leaves the previous data and paging as they were.
                callback.onLoaded(false);
            }
        });
    }

    public static ArrayList<TitleInfo> getTitleInfos() {
        MainDataResp resp = mainDataResp;
        return resp == null ? new ArrayList<>() : resp.getTitleInfos();
    }

    public static TemplateDetailInfo loadTemplateDetailInfo(TemplateInfo templateInfo) {
        MainDataResp resp = mainDataResp;
        return resp == null ? null : resp.loadTemplateDetailInfo(templateInfo);
    }

    /**
     * The first page of the title's templates when isRefresh, else the page after the last one
     * handed out; an empty list past the end or when the title has none.
     */
    public static synchronized ArrayList<TemplateInfo> loadMainDataWhitPageSize(TitleInfo titleInfo, int pageSize, boolean isRefresh) {
        MainDataResp resp = mainDataResp;
        ArrayList<TemplateInfo> all = resp == null ? null : resp.getTemplateInfos(titleInfo, pageSize);
        if (all == null) return new ArrayList<>();
        // Counters are keyed by title text. A null titleInfo uses the null key, which HashMap
        // allows.
        String key = titleInfo == null ? null : titleInfo.getTitle();
        Integer last = pages.get(key);
        // Example with 25 templates and pageSize 10: successive calls hand out 0-9, 10-19 and
        // 20-24. Page 3 then starts at 30, past the end, and returns empty without saving, so
        // later calls stay empty until a refresh.
        int page = isRefresh || last == null ? 0 : last + 1;
        int from = page * pageSize;
        if (from >= all.size()) return new ArrayList<>();
        pages.put(key, page);
        // subList is only a view, so the slice is copied and callers can't alter the underlying
        // list through it.
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }
}
