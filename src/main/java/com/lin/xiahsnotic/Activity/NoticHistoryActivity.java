/*
 * Shows the stored history records in a grid, newest first, and lets the user open, multi-select,
 * delete or share them. onResume resets the selection state and calls showData, which reloads
 * every record from HistoryBeanSqlUtil, reverses the list and installs a fresh HistoryAdapter over
 * it. A long press on an item turns on multi-select mode (mLongFlag) with that item's ID in
 * mCheckSet. After that, taps toggle membership in the set, and the bottom bar's select-all,
 * delete and share buttons act on the set. showLongView keeps both bottom bars in step with
 * mLongFlag, so each change of the flag here is followed by a call to it.
 */
package com.lin.xiahsnotic.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xiahsnotic.Bean.ChaneNoteBean;
import com.lin.xiahsnotic.Bean.HistoryBean;
import com.lin.xiahsnotic.Bean.HistoryBeanSqlUtil;
import com.lin.xiahsnotic.Bean.NoteBeanSqlUtil;
import com.lin.xiahsnotic.Float.FloatActionEnum;
import com.lin.xiahsnotic.R;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;
import com.youyi.yyviewsdklibrary.View.MyButtomView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticHistoryActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    MyButtomView mIdButtomview;
    GridView mIdGridview;
    LinearLayout mIdBottomDel;
    LinearLayout mIdBottomShare;
    ImageView mIdBottomAllImg;
    TextView mIdBottomAllText;
    LinearLayout mIdBottomAll;
    LinearLayout mIdBottomLayout;
    /**
     * Filled and reversed by showData; the adapter holds this same list object, so the select-all
     * and share loops walk the records in displayed order.
     */
    private List<HistoryBean> mHistoryBeanList;
    /**
     * True while in multi-select mode; getView reads it to dim images and show check marks, and
     * image taps read it to choose between toggling selection and opening the item.
     */
    private boolean mLongFlag;
    /**
     * Selected records keyed by history ID rather than grid position; being a set, adding an
     * already selected ID leaves the count shown in the title unchanged.
     */
    private Set<String> mCheckSet = new HashSet<>();
    /**
     * State of the select-all button only; toggling single items never changes it, and it is reset
     * wherever the selection is cleared.
     */
    private boolean mIsCheckAll;
    /**
     * Replaced by every setRecycle call, so it always belongs to the list last loaded by showData.
     */
    private HistoryAdapter mHistoryAdapter;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_ac_history);
        // Must run before the listeners below are set, because the view fields stay null until
        // initView looks them up.
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });

        mIdButtomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View view) {
                // leave multi-select mode
                mLongFlag = false;
                mCheckSet.clear();
                mIsCheckAll = false;
                showLongView();
                mHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSureClick(View view) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Any selection left from before the activity went to the background is dropped before
        // reloading, since the reloaded records may differ from the ones the IDs came from.
        mCheckSet.clear();
        mIsCheckAll = false;
        mLongFlag = false;
        showLongView();

        showData();
    }

    private void showData() {
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAll();
        // The empty check runs before the reverse; reversing never changes the size, so the order
        // of these two steps does not matter.
        if (mHistoryBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // newest first
        Collections.reverse(mHistoryBeanList);

        // A new adapter is built instead of notifying the old one, because showData produces a new
        // list object.
        setRecycle(mHistoryBeanList);
    }


    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdButtomview = findViewById(R.id.id_buttomview);
        mIdGridview = findViewById(R.id.id_gridview);
        mIdBottomDel = findViewById(R.id.id_bottom_del);
        mIdBottomShare = findViewById(R.id.id_bottom_share);
        mIdBottomAllImg = findViewById(R.id.id_bottom_all_img);
        mIdBottomAllText = findViewById(R.id.id_bottom_all_text);
        mIdBottomAll = findViewById(R.id.id_bottom_all);
        mIdBottomLayout = findViewById(R.id.id_bottom_layout);

        mIdBottomDel.setOnClickListener(this);
        mIdBottomShare.setOnClickListener(this);
        mIdBottomAll.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_bottom_all:
                // Selecting all adds every displayed record's ID; deselecting clears the whole
                // set, including items picked one by one. With 5 records and 2 picked, the first
                // press gives 5 selected and the second press gives 0.
                mIsCheckAll = !mIsCheckAll;
                if (mIsCheckAll) {
                    mIdBottomAllText.setText("\u53cd\u9009");
                    Glide.with(this).load(R.drawable.zac_checked).into(mIdBottomAllImg);
                    for (HistoryBean bean : mHistoryBeanList) {
                        mCheckSet.add(bean.getHistoryID());
                    }

                } else {
                    mIdBottomAllText.setText("\u5168\u9009");
                    Glide.with(this).load(R.drawable.zac_unchecked).into(mIdBottomAllImg);
                    mCheckSet.clear();
                }
                mHistoryAdapter.notifyDataSetChanged();
                // The title counts the set's size, which is what delete and share act on.
                mIdButtomview.setTitle("\u5df2\u9009\u62e9" + mCheckSet.size() + "\u9879");
                break;
            case R.id.id_bottom_del:
                // With nothing selected, a warning toast is shown and multi-select mode stays on.
                if (mCheckSet.size() <= 0) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "\u60a8\u8fd8\u6ca1\u9009\u62e9\uff01");
                } else {
                    // Each selected ID is deleted from the database in turn; then the selection
                    // and mode are reset and showData reloads so the deleted records leave the
                    // grid.
                    Iterator<String> iterator = mCheckSet.iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        HistoryBeanSqlUtil.getInstance().delByID(id);
                    }

                    YYSDK.toast(YYSDK.YToastEnum.success, "\u5220\u9664\u6210\u529f\uff01");
                    mCheckSet.clear();
                    mIsCheckAll = false;
                    mLongFlag = false;
                    showLongView();

                    showData();
                }
                break;
            case R.id.id_bottom_share:
                if (mCheckSet.size() <= 0) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "\u60a8\u8fd8\u6ca1\u9009\u62e9\uff01");
                } else {
                    // The selected records' image files go to the system chooser together.
                    ArrayList<Uri> uris = new ArrayList<>();
                    // Only selected records with a non-empty result image path add a URI, so a
                    // selected note without an image is skipped and the URI list can be empty even
                    // when the selection is not.
                    for (HistoryBean bean : mHistoryBeanList) {
                        if (mCheckSet.contains(bean.getHistoryID()) && !TextUtils.isEmpty(bean.getResultImgPath())) {
                            // getUriForFile throws IllegalArgumentException unless the authority
                            // (package name plus ".fileprovider") matches a declared FileProvider
                            // that covers this file's path.
                            uris.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(bean.getResultImgPath())));
                        }
                    }
                    Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    sendIntent.setType("image/*");
                    // Without the read grant, the receiving app could not open the content URIs.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(sendIntent, "\u5206\u4eab\u5230"));
                }
                break;
        }

    }

    private void setRecycle(List<HistoryBean> list) {
        mHistoryAdapter = new HistoryAdapter(list);
        mIdGridview.setAdapter(mHistoryAdapter);
    }

    /**
     * Adapter over the list passed in; each getView call inflates a new item view and binds that
     * view's clicks straight to the activity's selection fields.
     */
    private class HistoryAdapter extends BaseAdapter {
        private List<HistoryBean> mList;

        public HistoryAdapter(List<HistoryBean> list) {
            mList = list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(NoticHistoryActivity.this, R.layout.ztem_history, null);
            RoundedImageView img = view.findViewById(R.id.id_img);
            ImageView check = view.findViewById(R.id.id_check);
            ImageView uncheck = view.findViewById(R.id.id_uncheck);
            TextView text = view.findViewById(R.id.id_text);
            TextView note = view.findViewById(R.id.id_note);

            final HistoryBean historyBean = mList.get(position);
            // Enum.valueOf throws IllegalArgumentException if the stored type string does not name
            // a FloatActionEnum constant.
            FloatActionEnum floatActionEnum = FloatActionEnum.valueOf(historyBean.getHistoryType());
            text.setText(floatActionEnum.getName());

            // Image results show their file, notes show a text preview and a fixed drawable, and
            // any other type shows a white placeholder.
            switch (floatActionEnum) {
                case cutFull:
                case cutRect:
                case FastCamera:
                    note.setVisibility(View.GONE);
                    Glide.with(NoticHistoryActivity.this).load(historyBean.getResultImgPath()).into(img);
                    break;
                case Note:
                    note.setVisibility(View.VISIBLE);
                    // Looks up the note whose ID equals this history record's ID and turns its
                    // edit blocks into preview text with getText.
                    List<EditDataBean> contents = NoteBeanSqlUtil.getInstance()
                            .searchByID(historyBean.getHistoryID()).getMEditDataBeanList();
                    note.setText(getText(contents));
                    Glide.with(NoticHistoryActivity.this).load(R.drawable.rd_ding_yellow).into(img);
                    break;
                default:
                    note.setVisibility(View.GONE);
                    Glide.with(NoticHistoryActivity.this).load(R.color.white).into(img);
                    break;
            }

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In multi-select mode a tap changes only this item's check marks and the
                    // title, without a full redraw; outside that mode it opens the item.
                    if (mLongFlag) {
                        // toggle selection of this item
                        if (mCheckSet.contains(historyBean.getHistoryID())) {
                            mCheckSet.remove(historyBean.getHistoryID());
                            check.setVisibility(View.GONE);
                            uncheck.setVisibility(View.VISIBLE);
                        } else {
                            mCheckSet.add(historyBean.getHistoryID());
                            check.setVisibility(View.VISIBLE);
                            uncheck.setVisibility(View.GONE);
                        }
                        mIdButtomview.setTitle("\u5df2\u9009\u62e9" + mCheckSet.size() + "\u9879");
                    } else {
                        switch (floatActionEnum) {
                            case FastCamera:
                            case cutFull:
                            case cutRect:
                                // The viewer list holds every record that has an image path,
                                // whatever its type, and the tapped record is found by identity.
                                // For records [image A, note, image B], tapping B gives list [A,
                                // B] and index 1.
                                List<Object> list = new ArrayList<>();
                                // index of the clicked image within the image-only list
                                int index = 0;
                                for (HistoryBean bean : mList) {
                                    String resultImgPath = bean.getResultImgPath();
                                    if (!TextUtils.isEmpty(resultImgPath)) {
                                        if (bean == historyBean) {
                                            index = list.size();
                                        }
                                        list.add(resultImgPath);
                                    }
                                }
                                YYSDK.getInstance().showBigImgList(NoticHistoryActivity.this, img, list, index, false);
                                break;
                            case Note:
                                // Notes open in the note editor, with the history ID passed as the
                                // noteID extra.
                                Intent intent = new Intent(NoticHistoryActivity.this, NoticAddNoteActivity.class);
                                intent.putExtra("noteID", historyBean.getHistoryID());
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }

                    }
                }
            });

            // The current mode is applied each time the view is built, so notifyDataSetChanged
            // after a mode or selection change redraws dimming and check marks for all items.
            if (mLongFlag) {
                img.setAlpha(0.3f);
                if (mCheckSet.contains(historyBean.getHistoryID())) {
                    check.setVisibility(View.VISIBLE);
                    uncheck.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.GONE);
                    uncheck.setVisibility(View.VISIBLE);
                }

            } else {
                img.setAlpha(1f);
                check.setVisibility(View.GONE);
                uncheck.setVisibility(View.GONE);
            }

            // Returning true consumes the long press, so the tap listener does not also run and
            // undo the selection just added.
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // enter multi-select mode with this item selected
                    mCheckSet.add(historyBean.getHistoryID());
                    mLongFlag = true;
                    notifyDataSetChanged();
                    showLongView();
                    mIdButtomview.setTitle("\u5df2\u9009\u62e9" + mCheckSet.size() + "\u9879");
                    return true;
                }
            });

            return view;
        }

    }

    /**
     * Joins the non-empty input strings of the note's blocks, each followed by two carriage
     * returns; null gives an empty string. Blocks "a", "", "b" give "a\r\rb\r\r".
     */
    private String getText(List<EditDataBean> contents) {
        if (contents == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (EditDataBean bean : contents) {
            String inputStr = bean.getInputStr();
            if (!TextUtils.isEmpty(inputStr)) {
                buffer.append(inputStr);
                buffer.append("\r\r");
            }

        }
        return buffer.toString();
    }

    /**
     * The top and bottom action bars are shown together, and only in multi-select mode.
     */
    private void showLongView() {
        if (mLongFlag) {
            mIdButtomview.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mIdButtomview.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the grid when a ChaneNoteBean event is delivered; ThreadMode.MAIN puts the call on
     * the main thread, which is needed because showData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChaneNoteBean bean) {
        showData();
    }
}
