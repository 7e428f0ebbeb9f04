package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics agent, which no registry serves. It sends nothing: it keeps
 * what it is told (event ids, page starts and ends, the page mode) so the calls can be seen.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static final List<String> events = new ArrayList<>();
    public static final List<String> pageStarts = new ArrayList<>();
    public static final List<String> pageEnds = new ArrayList<>();
    public static PageMode pageMode;

    /**
     * Ignores the context and only appends the id; Umeng's real onEvent reports the event.
     */
    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onPageStart(String page) {
        pageStarts.add(page);
    }

    public static void onPageEnd(String page) {
        pageEnds.add(page);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
