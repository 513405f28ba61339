/*
 * EditText that trims its content whenever NumberFormatUtil.getLength reports more than MaxLength
 * units, cutting at the index that NumberFormatUtil.getCutIndex returns. Each constructor installs
 * the watcher that does this after every text change.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralrorex.util.NumberFormatUtil;

public class NickNameEditText extends EditText {

  //最大字数限制
  public int MaxLength = 24;

  public NickNameEditText(Context context) {
    super(context);
    installLengthLimiter();
  }

  public NickNameEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    installLengthLimiter();
  }

  public NickNameEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    installLengthLimiter();
  }

  private void installLengthLimiter() {
    this.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      public void afterTextChanged(Editable s) {
        String newStr = NickNameEditText.this.getText().toString();
        int currentLength = NumberFormatUtil.getLength(newStr);

        // The watcher detaches itself while setText runs so that it does not re-enter, and it
        // reattaches afterwards even when nothing was trimmed.
        NickNameEditText.this.removeTextChangedListener(this);

        if (currentLength > MaxLength) {
          int maxNum = NumberFormatUtil.getCutIndex(newStr, MaxLength);
          // The cut keeps characters up to and including maxNum, and the cursor moves to the end
          // of what is left.
          String resultStr = newStr.substring(0, maxNum + 1);
          NickNameEditText.this.setText(resultStr);
          NickNameEditText.this.setSelection(resultStr.length());
        }

        NickNameEditText.this.addTextChangedListener(this);
      }
    });
  }
}
