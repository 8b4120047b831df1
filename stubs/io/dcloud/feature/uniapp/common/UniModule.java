// Stand-in for the uni-app host's module base class.
package io.dcloud.feature.uniapp.common;

/**
 * A module's @UniJSMethods are called by the host; the base class adds nothing else here.
 */
public abstract class UniModule {
}
