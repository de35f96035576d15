// Stand-in of the PullToRefresh library (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

/** The refresh indicator of a PullToRefreshBase. */
public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
