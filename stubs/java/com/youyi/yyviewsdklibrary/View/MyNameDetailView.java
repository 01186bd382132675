// Stand-in for the view library com.youyi.yyviewsdklibrary, which no registry serves (not the real library).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

/** Stand-in for the view library's settings row (com.youyi.yyviewsdklibrary), which no registry serves: a name and a detail (attrs yy_name, yy_detail) beside a switch (id yy_switch). */
public class MyNameDetailView extends LinearLayout {
    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }

    private final Switch mSwitch;
    private onItemClickListener mListener;
    private boolean mSilent;

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
        String name = a.getString(R.styleable.MyNameDetailView_yy_name);
        String detail = a.getString(R.styleable.MyNameDetailView_yy_detail);
        a.recycle();

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView nameView = new TextView(context);
        nameView.setTextSize(16);
        nameView.setText(name);
        TextView detailView = new TextView(context);
        detailView.setTextSize(12);
        detailView.setText(detail);
        detailView.setVisibility(TextUtils.isEmpty(detail) ? GONE : VISIBLE);
        texts.addView(nameView);
        texts.addView(detailView);
        addView(texts, new LayoutParams(0, -2, 1));

        mSwitch = new Switch(context);
        mSwitch.setId(R.id.yy_switch);
        addView(mSwitch, new LayoutParams(-2, -2));
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSilent && mListener != null) mListener.onChecked(isChecked);
            }
        });
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClick(v);
            }
        });
    }

    /** Sets the switch without calling onChecked. */
    public void setChecked(boolean checked) {
        boolean was = mSilent;
        mSilent = true;
        mSwitch.setChecked(checked);
        mSilent = was;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
