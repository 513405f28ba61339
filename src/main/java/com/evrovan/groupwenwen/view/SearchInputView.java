/*
 * Search bar widget that inflates its own layout and wires a clear button, a cancel button and an
 * input box. It reports the trimmed keyword to an OnSearchListener when the keyboard's search
 * action or Enter fires. Text changes toggle the clear button and two caller-supplied views: the
 * empty-hint view shows while the box is empty, and the secondary view is hidden then. A global
 * layout listener infers keyboard visibility from the visible window frame and reshows the hint
 * view each time the keyboard newly appears. setHintViews must be called before any text change or
 * layout pass reaches these listeners, because they use both views without null checks.
 */
package com.evrovan.groupwenwen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.ToastUtil;

public class SearchInputView extends RelativeLayout {

    private EditText inputBox;
    private ImageView deleteButton;
    private RelativeLayout inputLayout;
    private OnSearchListener searchClickListener;
    private Context context;
    /**
     * Records whether the keyboard was already seen as shown, so onSoftInputUp runs once per
     * appearance instead of on every layout pass; it is reset when the visible frame grows back.
     */
    private boolean softInputShown = false;
    /**
     * Supplied through setHintViews; shown whenever the box becomes empty or the keyboard comes
     * up.
     */
    private View emptyHintView;
    private View secondaryView;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor; the layout is inflated with attach set to true, so the returned
     * root is this view itself.
     */
    private void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_search_input, this, true);
        inputBox = (EditText) root.findViewById(R.id.input_box);
        deleteButton = (ImageView) root.findViewById(R.id.btn_delete);
        inputLayout = (RelativeLayout) root.findViewById(R.id.lay_input);
        root.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(SearchInputView.class.getSimpleName(), "onClick: on clear...");
                inputBox.setText("");
                // Focus is requested after clearing so the user can type again at once.
                inputBox.requestFocus();
                try {
                    inputBox.setSelection(0);
                } catch (Exception e) {

                }
            }
        });
        // Cancel closes the hosting screen, so the context passed to the constructor must be an
        // Activity or the cast throws.
        root.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) SearchInputView.this.context).finish();
            }
        });
        inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box hides the clear button, shows the hint view and hides the secondary
                // view; any text shows the clear button and hides only the hint, leaving the
                // secondary view as it was.
                if (TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(GONE);
                    emptyHintView.setVisibility(VISIBLE);
                    secondaryView.setVisibility(GONE);
                } else {
                    deleteButton.setVisibility(VISIBLE);
                    emptyHintView.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = inputBox.getText().toString();
                // Caps input at 20 characters: pasting 25 characters keeps the first 20 and puts
                // the cursor after them. The nested setText fires this watcher again, but at 20
                // characters the check fails, so it does not loop.
                if (content.length() > 20) {
                    content = content.substring(0, 20);
                    inputBox.setText(content);
                    try {
                        inputBox.setSelection(content.length());
                    } catch (Exception e) {

                    }
                    ToastUtil.showToast(context, "最多只能输入20个字符哟~");
                }
            }
        });
        inputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                Log.d(SearchInputView.class.getSimpleName(), "onClick: on input...");
                // IME actions arrive with a null event, so the null check lets the search action
                // through; any Enter key event also matches, whatever its action. The event counts
                // as handled only when a listener is set.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (searchClickListener != null) {
                        searchClickListener.onSearch(inputBox.getText().toString().trim());
                        result = true;
                    }
                }
                return result;
            }
        });

        final View view = this;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    int screenHeight = view.getRootView().getHeight();
                    Log.d(SearchInputView.class.getSimpleName(), "onGlobalLayout: screenHeight:"+screenHeight+", bottom:"+r.bottom+", top:"+r.top);
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    // soft input is treated as shown when the visible frame ends above 3/5 of the screen
                    if (r.bottom < screenHeight * 3 / 5) {
                        if (!softInputShown) {
                            onSoftInputUp();
                        }
                    }  else {
                        // Clearing the flag lets the next keyboard appearance trigger
                        // onSoftInputUp again.
                        softInputShown = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onSoftInputUp() {
        Log.d(SearchInputView.class.getSimpleName(), "onSoftInputUp: ...");
        emptyHintView.setVisibility(VISIBLE);
        secondaryView.setVisibility(GONE);
        softInputShown = true;
    }

    public EditText getInputBox() {
        return inputBox;
    }

    public void setHintViews(View hintView, View secondaryView) {
        this.emptyHintView = hintView;
        this.secondaryView = secondaryView;
    }

    public interface OnSearchListener {
        void onSearch(String key);
    }

    /**
     * Same trimmed text that is passed to onSearch.
     */
    public String getKeyword() {
        return inputBox.getText().toString().trim();
    }

    public void setOnSearchClickListener(OnSearchListener searchClickListener) {
        this.searchClickListener = searchClickListener;
    }
}
