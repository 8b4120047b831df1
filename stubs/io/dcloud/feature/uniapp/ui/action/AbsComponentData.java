// Stand-in for the uni-app host's description of a component on the page.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
    private final String mRef;

    public AbsComponentData(String ref) {
        mRef = ref;
    }

    public String getRef() {
        return mRef;
    }
}
