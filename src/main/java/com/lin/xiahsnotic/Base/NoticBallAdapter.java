/*
 * Fills an adapter view inside a caller-supplied dialog with one cell per bound action, plus a
 * trailing add cell. Each action cell shows an icon and the action's name. For APP actions the
 * icon is the installed app's icon; for other actions it is the enum's image. A tap dismisses the
 * dialog and runs the action through FloatActionUtils. A long press opens a bottom menu that
 * renames or deletes the action; both write through BindActionSqlUtil and change the caller's list
 * in place. The add cell dismisses the dialog and opens BindActionActivity.
 */
package com.lin.xiahsnotic.Base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Float.BindActionActivity;
import com.lin.xiahsnotic.Float.FloatActionEnum;
import com.lin.xiahsnotic.Float.FloatActionUtils;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.EditDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticBallAdapter extends BaseAdapter {

    private       Context           mContext;
    private       List<BindActionBean> mList;
    /**
     * The dialog showing this adapter's cells; it may be null, and every tap checks it and
     * dismisses it before acting.
     */
    private final Dialog            mDialog;

    public NoticBallAdapter(Context context, List<BindActionBean> list, Dialog dialog) {
        this.mContext = context;
        this.mList = list;
        this.mDialog = dialog;
    }

    @Override
    public int getCount() {
        // The extra slot at index mList.size() is the add cell, so an empty list still yields one
        // cell. Three actions give four cells: positions 0 to 2 are actions and 3 is add.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated for every position, so each cell's
        // visibility and listeners are set from scratch.
        View view = View.inflate(mContext, R.layout.ztem_action_float, null);
        LinearLayout linearLayout = view.findViewById(R.id.id_press_main);
        ImageView addIcon = view.findViewById(R.id.id_add);
        ImageView   icon = view.findViewById(R.id.id_img);
        TextView  name = view.findViewById(R.id.id_action_name);
        if (position == mList.size()) {
            addIcon.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            addIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Intent intent = new Intent(mContext, BindActionActivity.class);
                    // An Application context has no task to start an activity into, so NEW_TASK is
                    // required there; an Activity context launches without it.
                    if (mContext instanceof MyApp) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            addIcon.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            final BindActionBean bindActionBean = mList.get(position);
            // bindType must hold the exact name of a FloatActionEnum constant for valueOf to
            // return it.
            final FloatActionEnum fae = FloatActionEnum.valueOf(bindActionBean.getBindType());
            if (fae != null) {
                if (fae.equals(FloatActionEnum.APP)) {
                    // For APP actions bindDetail holds a package name, and findIcon resolves it to
                    // that app's icon.
                    Glide.with(mContext).load(findIcon(mContext, bindActionBean.getBindDetail())).into(icon);
                } else {
                    Glide.with(mContext).load(fae.getImg()).into(icon);
                }
                name.setText(bindActionBean.getBindName());
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        FloatActionUtils.getInstance().resloveType(mContext, bindActionBean);
                    }
                });
            }
            // The long-press menu is attached even when fae is null, so rename and delete stay
            // reachable for that cell.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    showMenu(name, bindActionBean);
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * Looks the package up through PackageManager and loads its launcher icon. Any failure, such
     * as a package that is not installed, is printed and returns null.
     */
    public  Drawable findIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).loadIcon(context.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private void showMenu(final TextView textView, final BindActionBean bindActionBean) {
        List<EditDialogUtil.MenuBean> menuList = new ArrayList<>();
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_edit, "修改名称", ""));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_del, "删除动作", ""));
        EditDialogUtil.getInstance().buttomMenuDialog(mContext, menuList, new EditDialogUtil.OnMenuClickListener() {
            public void click(int index) {
                // Index 0 (first entry) renames the action in the else branch, and index 1 deletes
                // it. Any other index does nothing.
                if (index != 0) {
                    if (index == 1) {
                        // The row is deleted by ID, then the same bean object is dropped from the
                        // shared list and the adapter redraws, so the add cell moves up one slot.
                        BindActionSqlUtil.getInstance().delByID(bindActionBean.getBindID());
                        mList.remove(bindActionBean);
                        notifyDataSetChanged();
                    }
                } else {
                    EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "修改名称", "", "请输入名称", bindActionBean.getBindName(), new EditDialogUtil.EditMethod() {
                        public void edit(String content) {
                            textView.setText(content);
                            bindActionBean.setBindName(content);
                            // The renamed bean is saved back through add. Only this cell's
                            // TextView is updated directly, without notifyDataSetChanged.
                            BindActionSqlUtil.getInstance().add(bindActionBean);
                        }
                    });
                }
            }
        });
    }

}
