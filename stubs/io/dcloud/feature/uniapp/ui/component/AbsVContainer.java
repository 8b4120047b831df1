// Stand-in for the uni-app host's container component, the parent of a component.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
