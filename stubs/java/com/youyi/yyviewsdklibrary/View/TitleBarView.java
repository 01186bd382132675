// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/** Stand-in for the view library's title bar (com.youyi.yyviewsdklibrary), which no registry serves: a back button, a title (attr yy_title) and a menu text shown only when yy_menu is given. */
public class TitleBarView extends LinearLayout {
    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    private final TextView mTitle;
    private onItemClickListener mListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        setMinimumHeight(Math.round(48 * density));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String title = a.getString(R.styleable.TitleBarView_yy_title);
        String menu = a.getString(R.styleable.TitleBarView_yy_menu);
        a.recycle();

        TextView back = text(context, "返回", pad);
        mTitle = text(context, title, pad);
        mTitle.setId(R.id.titlebar_tv_title);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        TextView menuView = text(context, menu, pad);
        menuView.setVisibility(TextUtils.isEmpty(menu) ? INVISIBLE : VISIBLE);
        addView(back, new LayoutParams(-2, -1));
        addView(mTitle, new LayoutParams(0, -1, 1));
        addView(menuView, new LayoutParams(-2, -1));

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onBackClick(v);
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onTitleClick(v);
            }
        });
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onMenuClick(v);
            }
        });
    }

    static TextView text(Context context, String value, int pad) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
