// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the view library's selection bar (com.youyi.yyviewsdklibrary), which no registry serves: "取消", a title and "确定" in one row. */
public class MyButtomView extends LinearLayout {
    public interface onItemClickListener {
        void onCancelClick(View v);

        void onSureClick(View v);
    }

    private final TextView mTitle;
    private onItemClickListener mListener;

    public MyButtomView(Context context) {
        this(context, null);
    }

    public MyButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        setMinimumHeight(Math.round(48 * density));
        TextView cancel = TitleBarView.text(context, "取消", pad);
        mTitle = TitleBarView.text(context, "", pad);
        mTitle.setGravity(Gravity.CENTER);
        TextView sure = TitleBarView.text(context, "确定", pad);
        addView(cancel, new LayoutParams(-2, -1));
        addView(mTitle, new LayoutParams(0, -1, 1));
        addView(sure, new LayoutParams(-2, -1));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCancelClick(v);
            }
        });
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onSureClick(v);
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
