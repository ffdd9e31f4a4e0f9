package com.lorlanex.android.tiku.net.request.base;

/**
 * A screen (activity or fragment) that requests data: the data loaders hand nothing to it once it is gone.
 * BaseActivity and AppBaseFragment are environments.
 */
public interface IEnvironment {

    /** Names the screen's requests (in logs). */
    default String getEnvironmentTag() {
        // Two instances of one screen class share this tag; override to tell them apart in logs.
        return getClass().getSimpleName();
    }
}
