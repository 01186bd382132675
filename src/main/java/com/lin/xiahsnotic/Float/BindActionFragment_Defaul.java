/*
 * Lists the floating-window actions of one FloatActionGroup and lets the user bind them. Each
 * onResume rebuilds the list from FloatActionEnum, keeping only constants whose group equals the
 * one given to the constructor, and hands it to ActionAdapter. Rows for constants without detail
 * toggle one stored binding keyed by the constant name, and BindActionSqlUtil decides whether the
 * row shows as checked. Rows with detail collect a value from the user (a picked image path, a
 * phone number, a web address or a URL scheme) and pass it to addBean, which stores a new binding
 * and finishes the host screen.
 */
package com.lin.xiahsnotic.Float;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.EditDialogUtil;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.lin.xiahsnotic.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * With the no-argument constructor, mContext and mFloatActionGroup stay null. onCreateView then
 * takes its context from onAttach, but the group filter in showListView matches no constant, so
 * the list is empty.
 */
public class BindActionFragment_Defaul extends Fragment {

    private Context mContext;
    Activity mActivity;


    /**
     * The group whose constants are listed. showListView compares each constant's group with it
     * using equals.
     */
    FloatActionGroup mFloatActionGroup;
    ListView mIdListview;
    private List<FloatActionEnum> mFloatActionEnumList;
    private ActionAdapter mActionAdapter;

    public BindActionFragment_Defaul() {
    }

    public BindActionFragment_Defaul(Context mContext, FloatActionGroup floatActionGroup) {
        this.mContext = mContext;
        mFloatActionGroup = floatActionGroup;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreateView has a context when none came through the constructor. onAttach runs
        // before onCreateView in the fragment lifecycle.
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getMyActivity();
        }
        //布局
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.fragment_float_bind_other, null);
        //拿控件
        mIdListview = view.findViewById(R.id.id_listview);// 拿ListView
        return view;
    }

    @Override
    public void onResume() {
        // The list is rebuilt on every resume, not only once in onCreateView, so every row is
        // bound again and reads its stored state again when the fragment comes back to the
        // foreground.
        super.onResume();
        //listview
        showListView();
    }

    private void showListView() {
        // The rows follow the enum's declaration order. Example: for group Zxing this yields ten
        // rows, from WxZxing through Zxing_line, and for group APP it yields the single APP row.
        FloatActionEnum[] values = FloatActionEnum.values();
        mFloatActionEnumList = new ArrayList<>();
        for (FloatActionEnum floatActionEnum : values) {
            if (floatActionEnum.getFloatActionGroup().equals(mFloatActionGroup)) {
                mFloatActionEnumList.add(floatActionEnum);
            }
        }
        mActionAdapter = new ActionAdapter(mFloatActionEnumList);
        mIdListview.setAdapter(mActionAdapter);
    }

    /**
     * A fresh row is inflated on every getView call. getItem returns null and getItemId returns 0,
     * so each row's data is read straight from mList by position.
     */
    private class ActionAdapter extends BaseAdapter {
        private List<FloatActionEnum> mList;

        public ActionAdapter(List<FloatActionEnum> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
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
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.zac_item_chose_default, null);

            ImageView mIdImg = view.findViewById(R.id.id_img);
            ImageView mIdChecked = view.findViewById(R.id.id_checked);
            ImageView mIdUnchecked = view.findViewById(R.id.id_unchecked);
            ImageView mIdEnter = view.findViewById(R.id.id_enter);
            TextView mIdName = view.findViewById(R.id.id_name);
            TextView mIdDetail = view.findViewById(R.id.id_detail);
            final FloatActionEnum floatActionEnum = mList.get(position);
            String name = floatActionEnum.getName();

            Glide.with(mContext).load(floatActionEnum.getImg()).into(mIdImg);
            mIdName.setText(name);
            mIdDetail.setText(floatActionEnum.getDetial());
            // Rows with detail show the enter arrow instead of a check mark, because each tap adds
            // a separate binding rather than toggling one.
            if (floatActionEnum.isHasDetail()) {
                mIdUnchecked.setVisibility(View.GONE);
                mIdChecked.setVisibility(View.GONE);
                mIdEnter.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only ShowImg, Call, OpenWeb and URLScheme are handled here. Any other
                        // constant with hasDetail set, such as APP, reaches default, and the tap
                        // does nothing.
                        switch (floatActionEnum) {
                            case ShowImg:
                                //显示图片
                                YYPerUtils.sdMIThree(mContext, "存储权限申请目的：\n选择目本地存储的图片，用于快速显示", new OnPerListener() {
                                    @Override
                                    public void result(boolean isSucceed, String message) {
                                        if (isSucceed) {
                                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                                @Override
                                                public void onResult(ArrayList<Photo> pics, boolean selectOriginal) {
                                                    // The path of the first selected photo becomes the
                                                    // binding's detail, and the constant's name becomes
                                                    // its label.
                                                    addBean(floatActionEnum, floatActionEnum.getName(), pics.get(0).path);
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                            case Call:
                                //快速拨号
                                EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_PHONE, "快速拨号", "", "请输入号码", "", new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String content) {
                                        addBean(floatActionEnum, "拨号：" + content, content);
                                    }
                                });
                                break;
                            case OpenWeb:
                                //打开网页
                                EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "打开网页", "", "请输入完整网址", "", new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String content) {
                                        addBean(floatActionEnum, "打开：" + content, content);
                                    }
                                });
                                break;
                            case URLScheme:
                                //输入url
                                EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "URL Scheme", "", "请输入URL Scheme", "", new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String content) {
                                        // URL Scheme entries use the same 打开： prefix as web pages,
                                        // so the two kinds differ only in the stored type.
                                        addBean(floatActionEnum, "打开：" + content, content);
                                    }
                                });
                                break;
                            default:
                                break;
                        }

                    }
                });
            } else {
                mIdEnter.setVisibility(View.GONE);
                // Looking up the constant's name as the bindID decides whether the row first shows
                // as checked or unchecked.
                final BindActionBean bindActionBean = BindActionSqlUtil.getInstance().searchByID(floatActionEnum.toString());
                if (bindActionBean != null) {
                    mIdUnchecked.setVisibility(View.GONE);
                    mIdChecked.setVisibility(View.VISIBLE);
                } else {
                    mIdUnchecked.setVisibility(View.VISIBLE);
                    mIdChecked.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up again on each tap, so a second tap undoes the first.
                        if (BindActionSqlUtil.getInstance().searchByID(floatActionEnum.toString()) != null) {
                            BindActionSqlUtil.getInstance().delByID(floatActionEnum.toString());
                            // The check marks are switched on this row directly, without reloading
                            // the list.
                            mIdUnchecked.setVisibility(View.VISIBLE);
                            mIdChecked.setVisibility(View.GONE);
                        } else {
                            // The drawable is decoded and encoded to a string, so the stored
                            // binding carries its own icon. Both the bindID and the type are the
                            // constant name, and the detail is empty.
                            String encode = ImgUtil.bitmapToString(BitmapFactory.decodeResource(mContext.getResources(), floatActionEnum.getImg()));
                            BindActionSqlUtil.getInstance().add(new BindActionBean(null, floatActionEnum.toString(), encode, floatActionEnum.getName(), floatActionEnum.toString(), "", TimeUtils.getCurrentTime()));
                            mIdUnchecked.setVisibility(View.GONE);
                            mIdChecked.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            return view;
        }
    }

    /**
     * Saves a binding whose value is the user input (image path, number or address). mContext must
     * be a BindActionActivity because it is cast to finish the screen. Each tap adds a binding, so
     * each gets its own bindID; the type stays the constant name.
     */
    private void addBean(FloatActionEnum floatActionEnum, String name, String detail) {
        // The icon always comes from the constant's drawable, even when the label is text the user
        // typed.
        String encode = ImgUtil.bitmapToString(BitmapFactory.decodeResource(mContext.getResources(), floatActionEnum.getImg()));
        BindActionSqlUtil.getInstance().add(new BindActionBean(null, TimeUtils.createID(), encode, name, floatActionEnum.toString(), detail, TimeUtils.getCurrentTime()));
        ToastUtil.success("添加成功！");
        ((BindActionActivity) mContext).finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
