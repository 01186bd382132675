// Stand-in for the rich editor library com.xiaoyi.richeditlibrary, which no registry serves (not the real library).
package com.xiaoyi.richeditlibrary.RichEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the rich editor library's note editor (com.xiaoyi.richeditlibrary), which no registry serves: a scrolling
 * column of text blocks (EditText) and image blocks (ImageView tagged with the file path). Styles are display-only spans;
 * getDataList gives plain text and image paths.
 */
public class RichTextEditor extends ScrollView {
    private static final float[] SIZES = {2.0f, 1.8f, 1.6f, 1.4f, 1.2f, 1.0f};
    private static final Class<?>[] STYLE_TYPES = {StyleSpan.class, StrikethroughSpan.class, UnderlineSpan.class,
            RelativeSizeSpan.class, ForegroundColorSpan.class, URLSpan.class};
    private final LinearLayout mAll;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mAll = new LinearLayout(context);
        mAll.setOrientation(LinearLayout.VERTICAL);
        addView(mAll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText last = target();
                last.requestFocus();
                last.setSelection(last.length());
            }
        });
        addText(0, "");
    }

    /** One bean per non-empty text block (its plain text) and per image block (its path), in order. */
    public List<EditDataBean> getDataList() {
        List<EditDataBean> list = new ArrayList<>();
        for (int i = 0; i < mAll.getChildCount(); i++) {
            View v = mAll.getChildAt(i);
            EditDataBean bean = new EditDataBean();
            if (v instanceof EditText) {
                String text = ((EditText) v).getText().toString();
                if (text.isEmpty()) continue;
                bean.setInputStr(text);
            } else if (v instanceof ImageView) {
                bean.setImgPath((String) v.getTag());
            } else {
                continue;
            }
            list.add(bean);
        }
        return list;
    }

    /** Rebuilds the blocks from list; every image gets a text block before and after it. */
    public void resumData(List<EditDataBean> list) {
        mAll.removeAllViews();
        if (list != null) {
            for (EditDataBean bean : list) {
                if (bean == null) continue;
                if (!TextUtils.isEmpty(bean.getImgPath())) {
                    if (!(last() instanceof EditText)) addText(mAll.getChildCount(), "");
                    addImage(mAll.getChildCount(), bean.getImgPath());
                } else if (!TextUtils.isEmpty(bean.getInputStr())) {
                    addText(mAll.getChildCount(), bean.getInputStr());
                }
            }
        }
        if (!(last() instanceof EditText)) addText(mAll.getChildCount(), "");
    }

    /** Inserts text at the cursor (replacing a selection) of the focused text block, else at the end of the last one. */
    public void insertTextByFocus(String text) {
        if (text == null) return;
        EditText edit = target();
        Editable editable = edit.getText();
        if (edit.hasFocus() && edit.getSelectionStart() >= 0) {
            int start = Math.min(edit.getSelectionStart(), edit.getSelectionEnd());
            int end = Math.max(edit.getSelectionStart(), edit.getSelectionEnd());
            editable.replace(start, end, text);
            edit.setSelection(start + text.length());
        } else {
            editable.append(text);
        }
    }

    /** Adds an image block after the focused (else last) text block, then a new text block that takes the focus. */
    public void insertImgByPath(String path) {
        if (TextUtils.isEmpty(path)) return;
        int index = mAll.indexOfChild(target());
        addImage(index + 1, path);
        addText(index + 2, "").requestFocus();
    }

    /** Applies style to the selection of the focused (else last) text block; at a bare cursor it applies to what is typed next. */
    public void setStyle(Tenum style) {
        if (style == null) return;
        EditText edit = target();
        Editable text = edit.getText();
        int[] range = selection(edit);
        int s = range[0], e = range[1];
        Object span;
        switch (style) {
            case NONE:
                for (Class<?> type : STYLE_TYPES) strip(text, s, e, type);
                return;
            case Style_B:
                span = new StyleSpan(Typeface.BOLD);
                break;
            case Style_I:
                span = new StyleSpan(Typeface.ITALIC);
                break;
            case Style_S:
                span = new StrikethroughSpan();
                break;
            case Style_U:
                span = new UnderlineSpan();
                break;
            case Size_H1:
            case Size_H2:
            case Size_H3:
            case Size_H4:
            case Size_H5:
            case Size_H6:
                strip(text, s, e, RelativeSizeSpan.class);
                span = new RelativeSizeSpan(SIZES[style.ordinal() - Tenum.Size_H1.ordinal()]);
                break;
            default:
                strip(text, s, e, ForegroundColorSpan.class);
                span = new ForegroundColorSpan(color(style));
                break;
        }
        text.setSpan(span, s, e, s == e ? Spanned.SPAN_INCLUSIVE_INCLUSIVE : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Makes the selection a link to url; with no selection the url itself is inserted as the link. */
    public void setStyleLink(String url) {
        if (TextUtils.isEmpty(url)) return;
        EditText edit = target();
        Editable text = edit.getText();
        int[] range = selection(edit);
        int s = range[0], e = range[1];
        if (s == e) {
            text.insert(s, url);
            e = s + url.length();
            if (edit.hasFocus()) edit.setSelection(e);
        }
        strip(text, s, e, URLSpan.class);
        text.setSpan(new URLSpan(url), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private View last() {
        return mAll.getChildAt(mAll.getChildCount() - 1);
    }

    /** The focused text block, else the last one (created when there is none). */
    private EditText target() {
        EditText last = null;
        for (int i = 0; i < mAll.getChildCount(); i++) {
            View v = mAll.getChildAt(i);
            if (v instanceof EditText) {
                if (v.hasFocus()) return (EditText) v;
                last = (EditText) v;
            }
        }
        return last != null ? last : addText(mAll.getChildCount(), "");
    }

    private static int[] selection(EditText edit) {
        int a = edit.getSelectionStart(), b = edit.getSelectionEnd(), len = edit.length();
        if (a < 0 || b < 0) return new int[]{len, len};
        return new int[]{Math.min(a, b), Math.max(a, b)};
    }

    /** Removes spans of type from [s, e), keeping the parts of them outside the range. */
    private static void strip(Editable text, int s, int e, Class<?> type) {
        for (Object span : text.getSpans(s, e, type)) {
            int a = text.getSpanStart(span), b = text.getSpanEnd(span);
            if (s < e && (b <= s || a >= e)) continue;
            text.removeSpan(span);
            if (a < s) text.setSpan(copy(span), a, s, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (b > e) text.setSpan(copy(span), e, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Object copy(Object span) {
        if (span instanceof StyleSpan) return new StyleSpan(((StyleSpan) span).getStyle());
        if (span instanceof RelativeSizeSpan) return new RelativeSizeSpan(((RelativeSizeSpan) span).getSizeChange());
        if (span instanceof ForegroundColorSpan) return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        if (span instanceof URLSpan) return new URLSpan(((URLSpan) span).getURL());
        if (span instanceof StrikethroughSpan) return new StrikethroughSpan();
        return new UnderlineSpan();
    }

    private static int color(Tenum style) {
        switch (style) {
            case Color_RED:
                return Color.RED;
            case Color_GREEN:
                return Color.GREEN;
            case Color_YELLO:
                return Color.YELLOW;
            case Color_BLUE:
                return Color.BLUE;
            case Color_CYAN:
                return Color.CYAN;
            default:
                return Color.BLACK;
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private EditText addText(int index, CharSequence value) {
        final EditText edit = new EditText(getContext());
        edit.setBackground(null);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setPadding(dp(8), dp(4), dp(8), dp(4));
        edit.setText(value);
        // Backspace at the start of a text block removes the image above it and joins the text blocks around it.
        edit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
                        || edit.getSelectionStart() != 0 || edit.getSelectionEnd() != 0) return false;
                int i = mAll.indexOfChild(edit);
                if (!(mAll.getChildAt(i - 1) instanceof ImageView)) return false;
                mAll.removeViewAt(i - 1);
                View prev = mAll.getChildAt(i - 2);
                if (prev instanceof EditText) {
                    EditText p = (EditText) prev;
                    int len = p.length();
                    p.getText().append(edit.getText());
                    mAll.removeView(edit);
                    p.requestFocus();
                    p.setSelection(len);
                }
                return true;
            }
        });
        mAll.addView(edit, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    private void addImage(int index, String path) {
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setTag(path);
        image.setImageBitmap(decode(path));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(8), dp(4), dp(8), dp(4));
        mAll.addView(image, index, lp);
    }

    /** The file decoded at a power-of-two scale no smaller than needed for the editor's width; null when unreadable. */
    private Bitmap decode(String path) {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && options.outWidth / (sample * 2) >= width) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
