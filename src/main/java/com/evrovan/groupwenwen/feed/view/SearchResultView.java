package com.evrovan.groupwenwen.feed.view;

import com.evrovan.groupwenwen.mvp.presenter.SearchLoader;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

import java.util.List;

/**
 * Search results screen. setPresenter hands it the SearchLoader that fills it.
 */
public interface SearchResultView extends Callback2<SearchLoader> {

    void showTitle(String key);

    void showResults(List<LayoutData> result, boolean refresh, boolean hasError, boolean hasMore);

}
