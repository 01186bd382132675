/*
 * Backs a list of bound actions whose icons are stored as encoded bitmap strings, with one
 * trailing add cell. Tapping an action or the add cell first requires a network connection. When
 * ADSDK.mIsGDT is false, a RandomUtil draw decides whether ADSDK.showAD runs before the action
 * runs or BindActionActivity opens. A long press opens a four-entry menu that tests, renames,
 * re-icons or deletes the action, writing changes through BindActionSqlUtil and the shared list.
 * edit lets the user build a new icon from the camera, the gallery, an installed app's icon or a
 * re-crop of the current icon, and returns it as a string through OnBasicListener.
 */
package com.lin.xiahsnotic.Base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lin.xiahsnotic.AD.ADSDK;
import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.AD.OnBasicListener;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Float.BindActionActivity;
import com.lin.xiahsnotic.Float.FloatActionUtils;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.EditDialogUtil;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.lin.xiahsnotic.Util.RandomUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class NoticMenuAdapter extends BaseAdapter {

    private       Context             mContext;
    private       List<BindActionBean> mList;

    public NoticMenuAdapter(Context context, List<BindActionBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The slot at index mList.size() is the add cell, so an empty list still shows one cell.
        // Two actions give three cells: positions 0 and 1 are actions and 2 is add.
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
        // convertView is ignored, so every call inflates a new row and sets visibility and
        // listeners afresh.
        View view = View.inflate(mContext, R.layout.ztem_action_show, null);
        RoundedImageView iconView = view.findViewById(R.id.id_icon);
        final TextView name = view.findViewById(R.id.id_name);
        ImageView addIcon = view.findViewById(R.id.id_add);
        LinearLayout layout = view.findViewById(R.id.id_main_layout);
        if (position == mList.size()) {
            addIcon.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The network check uses MyApp.getContext(), so it does not depend on which
                    // context built the adapter. With no connection a warning toast is shown and
                    // nothing opens.
                    if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                        ToastUtil.warning("请先打开网络");
                        return;
                    }
                    // With mIsGDT true the add screen opens at once. Otherwise an ad is shown
                    // first only when the draw between 1 and 5 equals 2, and the screen opens in
                    // the ad's finish callback whatever timeOut reports.
                    if (ADSDK.mIsGDT) {
                        Intent intent = new Intent(mContext, BindActionActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        int random = RandomUtil.getRandomNum(1, 5);
                        if (random == 2) {
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                public void result(boolean timeOut) {
                                    Intent intent = new Intent(mContext, BindActionActivity.class);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else {
                            Intent intent = new Intent(mContext, BindActionActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            layout.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            final BindActionBean bindActionBean = mList.get(position);
            // bindImg holds a bitmap encoded as a string, and ImgUtil.stringToBitMap turns it back
            // into a Bitmap for Glide.
            Glide.with(mContext).load(ImgUtil.stringToBitMap(bindActionBean.getBindImg())).into(iconView);
            name.setText(bindActionBean.getBindName());
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    showMenu(name, bindActionBean);
                    return true;
                }
            });
            // The tap follows the same gate as the add cell, except an ad runs first only when the
            // draw equals 3. In every branch the action ends in resloveType.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
                        ToastUtil.warning("请先打开网络");
                        return;
                    }

                    if (ADSDK.mIsGDT) {
                        // Actions run with MyApp.getContext() rather than mContext, so they are
                        // not tied to the context that built the adapter.
                        FloatActionUtils.getInstance().resloveType(MyApp.getContext(), bindActionBean);
                    } else {
                        int random = RandomUtil.getRandomNum(1, 5);
                        if (random == 3) {
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                public void result(boolean timeOut) {
                                    FloatActionUtils.getInstance().resloveType(MyApp.getContext(), bindActionBean);
                                }
                            });
                        } else {
                            FloatActionUtils.getInstance().resloveType(MyApp.getContext(), bindActionBean);
                        }

                    }


                }
            });
        }
        return view;
    }


    private void showMenu(final TextView tvName, final BindActionBean bindActionBean) {
        List<EditDialogUtil.MenuBean> menuList = new ArrayList<>();
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_playtest, "测试动作", ""));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_edit, "修改名称", ""));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_edit, "修改图标", ""));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_del, "删除动作", ""));
        EditDialogUtil.getInstance().buttomMenuDialog(mContext, menuList, new EditDialogUtil.OnMenuClickListener() {
            public void click(int index) {
                // Indexes follow the order the entries were added: 0 runs the action, 1 renames
                // it, 2 replaces its icon and 3 deletes it. Any other index does nothing.
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                // The row is deleted by ID, then the same bean object is removed
                                // from the shared list and the list redraws, so the add cell moves
                                // up one slot.
                                BindActionSqlUtil.getInstance().delByID(bindActionBean.getBindID());
                                mList.remove(bindActionBean);
                                notifyDataSetChanged();
                            }
                        } else {
                            // size 100 means a camera, gallery or re-cropped icon is scaled by
                            // zoomImgWidth with 100 before encoding. The app-icon route encodes
                            // without scaling.
                            edit(mContext, bindActionBean.getBindImg(), 100, new OnBasicListener() {
                                public void result(boolean success, String bitmapString) {
                                    if (success) {
                                        // Only a successful result is saved: the new string
                                        // replaces bindImg, the row is written back and the list
                                        // redraws, so getView decodes the new icon.
                                        bindActionBean.setBindImg(bitmapString);
                                        BindActionSqlUtil.getInstance().add(bindActionBean);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else {
                        EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "修改名称", "", "请输入名称", bindActionBean.getBindName(), new EditDialogUtil.EditMethod() {
                            public void edit(String content) {
                                // Only this row's TextView is updated directly; the bean is
                                // changed and then saved through add without a redraw.
                                tvName.setText(content);
                                bindActionBean.setBindName(content);
                                BindActionSqlUtil.getInstance().add(bindActionBean);
                            }
                        });
                    }
                } else {

                    if (ADSDK.mIsGDT) {
                        FloatActionUtils.getInstance().resloveType(MyApp.getContext(), bindActionBean);
                    } else {
                        // The test entry draws between 1 and 8 rather than 1 and 5, and an ad
                        // comes first only when the draw equals 3.
                        int random = RandomUtil.getRandomNum(1, 8);
                        if (random == 3) {
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                public void result(boolean timeOut) {
                                    FloatActionUtils.getInstance().resloveType(MyApp.getContext(), bindActionBean);
                                }
                            });
                        } else {
                            FloatActionUtils.getInstance().resloveType(MyApp.getContext(), bindActionBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * Offers four icon sources, indexed 0 camera, 1 gallery, 2 app icon and 3 re-crop of
     * bitmapString. Each source that finishes reports result(true, encodedIcon) or result(false,
     * null) to a non-null listener. A denied permission or a cancelled pick calls nothing back. A
     * size of 0 keeps the bitmap as is; any other size is passed to ImgUtil.zoomImgWidth before
     * encoding.
     */
    public void edit(final Context context, final String bitmapString, final int size, final OnBasicListener onBasicListener) {
        List<EditDialogUtil.MenuBean> menuList = new ArrayList<>();
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zacp_camera, "前往拍照", null));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_chose_pic, "选择相册", null));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_group_app, "应用图标", null));
        menuList.add(new EditDialogUtil.MenuBean(R.drawable.zac_mm_edit, "编辑图片", null));
        EditDialogUtil.getInstance().buttomMenuDialog(context, menuList, new EditDialogUtil.OnMenuClickListener() {
            public void click(int index) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                // The current icon string is decoded and written to an app-storage
                                // JPG named temp so the crop SDK can read it from a path. Every
                                // re-crop writes to that same name.
                                String tempPath = ImgUtil.saveBitmpToAPPFileJPG(ImgUtil.stringToBitMap(bitmapString), "temp");
                                // A square crop keeps the icon's width and height equal.
                                YYCutSDK.getInstance(context).cut(tempPath, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                                    public void result(boolean success, String tag, Bitmap bitmap) {
                                        if (success) {
                                            // With size 100 the cropped bitmap goes through
                                            // zoomImgWidth with 100 and is then encoded. With size
                                            // 0 the crop is encoded unchanged.
                                            String iconString = ImgUtil.bitmapToString(size != 0 ? ImgUtil.zoomImgWidth(bitmap, size) : bitmap);
                                            if (onBasicListener != null) {
                                                onBasicListener.result(true, iconString);
                                            }
                                        } else if (onBasicListener != null) {
                                            onBasicListener.result(false, null);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Lets the user pick an installed app, whose icon becomes the new
                            // icon.
                            YYSDK.getInstance().choseAPP(context, "请选择一个图标", new YYSDK.OnAppChoseListener() {
                                public void result(boolean success, AppBean appBean) {
                                    if (success) {
                                        // The chosen app's Drawable is drawn onto a bitmap by
                                        // drawableToBitamp and encoded without scaling.
                                        String iconString = ImgUtil.bitmapToString(drawableToBitamp(appBean.getAppIcon()));
                                        if (onBasicListener != null) {
                                            onBasicListener.result(true, iconString);
                                        }
                                    } else if (onBasicListener != null) {
                                        onBasicListener.result(false, null);
                                    }
                                }
                            });
                        }
                    } else {
                        // The storage permission is requested with mContext while the picker uses
                        // the context argument. The picker opens only when the grant succeeds.
                        YYPerUtils.sdMIThree(mContext, "存储权限申请目的：\n选择本地图片、裁剪图片，并插入到笔记中", new OnPerListener() {
                            public void result(boolean success, String msg) {
                                if (success) {
                                    // The picked result goes to resloveIcon, which uses only the
                                    // first photo. onResult comes only with a picked photo, so it
                                    // is a success; isOriginal only tells whether the original was chosen.
                                    YYChoseSDK.getInstance(context).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                        public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                            resloveIcon(context, true, size, photos, onBasicListener);
                                        }

                                        public void onCancel() {
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    // The camera opens only after the camera permission is granted. The camera
                    // result's isOriginal is passed on as isSuc, so resloveIcon crops only when
                    // that flag is true.
                    YYPerUtils.cameraThree(mContext, "相机权限申请目的：\n用于快速拍照，识别二维码内容、条形码内容", new OnPerListener() {
                        public void result(boolean success, String msg) {
                            if (success) {
                                YYChoseSDK.getInstance(context).camera(new YYChoseSDK.OnSelectListener() {
                                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                        resloveIcon(context, isOriginal, size, photos, onBasicListener);
                                    }

                                    public void onCancel() {
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Crops the first photo to a square, scales it to width size unless size is 0, encodes it and
     * reports through the listener. With isSuc false nothing runs and the listener is not called.
     * When isSuc is true, photos must hold at least one entry.
     */
    private void resloveIcon(Context context, boolean isSuc, final int size, List<Photo> photos, final OnBasicListener onBasicListener) {
        if (isSuc) {
            final String yaoyiPath = photos.get(0).path;
            YYCutSDK.getInstance(context).cut(yaoyiPath, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                public void result(boolean success, String tag, Bitmap bitmap) {
                    if (success) {
                        String iconString = ImgUtil.bitmapToString(size != 0 ? ImgUtil.zoomImgWidth(bitmap, size) : bitmap);
                        if (onBasicListener != null) {
                            onBasicListener.result(true, iconString);
                        }
                    } else if (onBasicListener != null) {
                        onBasicListener.result(false, null);
                    }
                }
            });
        }
    }


    /**
     * Renders the drawable at its intrinsic width and height onto a new bitmap backed by a Canvas.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Opaque drawables get RGB_565, which has no alpha and uses half the memory. All others
        // keep alpha with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set to the bitmap's full size before draw, or the drawable paints into
        // whatever bounds it had before.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }


}
