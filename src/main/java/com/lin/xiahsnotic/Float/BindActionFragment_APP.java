/*
 * Lists installed apps and lets the user bind or unbind each one by tapping its row; bindings are
 * stored through BindActionSqlUtil and keyed by package name. onResume loads the apps on a
 * background thread, then showListView builds an adapter on them and replays the current search
 * text through mSearchListener. setFind installs that listener in onCreateView. It filters mAllApp
 * by a case-sensitive substring of the app name and passes the subset and the term to the adapter,
 * which highlights the term in red. mAllApp and mSearchName are shared by the loader, the listener
 * and the adapter.
 */
package com.lin.xiahsnotic.Float;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Bean.AppBean;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.lin.xiahsnotic.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class BindActionFragment_APP extends Fragment {
    /**
     * Set in onAttach, and used as the context when the fragment was built without one.
     */
    Activity mActivity;
    TextView mIdEmpty;
    MyEditView mIdSearchView;
    ListView mIdListview;

    /**
     * Comes from the two-argument constructor; when the framework recreates the fragment through
     * the no-argument constructor, it stays null until onCreateView falls back to the host
     * activity.
     */
    private Context mContext;
    FloatActionGroup mFloatActionGroup;
    /**
     * The loader replaces this list whole instead of changing it, and it starts empty, so
     * filtering before the first load finds nothing.
     */
    private List<AppBean> mAllApp = new ArrayList<>();
    /**
     * Null or empty means no filter and no highlight.
     */
    private String mSearchName;
    /**
     * Null until the first showListView; the search listener checks for this.
     */
    private APPAdapter mAppAdapter;
    /**
     * Kept so that showListView can run the filter again after each reload.
     */
    private MyEditView.OnTextChangeListener mSearchListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    public BindActionFragment_APP() {
    }

    public BindActionFragment_APP(Context mContext, FloatActionGroup floatActionGroup) {
        this.mContext = mContext;
        mFloatActionGroup = floatActionGroup;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //判断Activity是否被销毁
        if (mContext == null) {
            // Falls back to the host activity, which may itself be null if onAttach has not run.
            mContext = getMyActivity();
        }

        View view = View.inflate(mContext, R.layout.fragment_float_bind_app, null);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdSearchView = view.findViewById(R.id.id_search_view);
        mIdListview = view.findViewById(R.id.id_listview);
        // Must run here, because showListView calls mSearchListener and would otherwise hit a null
        // listener, which the try block catches.
        setFind();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads installed apps off the main thread into a new list on every resume and hands the
        // result to the UI thread. The cast requires the host to be BindActionActivity.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<AppBean> apps = new ArrayList<>();
                List<com.youyi.yyviewsdklibrary.Bean.AppBean> allApp = YYSDK.getAllApp(MyApp.getContext());
                for (com.youyi.yyviewsdklibrary.Bean.AppBean app : allApp) {
                    // Copies the library's app records into this app's AppBean, field for field.
                    apps.add(new AppBean(app.getAppName(), app.getPackageName(), app.getVersionName(), app.getVersionCode(), app.getAppIcon()));
                }
                // Assigned on the background thread and read afterwards on the UI thread inside
                // showListView.
                mAllApp = apps;
                ((BindActionActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showListView();
                    }
                });
            }
        });
    }

    private void showListView() {
        //判断Activity是否被销毁
        if (mIdEmpty == null || !isVisible()) return;
        try {
            // A new adapter is built on the full app list after each load, then the search text
            // still in the field filters it again.
            mIdEmpty.setVisibility(View.GONE);
            mAppAdapter = new APPAdapter(mAllApp);
            mIdListview.setAdapter(mAppAdapter);
            // With an empty term, change resets the adapter to the full list with no highlight;
            // otherwise it narrows the list to matching names.
            mSearchListener.change(mSearchName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private  class APPAdapter extends BaseAdapter {
        private List<AppBean> mList;

        public APPAdapter(List<AppBean> list) {
            mList = list;

        }

        @Override
        public int getCount() {
            // Counts the list last given to the constructor or to setData, not mAllApp.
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

            View view = View.inflate(mContext, R.layout.zac_item_chose_app, null);
            ImageView imageView = view.findViewById(R.id.id_img);
            final ImageView id_checked = view.findViewById(R.id.id_checked);
            final ImageView id_unchecked = view.findViewById(R.id.id_unchecked);
            TextView nameView = view.findViewById(R.id.id_name);
            TextView detailView = view.findViewById(R.id.id_detail);
            final AppBean appBean = mList.get(position);

            final String appName = appBean.getAppName();
            Glide.with(mContext).load(appBean.getAppIcon()).into(imageView);
            // Each occurrence of the term is wrapped in a red font tag; for example, the name
            // "Calculator" with the term "Calc" renders as red "Calc" followed by "ulator".
            if (TextUtils.isEmpty(mSearchName)) {
                nameView.setText(appName);
            } else {
                nameView.setText(Html.fromHtml(appName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }
            detailView.setText(appBean.getPackageName());

            // Bind state is read when the row is drawn; the click listener looks it up again.
            final BindActionBean bindActionBean = BindActionSqlUtil.getInstance().searchByID(appBean.getPackageName());
            if (bindActionBean != null) {
                id_unchecked.setVisibility(View.GONE);
                id_checked.setVisibility(View.VISIBLE);
            } else {
                id_unchecked.setVisibility(View.VISIBLE);
                id_checked.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is checked again on tap instead of using the value read when the
                    // row was drawn, so repeated taps alternate between binding and unbinding.
                    if (BindActionSqlUtil.getInstance().searchByID(appBean.getPackageName()) != null) {
                        BindActionSqlUtil.getInstance().delByID(appBean.getPackageName());
                        id_unchecked.setVisibility(View.VISIBLE);
                        id_checked.setVisibility(View.GONE);
                    } else {
                        // The icon is converted to a Bitmap and then encoded as a String so that
                        // it can be stored in the bind record.
                        Bitmap bitmap = ImgUtil.drawableToBitamp(appBean.getAppIcon());
                        String data = ImgUtil.bitmapToString(bitmap);

                        // Records the app as an APP-type action with its name, encoded icon and
                        // the current time.
                        BindActionBean bindActionBean = new BindActionBean(null, appBean.getPackageName(), data, appName,
                                FloatActionEnum.APP.toString(), appBean.getPackageName(), TimeUtils.getCurrentTime());
                        BindActionSqlUtil.getInstance().add(bindActionBean);
                        id_unchecked.setVisibility(View.GONE);
                        id_checked.setVisibility(View.VISIBLE);
                    }
                }
            });

            return view;
        }

        public void setData(List<AppBean> list, String mSearchName) {
            this.mList = list;
            // Writes the fragment's mSearchName, so getView highlights with the same term;
            // notifyDataSetChanged then redraws the rows.
            BindActionFragment_APP.this.mSearchName = mSearchName;
            notifyDataSetChanged();
        }

    }

    private void setFind() {

        mIdSearchView.setOnTextChangeListener(mSearchListener = new MyEditView.OnTextChangeListener() {
            @Override
            public void onclick(String text) {

            }

            @Override
            public void change(String key) {
                // Stored before filtering, so both getView and a later showListView use this term.
                mSearchName = key;
                if (TextUtils.isEmpty(mSearchName)) {
                    // Before the first load the adapter is null, so the result is not shown until
                    // showListView replays the term.
                    if(mAppAdapter!=null) {
                        mAppAdapter.setData(mAllApp, null);
                    }
                } else {
                    List<AppBean> list = new ArrayList<>();
                    for (AppBean appBean : mAllApp) {
                        String name = appBean.getAppName();
                        // Case-sensitive: for the term "Note", "Notes" and "My Note" are kept and
                        // "notepad" is dropped.
                        if (name.contains(mSearchName) || name.equals(mSearchName)) {
                            list.add(appBean);
                        }
                    }
                    if(mAppAdapter!=null) {
                        mAppAdapter.setData(list, mSearchName);
                    }
                }
            }
        });

    }
}
