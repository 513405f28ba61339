/*
 * Search entry points, one for keyword results and one for topic results.
 */
package com.evrovan.groupwenwen.mvp.presenter;

public interface SearchLoader {
    void loadSearch(String searchKey, boolean isRefresh);

    void loadTopics(String searchKey, boolean isRefresh);
}
