/*
 * Screen for writing a new note or editing a stored one in a rich text editor, then storing it
 * through NoteBeanSqlUtil. onCreate binds the views and wires the clicks. When the launching
 * intent carries a note ID, it loads that note, shows its name and replays its saved entries into
 * the editor. Toolbar clicks all land in onClick, which either hands a style to the editor or
 * inserts content: clipboard text, a gallery or camera image after a permission prompt, or a
 * hand-drawn bitmap saved to a file. The title bar's menu action calls saveData, which creates a
 * new bean or updates the loaded one, depending on whether mNoteBean was set at load time.
 */
package com.lin.xiahsnotic.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lin.xiahsnotic.Bean.NoteBean;
import com.lin.xiahsnotic.Bean.NoteBeanSqlUtil;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.EditDialogUtil;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.lin.xiahsnotic.Util.TimeUtils;
import com.xiaoyi.richeditlibrary.RichEdit.EditDataBean;
import com.xiaoyi.richeditlibrary.RichEdit.RichTextEditor;
import com.xiaoyi.richeditlibrary.RichEdit.Tenum;
import com.youyi.drawsdklibrary.SDK.DrawViewSDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every toolbar click itself through View.OnClickListener. mNoteBean and mNoteName carry
 * the note's state between loading, renaming and saving.
 */
public class NoticAddNoteActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;
    RichTextEditor mIdRichEdit;
    ImageView mIdBtText;
    ImageView mIdBtPng;
    ImageView mIdBtCamera;
    ImageView mIdBtHand;
    ImageView mIdBtPast;
    ImageView mIdStyleB;
    ImageView mIdStyleI;
    ImageView mIdStyleS;
    ImageView mIdStyleU;
    ImageView mIdStyleLink;
    ImageView mIdStyleClear;
    TextView mIdStyleH1;
    TextView mIdStyleH2;
    TextView mIdStyleH3;
    TextView mIdStyleH4;
    TextView mIdStyleH5;
    TextView mIdStyleH6;
    RadioButton mIdColorBlack;
    RadioButton mIdColorRed;
    RadioButton mIdColorGreen;
    RadioButton mIdColorYellow;
    RadioButton mIdColorBlue;
    RadioButton mIdColorCyan;
    LinearLayout mIdTextStyleLayout;
    LinearLayout mIdMainLayout;
    /**
     * Stays null for a new note and is set only when the intent carries a note ID. saveData uses
     * that to choose between building a new bean and updating this one.
     */
    private NoteBean mNoteBean;
    /**
     * Null until a note is loaded or the user renames it through the title dialog. saveData falls
     * back to a time-based name only while this is null, so a rename to an empty string keeps the
     * empty name.
     */
    private String mNoteName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_ac_add_note);
        // initView must run before init, because init uses the title bar and editor fields that
        // initView looks up.
        initView();
        init();
    }

    private void init() {
        // Back closes without saving, the menu action saves, and tapping the title opens a rename
        // dialog.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                saveData();
            }

            @Override
            public void onTitleClick(View v) {
                // The dialog is prefilled with the title currently shown, read straight from the
                // title bar's text view, so a second rename starts from the first rename's text.
                TextView idTitle = mIdTitleBar.findViewById(R.id.titlebar_tv_title);
                EditDialogUtil.getInstance().edit(NoticAddNoteActivity.this, InputType.TYPE_CLASS_TEXT, "重命名", "", "请输入笔记标题", idTitle.getText().toString(), new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String content) {
                        mIdTitleBar.setTitle(content);
                        // Kept alongside the displayed title so that saveData can store it as the
                        // note's name.
                        mNoteName = content;
                    }
                });
            }
        });
        // A missing or empty ID means a new note: nothing is loaded and mNoteBean stays null.
        String noteID = getIntent().getStringExtra("noteID");
        if (!TextUtils.isEmpty(noteID)) {
            mNoteBean = NoteBeanSqlUtil.getInstance().searchByID(noteID);
            mNoteName = mNoteBean.getNoteName();
            mIdTitleBar.setTitle(mNoteName);
            // Restore content once the editor has been laid out
            mIdRichEdit.post(new Runnable() {
                @Override
                public void run() {
                    // The stored entry list is handed to the editor, which rebuilds its content
                    // from it.
                    List<EditDataBean> editDataBeanList = mNoteBean.getMEditDataBeanList();
                    mIdRichEdit.resumData(editDataBeanList);
                }
            });
        }
    }

    private void saveData() {
        // The editor's current entries are what gets stored, for a new note and an edited one
        // alike.
        List<EditDataBean> dataList = mIdRichEdit.getDataList();
        if (dataList.size() > 0) {
            // A title typed through onTitleClick, or the loaded note's, names the note; otherwise
            // the name is built from the current time.
            String noteName = mNoteName != null ? mNoteName : "速记" + TimeUtils.getCurrentTime();
            if (mNoteBean == null) {
                // Save button: an editor with no entries saves nothing and the screen stays open.
                // Otherwise a new note gets a fresh ID.
                // Either branch closes the screen once it is stored.
                NoteBean noteBean = new NoteBean(null, TimeUtils.createID(), noteName, "", "", "", "", "", "", 0, TimeUtils.getCurrentTime(), false, false, false, 0, dataList);
                NoteBeanSqlUtil.getInstance().add(noteBean);
                ToastUtil.success("添加成功！");
            } else {
                // The loaded bean keeps its own ID and other fields; only its name and entries are
                // replaced before it goes back through the same add call.
                mNoteBean.setNoteName(noteName);
                mNoteBean.setMEditDataBeanList(dataList);
                NoteBeanSqlUtil.getInstance().add(mNoteBean);
                ToastUtil.success("保存成功！");
            }
            finish();
        } else {
            ToastUtil.warning("请先输入内容！");
        }
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only forwards to the superclass; no extra cleanup is done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inserts clipboard text at the editor's focus. getPast returns null or an empty string when
     * there is nothing to read, and TextUtils.isEmpty treats both as empty, so the user gets a
     * warning instead.
     */
    private void pastMethod() {
        String past = getPast(this);
        if (TextUtils.isEmpty(past)) {
            ToastUtil.warning("剪切板内容为空！");
        } else {
            mIdRichEdit.insertTextByFocus(past);
        }
    }

    private void handMethod() {
        // Opens the drawing screen; the listener receives whether drawing succeeded and the drawn
        // bitmap.
        DrawViewSDK.getInstance().startDraw(this, new DrawViewSDK.OnBitmapListener() {
            @Override
            public void result(boolean isSuccess, Bitmap bitmap) {
                Log.d("NoticAddNoteActivity", "isSuccess:" + isSuccess);
                if (isSuccess) {
                    // The bitmap is written to an app file named with a fresh ID, and the path
                    // ImgUtil returns is inserted as an image. An unsuccessful result inserts
                    // nothing and is only logged.
                    addImg(ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID()));
                }
            }
        });
    }

    /**
     * Shared by the gallery, camera and drawing paths; each ends by inserting a file path into the
     * editor as an image.
     */
    private void addImg(String imgPath) {
        mIdRichEdit.insertImgByPath(imgPath);
    }

    /**
     * Reads the primary clip's first item as text. It returns null when the clipboard service, the
     * primary clip or the item is missing. It returns an empty string when any exception is thrown
     * while reading, including one from an item that holds no text.
     */
    public static String getPast(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData pd = clipboard.getPrimaryClip();
                if (pd != null) {
                    // Only the first item is read; any further items in the clip are ignored.
                    ClipData.Item item = pd.getItemAt(0);
                    if (item != null) {
                        return item.getText().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return null;
    }

    /**
     * Looks up every view and registers this activity as the click handler for the toolbar
     * buttons, style buttons, heading labels and color radio buttons. The title bar and the two
     * layouts get no listener here.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdRichEdit = findViewById(R.id.id_rich_edit);
        mIdBtText = findViewById(R.id.id_bt_text);
        mIdBtPng = findViewById(R.id.id_bt_png);
        mIdBtCamera = findViewById(R.id.id_bt_camera);
        mIdBtHand = findViewById(R.id.id_bt_hand);
        mIdBtPast = findViewById(R.id.id_bt_past);
        mIdStyleB = findViewById(R.id.id_style_b);
        mIdStyleI = findViewById(R.id.id_style_i);
        mIdStyleS = findViewById(R.id.id_style_s);
        mIdStyleU = findViewById(R.id.id_style_u);
        mIdStyleLink = findViewById(R.id.id_style_link);
        mIdStyleClear = findViewById(R.id.id_style_clear);
        mIdStyleH1 = findViewById(R.id.id_style_h1);
        mIdStyleH2 = findViewById(R.id.id_style_h2);
        mIdStyleH3 = findViewById(R.id.id_style_h3);
        mIdStyleH4 = findViewById(R.id.id_style_h4);
        mIdStyleH5 = findViewById(R.id.id_style_h5);
        mIdStyleH6 = findViewById(R.id.id_style_h6);
        mIdColorBlack = findViewById(R.id.id_color_black);
        mIdColorRed = findViewById(R.id.id_color_red);
        mIdColorGreen = findViewById(R.id.id_color_green);
        mIdColorYellow = findViewById(R.id.id_color_yellow);
        mIdColorBlue = findViewById(R.id.id_color_blue);
        mIdColorCyan = findViewById(R.id.id_color_cyan);
        mIdTextStyleLayout = findViewById(R.id.id_text_style_layout);
        mIdMainLayout = findViewById(R.id.id_main_layout);

        mIdBtText.setOnClickListener(this);
        mIdBtPng.setOnClickListener(this);
        mIdBtCamera.setOnClickListener(this);
        mIdBtHand.setOnClickListener(this);
        mIdBtPast.setOnClickListener(this);
        mIdStyleB.setOnClickListener(this);
        mIdStyleI.setOnClickListener(this);
        mIdStyleS.setOnClickListener(this);
        mIdStyleU.setOnClickListener(this);
        mIdStyleLink.setOnClickListener(this);
        mIdStyleClear.setOnClickListener(this);
        mIdStyleH1.setOnClickListener(this);
        mIdStyleH2.setOnClickListener(this);
        mIdStyleH3.setOnClickListener(this);
        mIdStyleH4.setOnClickListener(this);
        mIdStyleH5.setOnClickListener(this);
        mIdStyleH6.setOnClickListener(this);
        mIdColorBlack.setOnClickListener(this);
        mIdColorRed.setOnClickListener(this);
        mIdColorGreen.setOnClickListener(this);
        mIdColorYellow.setOnClickListener(this);
        mIdColorBlue.setOnClickListener(this);
        mIdColorCyan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID; an ID with no matching case does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.id_bt_png:
                // Storage permission is requested first, with a purpose text shown to the user.
                // The picker opens only if permission is granted, and a refusal ends without a
                // message.
                YYPerUtils.sdMIThree(this, "存储权限申请目的：\n选择本地图片、裁剪图片，并插入到笔记中", new OnPerListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        if (success) {
                            // Asks the chooser for one picture. Only the first returned photo's
                            // path is inserted, and cancelling does nothing.
                            YYChoseSDK.getInstance(NoticAddNoteActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isFull) {
                                    String path = photos.get(0).path;
                                    addImg(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }

                });
                break;
            case R.id.id_bt_camera:
                // Same flow as the gallery case but behind the camera permission; the taken
                // photo's path goes through addImg.
                YYPerUtils.cameraThree(this, "相机权限申请目的：\n用于快速拍照，识别二维码内容、条形码内容", new OnPerListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        if (success) {
                            YYChoseSDK.getInstance(NoticAddNoteActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean isFull) {
                                    String path = photos.get(0).path;
                                    addImg(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }

                });
                break;
            case R.id.id_bt_hand:
                handMethod();
                break;
            case R.id.id_bt_past:
                pastMethod();
                break;
            case R.id.id_bt_text:
                // Toggles the style toolbar. Only GONE counts as closed, so any other visibility
                // closes it. The button is tinted with the accent color while the toolbar is open
                // and with the detail color while it is closed.
                if (mIdTextStyleLayout.getVisibility() == View.GONE) {
                    mIdBtText.setColorFilter(getResources().getColor(R.color.colorAccent));
                    mIdTextStyleLayout.setVisibility(View.VISIBLE);
                } else {
                    mIdBtText.setColorFilter(getResources().getColor(R.color.detail_color));
                    mIdTextStyleLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.id_style_b:
                // Each style, heading and color button passes its own Tenum value to the editor's
                // setStyle.
                mIdRichEdit.setStyle(Tenum.Style_B);
                break;
            case R.id.id_style_i:
                mIdRichEdit.setStyle(Tenum.Style_I);
                break;
            case R.id.id_style_s:
                mIdRichEdit.setStyle(Tenum.Style_S);
                break;
            case R.id.id_style_u:
                mIdRichEdit.setStyle(Tenum.Style_U);
                break;
            case R.id.id_style_link:
                // The dialog starts from an empty field, and the text entered is handed to the
                // editor as a link.
                EditDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_TEXT, "超链接", "", "请输入完整网址", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String content) {
                        mIdRichEdit.setStyleLink(content);
                    }
                });
                break;
            case R.id.id_style_clear:
                // Clear passes Tenum.NONE through the same setStyle call the other style buttons
                // use.
                mIdRichEdit.setStyle(Tenum.NONE);
                break;
            case R.id.id_style_h1:
                mIdRichEdit.setStyle(Tenum.Size_H1);
                break;
            case R.id.id_style_h2:
                mIdRichEdit.setStyle(Tenum.Size_H2);
                break;
            case R.id.id_style_h3:
                mIdRichEdit.setStyle(Tenum.Size_H3);
                break;
            case R.id.id_style_h4:
                mIdRichEdit.setStyle(Tenum.Size_H4);
                break;
            case R.id.id_style_h5:
                mIdRichEdit.setStyle(Tenum.Size_H5);
                break;
            case R.id.id_style_h6:
                mIdRichEdit.setStyle(Tenum.Size_H6);
                break;
            case R.id.id_color_black:
                mIdRichEdit.setStyle(Tenum.Color_BLACK);
                break;
            case R.id.id_color_red:
                mIdRichEdit.setStyle(Tenum.Color_RED);
                break;
            case R.id.id_color_green:
                mIdRichEdit.setStyle(Tenum.Color_GREEN);
                break;
            case R.id.id_color_yellow:
                mIdRichEdit.setStyle(Tenum.Color_YELLO);
                break;
            case R.id.id_color_blue:
                mIdRichEdit.setStyle(Tenum.Color_BLUE);
                break;
            case R.id.id_color_cyan:
                mIdRichEdit.setStyle(Tenum.Color_CYAN);
                break;
        }
    }
}
