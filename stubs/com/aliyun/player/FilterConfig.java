// Stand-in for the Aliyun player SDK (a renderer and decoder that is not rebuilt here).
package com.aliyun.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video filters a player applies, each named by its target.
 */
public class FilterConfig {

    /** The options of one filter, as key/value pairs. */
    public static class FilterOptions {
        private final Map<String, Object> mOptions = new HashMap<>();

        public void setOption(String key, Object value) {
            mOptions.put(key, value);
        }
    }

    /** One filter: its target and its options. */
    public static class Filter {
        private final String mTarget;
        private FilterOptions mOptions;
        private boolean mInvalid;

        public Filter(String target) {
            mTarget = target;
        }

        public String getTarget() {
            return mTarget;
        }

        public void setOptions(FilterOptions options) {
            mOptions = options;
        }

        /** An invalid filter is kept but not applied. */
        public void setInvalid(boolean invalid) {
            mInvalid = invalid;
        }
    }

    private final List<Filter> mFilters = new ArrayList<>();

    public void addFilter(Filter filter) {
        mFilters.add(filter);
    }

    /** The filter with this target, or null. */
    public Filter getFilter(String target) {
        for (Filter filter : mFilters) {
            if (filter.getTarget().equals(target)) {
                return filter;
            }
        }
        return null;
    }
}
