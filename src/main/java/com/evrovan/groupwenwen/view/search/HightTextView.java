package com.evrovan.groupwenwen.view.search;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 搜索结果文字：把当前文字中出现的搜索词标成高亮色。
 * Call setText first, then setHightWord; each later setText shows plain text again.
 */
public class HightTextView extends AppCompatTextView {
    private static final int HIGHLIGHT_COLOR = 0xffff6e2f;

    public HightTextView(Context context) {
        super(context);
    }

    public HightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours every occurrence of word in the text, ignoring case. E.g. text "Java和java" with word
     * "JAVA" colours both.
     */
    public void setHightWord(String word) {
        CharSequence text = getText();
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(text)) {
            return;
        }
        String lowerText = text.toString().toLowerCase(Locale.ROOT);
        String lowerWord = word.toLowerCase(Locale.ROOT);
        if (lowerText.length() != text.length() || lowerWord.length() != word.length()) {
            // lower-casing changed the length, so compare as given
            lowerText = text.toString();
            lowerWord = word;
        }
        SpannableString spannable = new SpannableString(text);
        int start = lowerText.indexOf(lowerWord);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + lowerWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerWord, start + lowerWord.length());
        }
        setText(spannable);
    }
}
