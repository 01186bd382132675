// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/** Stand-in for the view library's search field (com.youyi.yyviewsdklibrary), which no registry serves: an EditText (hint from yy_hint) reporting every edit and the keyboard's search action. */
public class MyEditView extends LinearLayout {
    public interface OnTextChangeListener {
        void onclick(String text);

        void change(String key);
    }

    private final EditText mEdit;
    private OnTextChangeListener mListener;

    public MyEditView(Context context) {
        this(context, null);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditView);
        String hint = a.getString(R.styleable.MyEditView_yy_hint);
        a.recycle();
        mEdit = new EditText(context);
        mEdit.setHint(hint);
        mEdit.setSingleLine(true);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mEdit, new LayoutParams(0, -2, 1));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) mListener.change(s.toString());
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    if (enter && event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    if (mListener != null) mListener.onclick(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }
}
