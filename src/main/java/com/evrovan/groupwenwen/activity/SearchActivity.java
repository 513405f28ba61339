/*
 * Search screen that sends a keyword to ApiClient.search and shows the first page of results in
 * SearchResultView, with SearchRecordView listing earlier keywords. A search starts from the input
 * view's search action or a tap on a record row; both go through search(), which fills the box,
 * hides the records and keyboard and requests ten results. KeyboardHelper keeps isKeyboardShown
 * current so the result view's back action can hide the keyboard. Page statistics are logged on
 * create, around each successful response and on destroy.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.SearchResult;
import com.evrovan.groupwenwen.statistics.PageStatistics;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.KeyboardHelper;
import com.evrovan.groupwenwen.view.SearchInputView;
import com.evrovan.groupwenwen.view.SearchRecordView;
import com.evrovan.groupwenwen.view.SearchResultView;

import java.io.IOException;

public class SearchActivity extends BaseActivity {
    private SearchInputView searchInput;
    private EditText inputBox;
    private SearchRecordView recordView;
    private SearchResultView resultView;

    private KeyboardHelper keyboardHelper;
    /**
     * Updated by KeyboardHelper's listener and read when the result view reports a back action.
     */
    private boolean isKeyboardShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        PageStatistics.onPageCreate(this, "LDSearch");
        initViews();
    }

    private void initViews() {
        searchInput = (SearchInputView) findViewById(R.id.search_input_view);
        inputBox = (EditText) searchInput.findViewById(R.id.input_box);
        recordView = (SearchRecordView) findViewById(R.id.search_record_view);
        resultView = (SearchResultView) findViewById(R.id.search_result_view);

        initListeners();
    }

    private void initListeners() {
        searchInput.setOnSearchClickListener(new SearchInputView.OnSearchClickListener() {
            @Override
            public void onSearch(String keyword) {
                // An empty keyword only shows a toast; otherwise the keyword is searched and then
                // added to the records.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show(context, "请输入搜索内容！");
                } else {
                    search(keyword, 1);
                    recordView.addRecord(keyword);
                }
            }
        });

        keyboardHelper = new KeyboardHelper((ViewGroup) findViewById(R.id.root), (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE));
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                isKeyboardShown = false;
            }

            @Override
            public void onKeyboardShown() {
                isKeyboardShown = true;
            }
        });

        resultView.setOnkeyBoardListener(new SearchResultView.OnKeyboardBackListener() {
            @Override
            public void onBack() {
                if (isKeyboardShown) {
                    keyboardHelper.hide();
                }
            }
        });

        recordView.getRecordListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row index i reads the same index of the record data; a record tap
                // searches without adding the keyword again.
                String record = recordView.getRecordListData().get(i);
                search(record, 1);
            }
        });

        resultView.setSearchInputView(searchInput);

        searchInput.bindViews(recordView, resultView);
        // Keyboard tracking starts after the listener is set and stops in onStop.
        keyboardHelper.start();
        searchInput.getInputBox().requestFocus();
    }

    /**
     * Writes the keyword into the box so a record tap shows it, drops focus and hides the keyboard
     * before the request; start 0 and count 10 ask for the first ten results.
     */
    private void search(String keyword, int page) {
        inputBox.setText(keyword);
        inputBox.clearFocus();
        recordView.setVisibility(View.GONE);
        keyboardHelper.hide();

        doSearch(keyword, page, 0, 10);
    }

    private void doSearch(final String keyword, final int page, int start, int count) {
        showLoading();
        ApiClient.search(context, keyword, page, start, count, new ResponseCallback<SearchResult>() {
            @Override
            public void onSuccess(final SearchResult result) {
                // onSearchStart is logged on the callback thread, onSearchEnd after the view is
                // updated on the main thread.
                PageStatistics.onSearchStart(SearchActivity.this);
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Only page 1 results are shown; both callers of search pass page 1.
                        if (page == 1) {
                            resultView.setVisibility(View.VISIBLE);
                            resultView.setKeyword(keyword);
                            // Type 1 is the state onBackPressed treats as the base state.
                            resultView.setType(1);
                            resultView.setData(result.getData());
                        }
                        PageStatistics.onSearchEnd(SearchActivity.this);
                    }
                });

            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // On failure the result view is hidden and a network error toast is shown.
                        resultView.setVisibility(View.GONE);
                        ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        keyboardHelper.stop();
    }

    @Override
    public void onBackPressed() {
        // Back first returns the result view to type 1 from any other type; only from type 1 does
        // it leave the activity.
        if (resultView.getType() != 1) {
            resultView.setType(1);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        PageStatistics.onPageDestroy(this);
        super.onDestroy();
    }
}
