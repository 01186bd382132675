/*
 * Robolectric tests for the note editor and the history screen. The editor is reached by resolving
 * a Note binding through FloatActionUtils and building the activity from the started intent;
 * history is reached from the home screen's history button. Editor content is a column of blocks:
 * EditText blocks for text and ImageView blocks whose tag holds the image file path. Title-bar
 * child 1 is the title and child 2 saves. History records are added either directly as image rows
 * by shot or through the editor by note, and appear in the history grid newest first.
 */
package com.lin.xiahsnotic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xiahsnotic.AD.MyApp;
import com.lin.xiahsnotic.Activity.NoticAddNoteActivity;
import com.lin.xiahsnotic.Activity.NoticHistoryActivity;
import com.lin.xiahsnotic.Bean.HistoryBean;
import com.lin.xiahsnotic.Bean.HistoryBeanSqlUtil;
import com.lin.xiahsnotic.Bean.NoteBean;
import com.lin.xiahsnotic.Bean.DaoMaster;
import com.lin.xiahsnotic.Bean.NoteBeanSqlUtil;
import com.lin.xiahsnotic.Float.FloatActionEnum;
import com.lin.xiahsnotic.Float.FloatActionUtils;
import com.lin.xiahsnotic.Util.ImgUtil;
import com.lin.xiahsnotic.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.lin.xiahsnotic.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteHistoryTest {

    /** Write a note and save it; nothing typed warns; a schema update keeps it. */
    @Test
    public void saveNote() {
        // A fresh editor from a Note binding; saving with nothing typed must only warn.
        NoticAddNoteActivity a = editor();
        save(a);
        assertEquals("请先输入内容！", ShadowToast.getTextOfLatestToast());
        edit(a, 0).setText("hello");
        save(a);
        NoteBean note = NoteBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("hello", note.getMEditDataBeanList().get(0).getInputStr());
        // Saving a note also writes a history row whose history ID is the note's ID, linking the
        // record to the note.
        assertEquals(note.getNoteID(), HistoryBeanSqlUtil.getInstance().searchAll().get(0).getHistoryID());
        assertTrue(a.isFinishing());
        // Runs onUpgrade on the live "NoteBean-db" file from the current schema version to the
        // next; the saved note must still read back afterwards.
        DaoMaster.DevOpenHelper update = new DaoMaster.DevOpenHelper(MyApp.getInstance(), "NoteBean-db", null);
        update.onUpgrade(update.getWritableDb(), DaoMaster.SCHEMA_VERSION, DaoMaster.SCHEMA_VERSION + 1);
        assertEquals("hello", NoteBeanSqlUtil.getInstance().searchAll().get(0).getMEditDataBeanList().get(0).getInputStr());
    }

    /** Open a saved note from history (its name, text and image blocks come back), change it, save: one history row. */
    @Test
    public void editNote() throws Exception {
        NoticAddNoteActivity a = editor();
        edit(a, 0).setText("one");
        // Inserting the album image adds an image block; edit(a, 1) is the text block that comes
        // after it.
        String path = album(a);
        edit(a, 1).setText("two");
        ((ViewGroup) a.findViewById(R.id.id_title_bar)).getChildAt(1).performClick();
        // The dialog opened by tapping the title (title-bar child 1) receives the new name and is
        // accepted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("购物清单");
        ok(dialog);
        save(a);
        NoticHistoryActivity h = history();
        // The history row joins text blocks, each followed by "\r\r", and skips images: "one" and
        // "two" give "one\r\rtwo\r\r".
        assertEquals("one\r\rtwo\r\r", ((TextView) row(h, 0).findViewById(R.id.id_note)).getText().toString());
        row(h, 0).findViewById(R.id.id_img).performClick();
        // Tapping a note row starts the editor with a noteID extra, and the editor is built from
        // that intent.
        Intent intent = shadowOf(h).getNextStartedActivity();
        NoticAddNoteActivity b = open(intent, NoticAddNoteActivity.class);
        // Block 1 is the image block again, with the picked file path as its tag, so images are
        // restored along with the text.
        assertEquals(path, blocks(b).getChildAt(1).getTag());
        assertEquals("two", edit(b, 1).getText().toString());
        edit(b, 0).setText("uno");
        save(b);
        NoteBean note = NoteBeanSqlUtil.getInstance().searchByID(intent.getStringExtra("noteID"));
        assertEquals("uno", note.getMEditDataBeanList().get(0).getInputStr());
        assertEquals("购物清单", note.getNoteName());
        // The second save updates the same note, which keeps its new name and edited text, and
        // leaves a single history row.
        assertEquals(1, HistoryBeanSqlUtil.getInstance().searchAll().size());
    }

    /** Insert an album image, a camera photo, a hand drawing and clipboard text (empty clipboard warns). */
    @Test
    public void insert() throws Exception {
        NoticAddNoteActivity a = editor();
        String album = album(a);
        // Camera permission is granted so the camera button starts CameraActivity directly.
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        a.findViewById(R.id.id_bt_camera).performClick();
        CameraActivity cam = open(shadowOf(a).getNextStartedActivity(), CameraActivity.class);
        // CameraActivity asks for a capture with an EXTRA_OUTPUT Uri. The test writes three bytes
        // to that Uri so a file exists there before the result comes back.
        Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
        try (OutputStream out = cam.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivers RESULT_OK for the capture request, which lets the camera activity hand the
        // photo back to the editor.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
        a.findViewById(R.id.id_bt_hand).performClick();
        TestSupport.idle();
        AlertDialog draw = ShadowAlertDialog.getLatestAlertDialog();
        // The drawing pad is found by its simple class name inside the hand-drawing dialog.
        View pad = find(draw.getWindow().getDecorView(), v -> v.getClass().getSimpleName().equals("DrawView"));
        long t = SystemClock.uptimeMillis();
        // A down at (5,5) and a move to (40,40) draw one stroke before the dialog is accepted.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 40, 0));
        ok(draw);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // With the clipboard cleared, paste must warn; after a plain-text clip is set it must
        // insert "clip".
        clip.clearPrimaryClip();
        a.findViewById(R.id.id_bt_past).performClick();
        assertEquals("剪切板内容为空！", ShadowToast.getTextOfLatestToast());
        clip.setPrimaryClip(ClipData.newPlainText("", "clip"));
        a.findViewById(R.id.id_bt_past).performClick();
        // Collects the path tags of all image blocks in screen order: album, camera, drawing.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < blocks(a).getChildCount(); i++) {
            if (blocks(a).getChildAt(i) instanceof ImageView) images.add((String) blocks(a).getChildAt(i).getTag());
        }
        assertEquals(album, images.get(0));
        // The camera image is saved as .jpg and the drawing as a .png that exists on disk.
        assertTrue(images.get(1).endsWith(".jpg") && images.get(2).endsWith(".png") && new File(images.get(2)).exists());
        // The pasted text is expected in the text block with index 3 among text blocks.
        assertEquals("clip", edit(a, 3).getText().toString());
    }

    /** The text panel toggles; styles, sizes, colours, link and clear act on the selection. */
    @Test
    public void styles() {
        NoticAddNoteActivity a = editor();
        View panel = a.findViewById(R.id.id_text_style_layout);
        // The text button shows the style panel; a second press at the end hides it.
        a.findViewById(R.id.id_bt_text).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText e = edit(a, 0);
        e.setText("abcdef");
        e.requestFocus();
        // Every style button acts on the selection "abc", characters 0 to 3 of "abcdef".
        e.setSelection(0, 3);
        // All style, heading and colour buttons are clicked in this order on the same selection,
        // so the checks below see their combined effect.
        for (int id : new int[]{R.id.id_style_b, R.id.id_style_i, R.id.id_style_s, R.id.id_style_u, R.id.id_style_h1,
                R.id.id_style_h2, R.id.id_style_h3, R.id.id_style_h4, R.id.id_style_h5, R.id.id_style_h6, R.id.id_color_black,
                R.id.id_color_red, R.id.id_color_green, R.id.id_color_yellow, R.id.id_color_blue, R.id.id_color_cyan}) {
            a.findViewById(id).performClick();
        }
        a.findViewById(R.id.id_style_link).performClick();
        AlertDialog link = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(link.getWindow().getDecorView(), v -> v instanceof EditText)).setText("https://a.cn");
        ok(link);
        Spanned t = e.getText();
        // Bold and italic give two StyleSpans, and strike plus underline give two more spans
        // between them.
        assertEquals(2, t.getSpans(0, 3, StyleSpan.class).length);
        assertEquals(2, t.getSpans(0, 3, StrikethroughSpan.class).length + t.getSpans(0, 3, UnderlineSpan.class).length);
        // After all six heading buttons, the first RelativeSizeSpan found reports a size change of
        // 1.0.
        assertEquals(1.0f, t.getSpans(0, 3, RelativeSizeSpan.class)[0].getSizeChange(), 0);
        // Cyan was the last colour clicked, and the first colour span found must carry it.
        assertEquals(Color.CYAN, t.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("https://a.cn", t.getSpans(0, 3, URLSpan.class)[0].getURL());
        a.findViewById(R.id.id_style_clear).performClick();
        // Every span kind checked above extends CharacterStyle, so clear must leave none of them
        // on 0..3.
        assertEquals(0, t.getSpans(0, 3, CharacterStyle.class).length);
        a.findViewById(R.id.id_bt_text).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Tapping the title renames it in a dialog pre-filled with the current title; the note keeps the name. */
    @Test
    public void rename() {
        NoticAddNoteActivity a = editor();
        TextView title = (TextView) ((ViewGroup) a.findViewById(R.id.id_title_bar)).getChildAt(1);
        title.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
        // A new note's title is pre-filled as "速记" in the rename dialog.
        assertEquals("速记", input.getText().toString());
        input.setText("Plan");
        ok(dialog);
        assertEquals("Plan", title.getText().toString());
        edit(a, 0).setText("x");
        save(a);
        assertEquals("Plan", NoteBeanSqlUtil.getInstance().searchAll().get(0).getNoteName());
    }

    /** History shows the empty view when none, then records newest first: notes their text, images the image. */
    @Test
    public void records() throws Exception {
        // With no records, history shows its empty view.
        assertEquals(View.VISIBLE, history().findViewById(R.id.id_empty).getVisibility());
        shot("s1");
        // The image record is added before the note, so newest first puts the note at row 0 and
        // the image at row 1.
        note("n");
        NoticHistoryActivity h = history();
        assertEquals(View.GONE, h.findViewById(R.id.id_empty).getVisibility());
        assertEquals("n\r\r", ((TextView) row(h, 0).findViewById(R.id.id_note)).getText().toString());
        View image = row(h, 1);
        // An image row hides its note text.
        assertEquals(View.GONE, image.findViewById(R.id.id_note).getVisibility());
        // The row's image loads after layout, so the test polls until a drawable is set.
        TestSupport.waitFor(() -> ((ImageView) image.findViewById(R.id.id_img)).getDrawable() != null);
    }

    /** Tapping an image opens the viewer over the image records at that one; tapping a note opens the editor. */
    @Test
    public void openRecord() throws Exception {
        shot("s1");
        shot("s2");
        String id = note("n");
        NoticHistoryActivity h = history();
        // Rows are note (0), s2 (1) and s1 (2). The viewer spans only the two image records, and
        // s1 is the second of them, so it opens at page 1.
        row(h, 2).findViewById(R.id.id_img).performClick();
        ViewPager pager = (ViewPager) find(TestSupport.latestDialog().getWindow().getDecorView(), v -> v instanceof ViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        row(h, 0).findViewById(R.id.id_img).performClick();
        // A note row starts the editor with the note's ID as the noteID extra.
        Intent intent = shadowOf(h).getNextStartedActivity();
        assertEquals(NoticAddNoteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("noteID"));
    }

    /** Long press starts multi-select; select all, invert, nothing selected warns, cancel leaves it. */
    @Test
    public void multiSelect() throws Exception {
        shot("s1");
        shot("s2");
        NoticHistoryActivity h = history();
        // A long press enters multi-select with that row already selected.
        row(h, 0).findViewById(R.id.id_img).performLongClick();
        TextView bar = (TextView) ((ViewGroup) h.findViewById(R.id.id_buttomview)).getChildAt(1);
        assertEquals("已选择1项", bar.getText().toString());
        // Select all with two images gives 2, and a second press inverts to 0.
        h.findViewById(R.id.id_bottom_all).performClick();
        assertEquals("已选择2项", bar.getText().toString());
        h.findViewById(R.id.id_bottom_all).performClick();
        assertEquals("已选择0项", bar.getText().toString());
        h.findViewById(R.id.id_bottom_del).performClick();
        // Delete with nothing selected must only warn.
        assertEquals("您还没选择！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) h.findViewById(R.id.id_buttomview)).getChildAt(0).performClick();
        // Bottom-view child 0 cancels: the bottom bar hides and both records remain.
        assertEquals(View.GONE, h.findViewById(R.id.id_bottom_layout).getVisibility());
        assertEquals(2, HistoryBeanSqlUtil.getInstance().searchAll().size());
    }

    /** Share sends the selected images through the chooser; delete removes only the selected rows. */
    @Test
    public void shareAndDelete() throws Exception {
        shot("s1");
        shot("s2");
        shot("s3");
        NoticHistoryActivity h = history();
        // Rows are s3, s2, s1. The long press selects s3 and the tap in select mode adds s2.
        row(h, 0).findViewById(R.id.id_img).performLongClick();
        row(h, 1).findViewById(R.id.id_img).performClick();
        h.findViewById(R.id.id_bottom_share).performClick();
        // Share starts a chooser; the real send intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(h).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Images are shared as content URIs from the app's file provider, in row order, so the
        // first is s3's png.
        assertTrue(uris.get(0).toString().startsWith("content://com.lin.xiahsnotic.fileprovider/") && uris.get(0).toString().endsWith("s3.png"));
        h.findViewById(R.id.id_bottom_del).performClick();
        List<HistoryBean> left = HistoryBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, left.size());
        // Delete removes exactly the two selected records, leaving s1.
        assertEquals("s1", left.get(0).getHistoryID());
    }

    /**
     * Accepts a dialog and lets its click handler run.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /**
     * Saves an 8x8 bitmap under the given id and adds a "cutFull" history record for it, creating
     * an image row without going through the UI.
     */
    private static void shot(String id) {
        String path = ImgUtil.saveBitmpToAPPFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), id);
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null, id, "cutFull", "", "", path, TimeUtils.getCurrentTime()));
    }

    /**
     * get(0) is the note just saved only while it is the first one stored in the test.
     */
    private String note(String text) {
        NoticAddNoteActivity a = editor();
        edit(a, 0).setText(text);
        save(a);
        return NoteBeanSqlUtil.getInstance().searchAll().get(0).getNoteID();
    }

    /**
     * Puts one picture where the picker looks, grants the media permission and inserts it through
     * the editor's image button; returns its absolute path.
     */
    private static String album(NoticAddNoteActivity a) throws Exception {
        File file = TestSupport.picture("a.png", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(MyApp.getInstance()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        a.findViewById(R.id.id_bt_png).performClick();
        TestSupport.pickFirstPicture();
        return file.getAbsolutePath();
    }

    /**
     * Resolving a Note binding starts the editor, which is then built from the queued intent.
     */
    private NoticAddNoteActivity editor() {
        FloatActionUtils.getInstance().resloveType(MyApp.getContext(), TestSupport.bind(FloatActionEnum.Note, ""));
        return open(TestSupport.nextStarted(), NoticAddNoteActivity.class);
    }

    /**
     * Each call starts a new home activity, so the history screen reloads its records.
     */
    private NoticHistoryActivity history() {
        TestSupport.start().get().findViewById(R.id.id_history).performClick();
        return open(TestSupport.nextStarted(), NoticHistoryActivity.class);
    }

    /**
     * setup runs create, start and resume; idle then runs any work those posted to the main
     * looper.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * The rich editor's first child is the column that holds all blocks in order.
     */
    private static ViewGroup blocks(NoticAddNoteActivity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.id_rich_edit)).getChildAt(0);
    }

    /**
     * Returns the n-th EditText and skips image blocks, which never decrement n because &&
     * short-circuits. For blocks [Edit, Image, Edit] and n = 1, the first Edit makes n 0 and the
     * second is returned; null if there are fewer.
     */
    private static EditText edit(NoticAddNoteActivity a, int n) {
        ViewGroup all = blocks(a);
        for (int i = 0; i < all.getChildCount(); i++) {
            if (all.getChildAt(i) instanceof EditText && n-- == 0) return (EditText) all.getChildAt(i);
        }
        return null;
    }

    /**
     * Title-bar child 2 is the save button; idle lets the save and any finish complete.
     */
    private static void save(Activity a) {
        ((ViewGroup) a.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        TestSupport.idle();
    }

    /**
     * Returns the n-th laid-out child of the history grid, which matches record n only while the
     * grid is not scrolled.
     */
    private static View row(NoticHistoryActivity h, int n) {
        GridView grid = h.findViewById(R.id.id_gridview);
        return grid.getChildAt(n);
    }
}
