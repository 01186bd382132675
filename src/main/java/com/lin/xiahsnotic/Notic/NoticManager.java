/*
 * Singleton that posts the tool notification through YYNoticSDK and maps its five button slots to
 * saved bind actions. show posts the layout with a click listener, then reloads every action from
 * BindActionSqlUtil into the slot fields and sets their icons and names on the notification by the
 * same id. The listener reads those fields when tapped, so a tap uses the slots from the latest
 * show call. A tap collapses the status bar, then runs the slot's action through FloatActionUtils
 * or, for an empty slot, opens BindActionActivity; hide cancels by the enum's id.
 */
package com.lin.xiahsnotic.Notic;

import android.content.Intent;
import android.util.Log;

import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Bean.BindActionBean;
import com.lin.xiahsnotic.Bean.BindActionSqlUtil;
import com.lin.xiahsnotic.Float.BindActionActivity;
import com.lin.xiahsnotic.Float.FloatActionUtils;
import com.lin.xiahsnotic.R;
import com.lin.xiahsnotic.Util.DataUtil;
import com.lin.xiahsnotic.Util.DpUtil;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.youyi.yynoticlibrary.YYNoticSDK;

import java.util.List;

public class NoticManager {

    /**
     * Created eagerly; the fragment and the notification listener share this one instance and its
     * slot fields.
     */
    private static final NoticManager ourInstance = new NoticManager();

    public static NoticManager getInstance() {
        return ourInstance;
    }

    private NoticManager() {
    }

    /**
     * Slot contents, reset and refilled on each show; null marks an empty slot.
     */
    private BindActionBean mBindActionBean01;
    private BindActionBean mBindActionBean02;
    private BindActionBean mBindActionBean03;
    private BindActionBean mBindActionBean04;
    private BindActionBean mBindActionBean05;
    /**
     * True when more than five actions exist, turning slot five into a "more" button.
     */
    private boolean mMore;

    public void show(NoticEnum noticEnum){
        switch (noticEnum){
            case NoticTool:
                // The trailing ids are the views made clickable; the listener reads the slot
                // fields at tap time rather than capturing their values now.
                YYNoticSDK.getInstance().view(MyApp.getContext(), noticEnum.getNoticID(), R.layout.item_notice, R.drawable.icon, false, false, new YYNoticSDK.OnRemoteViewClickListener() {

                    @Override
                    public void click(int id, int clickId) {

                        switch(clickId){
                            case R.id.bt_01_layout:
                                StabarUtils.closeNotification(MyApp.getContext());
                                jump(mBindActionBean01);
                                break;
                            case R.id.bt_02_layout:
                                StabarUtils.closeNotification(MyApp.getContext());
                                jump(mBindActionBean02);
                                break;
                            case R.id.bt_03_layout:
                                StabarUtils.closeNotification(MyApp.getContext());
                                jump(mBindActionBean03);
                                break;
                            case R.id.bt_04_layout:
                                StabarUtils.closeNotification(MyApp.getContext());
                                jump(mBindActionBean04);
                                break;
                            case R.id.bt_05_layout:
                                StabarUtils.closeNotification(MyApp.getContext());
                                // More than five actions opens the menu; otherwise slot five
                                // behaves like the others, a null bean leading to the bind screen.
                                // Example: seven actions set mMore, so a tap shows the menu;
                                // exactly five runs the fifth action.
                                if (mBindActionBean05 != null){
                                    if (mMore){
                                        MyApp.getInstance().showMenu();
                                    }else{
                                        jump(mBindActionBean05);
                                    }
                                }else {
                                    jump(mBindActionBean05);
                                }
                                break;
                            // Cancels the notification and clears the stored flag, so the
                            // fragment's next onResume shows the switch off and does not repost
                            // it.
                            case R.id.id_close:
                                YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(),id);
                                DataUtil.setCutNotic(MyApp.getContext(), false);
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.bt_01_layout,
                        R.id.bt_02_layout,
                        R.id.bt_03_layout,
                        R.id.bt_04_layout,
                        R.id.bt_05_layout,
                        R.id.id_close);
                break;
            default:
                break;
        }

        // Slots are cleared before refilling so that deleted actions do not linger in the fields;
        // searchAll must return a list, since size() is called on it.
        List<BindActionBean> bindActionList = BindActionSqlUtil.getInstance().searchAll();
        mBindActionBean01 = null;
        mBindActionBean02 = null;
        mBindActionBean03 = null;
        mBindActionBean04 = null;
        mBindActionBean05 = null;
        mMore = false;
        // Fills slots in list order. Example: three actions fill slots 1 to 3 and leave 4 and 5
        // null; eight actions fill all five and set mMore, so actions 6 to 8 are reachable only
        // through the menu.
        switch (bindActionList.size()) {
            case 0:
                break;
            case 1:
                mBindActionBean01 = bindActionList.get(0);
                break;
            case 2:
                mBindActionBean01 = bindActionList.get(0);
                mBindActionBean02 = bindActionList.get(1);
                break;
            case 3:
                mBindActionBean01 = bindActionList.get(0);
                mBindActionBean02 = bindActionList.get(1);
                mBindActionBean03 = bindActionList.get(2);
                break;
            case 4:
                mBindActionBean01 = bindActionList.get(0);
                mBindActionBean02 = bindActionList.get(1);
                mBindActionBean03 = bindActionList.get(2);
                mBindActionBean04 = bindActionList.get(3);
                break;
            case 5:
                mBindActionBean01 = bindActionList.get(0);
                mBindActionBean02 = bindActionList.get(1);
                mBindActionBean03 = bindActionList.get(2);
                mBindActionBean04 = bindActionList.get(3);
                mBindActionBean05 = bindActionList.get(4);
                break;
            default:
                mBindActionBean01 = bindActionList.get(0);
                mBindActionBean02 = bindActionList.get(1);
                mBindActionBean03 = bindActionList.get(2);
                mBindActionBean04 = bindActionList.get(3);
                mBindActionBean05 = bindActionList.get(4);
                mMore = true;
                break;
        }

        // showView skips null slots, so empty slots get no icon or name set here.
        showView(noticEnum, mBindActionBean01, R.id.bt_01_img, R.id.bt_01_name);
        showView(noticEnum, mBindActionBean02, R.id.bt_02_img, R.id.bt_02_name);
        showView(noticEnum, mBindActionBean03, R.id.bt_03_img, R.id.bt_03_name);
        showView(noticEnum, mBindActionBean04, R.id.bt_04_img, R.id.bt_04_name);
        // Slot five is set here because it shows either the "more" icon and text or the fifth
        // action with the same rounding showView uses.
        if (mBindActionBean05 != null){
            if (mMore){
                YYNoticSDK.getInstance().setImageViewResource(noticEnum.getNoticID(),
                        R.id.bt_05_img,
                        R.drawable.morecolor);
                YYNoticSDK.getInstance().setTextViewText(noticEnum.getNoticID(),
                        R.id.bt_05_name,
                        "查看更多");
            }else{
                YYNoticSDK.getInstance().setImageViewBitmap(noticEnum.getNoticID(),
                        R.id.bt_05_img,
                        ImgUtil.bitmapToRound(ImgUtil.stringToBitMap(mBindActionBean05.getBindImg()),
                                DpUtil.dip2px(MyApp.getContext(),10)));
                YYNoticSDK.getInstance().setTextViewText(noticEnum.getNoticID(),
                        R.id.bt_05_name,
                        mBindActionBean05.getBindName());
            }

        }
    }

    /**
     * A null bean means an empty slot, so the bind screen opens instead; NEW_TASK is needed
     * because the application context starts it.
     */
    private void jump(BindActionBean data){
        if (data != null){
            FloatActionUtils.getInstance().resloveType(MyApp.getContext(),data);
        }else{
            Log.d("NoticManager","BindActionActivity");
            Intent intent = new Intent(MyApp.getContext(), BindActionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);

        }

    }

    /**
     * Decodes the stored image string to a bitmap and rounds its corners with a 10 dp radius
     * converted to pixels.
     */
    private void showView(NoticEnum noticEnum, BindActionBean bindActionBean, int imgId, int nameId){
        if (bindActionBean != null) {
            YYNoticSDK.getInstance().setImageViewBitmap(noticEnum.getNoticID(), imgId, ImgUtil.bitmapToRound(ImgUtil.stringToBitMap(bindActionBean.getBindImg()), DpUtil.dip2px(MyApp.getContext(),10)));
            YYNoticSDK.getInstance().setTextViewText(noticEnum.getNoticID(),nameId,bindActionBean.getBindName());
        }
    }

    /**
     * Only cancels; unlike the close button it leaves the stored flag unchanged.
     */
    public void hide(NoticEnum noticEnum){
        YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(),noticEnum.getNoticID());
    }
}
