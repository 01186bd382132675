/*
 * Builds the app's two reusable dialogs: a single-field text input and a bottom-anchored menu.
 * Each call creates a fresh AlertDialog and hands it to LayoutDialogUtil.show with the caller's
 * context. When that context is not an Activity, the dialog is shown as an overlay window. User
 * choices come back through the EditMethod and OnMenuClickListener callbacks. A null callback
 * means a confirm or a tap just closes the dialog.
 */
package com.lin.xiahsnotic.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.xiahsnotic.R;

import java.util.List;

/**
 * The one-field input dialog and the bottom menu dialog. With the application context both are
 * overlay windows.
 */
public class EditDialogUtil {

    /**
     * Created eagerly when the class loads; the instance holds no state, so sharing it between
     * callers is harmless.
     */
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private EditDialogUtil() {
    }

    /**
     * inputType is an android.text.InputType class, such as TYPE_CLASS_TEXT or TYPE_CLASS_PHONE.
     * The text goes to editMethod when the user confirms.
     */
    public void edit(Context context, int inputType, String title, String detail, String hint, String value,
                     final EditMethod editMethod) {
        // A new EditText is made per call, so text typed in one dialog never carries into the
        // next.
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(value);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(detail) ? null : detail)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The text is read at click time, so it is whatever the user typed, not
                        // the initial value.
                        if (editMethod != null) {
                            editMethod.edit(editText.getText().toString());
                        }
                    }
                })
                .create();
        // Passes the context so an Activity gets a normal dialog and any other context gets an
        // overlay.
        LayoutDialogUtil.show(dialog, context);
    }

    /**
     * A menu at the bottom of the screen; the chosen row's index goes to the listener.
     */
    public void buttomMenuDialog(final Context context, final List<MenuBean> list, final OnMenuClickListener listener) {
        // The adapter reads the caller's list on every call, so the list must not change while the
        // menu is showing.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a fresh row each time and ignores convertView; this suits the short
                // menus built here.
                View view = View.inflate(context, R.layout.item_menu, null);
                MenuBean menuBean = list.get(position);
                ((ImageView) view.findViewById(R.id.id_img)).setImageResource(menuBean.img);
                ((TextView) view.findViewById(R.id.id_name)).setText(menuBean.name);
                TextView detail = view.findViewById(R.id.id_detail);
                detail.setText(menuBean.detail);
                // Rows without a detail hide that line so the name is not followed by an empty
                // gap.
                detail.setVisibility(TextUtils.isEmpty(menuBean.detail) ? View.GONE : View.VISIBLE);
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.click(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The window exists once create() has run, so the gravity can be set here, before showing.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        LayoutDialogUtil.show(dialog, context);
    }

    public interface EditMethod {
        void edit(String content);
    }

    public interface OnMenuClickListener {
        void click(int index);
    }

    /**
     * Its fields are private, but getView can still read them because the adapter sits inside the
     * enclosing class.
     */
    public static class MenuBean {
        private int img;
        private String name;
        private String detail;

        public MenuBean(int img, String name, String detail) {
            this.img = img;
            this.name = name;
            this.detail = detail;
        }
    }
}
