/*
 * Follows a picture from its source to the editor and the app's folder under Robolectric. The
 * gallery and camera tests go through the menu's picker dialog and feed the started activity's
 * result back with receiveResult. They then check that the editor opens with the picture's Uri.
 * Other tests run EditorActivity and FolderActivity directly to check the decode check, the save,
 * and that the saved file shows in the folder grid. picture copies a real PNG from the stubs so
 * that decoding succeeds.
 */
package com.velrenix.tshirtsuiet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.gallery.activity.ImageSelectAcivity;
import com.velrenix.tshirtsuiet.activity.EditorActivity;
import com.velrenix.tshirtsuiet.activity.FolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PhotoTest extends AppTest {

    private static File picture(File dir) throws Exception {
        dir.mkdirs();
        // createTempFile gives each call its own name, so several pictures can share one folder.
        File file = File.createTempFile("photo", ".png", dir);
        Files.write(file.toPath(), Files.readAllBytes(Paths.get("stubs/promo/red.png")));
        return file;
    }

    /** Taps the button, then the source, and returns what that started. */
    private static IntentForResult pick(BurqaWomenMenu menu, int button, int source) {
        menu.findViewById(button).performClick();
        // The source buttons live in the dialog the first click opened, the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        // Clearing means later checks see only what happens after this pick.
        shadowOf(menu).clearNextStartedActivities();
        return started;
    }

    private static void assertOpensEditor(BurqaWomenMenu menu, Uri image) {
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(image, editor.getData());
    }

    @Test
    public void theGalleryReturnsTheTappedPictureAndTheMenuOpensTheEditor() throws Exception {
        // A subfolder of DCIM checks that the gallery's recursive walk finds nested files.
        File file = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        BurqaWomenMenu menu = startMenu();
        IntentForResult request = pick(menu, R.id.btnStart, R.id.gallery_gallery_camera_dialog);
        // Request code 4 marks the gallery pick; the camera capture below uses 3.
        assertEquals(4, request.requestCode);

        ImageSelectAcivity gallery = Robolectric.buildActivity(ImageSelectAcivity.class, request.intent).setup().get();
        GridView grid = gallery.findViewById(R.id.image_grid);
        // The file's own position is looked up, since other files may sit in the same folders.
        int position = ((ArrayAdapter<File>) grid.getAdapter()).getPosition(file);
        grid.performItemClick(null, position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        // The gallery's result intent is fed to the menu as if the gallery had returned to it.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertOpensEditor(menu, Uri.fromFile(file));
    }

    @Test
    public void theCameraAsksForItsPermissionsThenItsPhotoOpensTheEditor() {
        BurqaWomenMenu menu = startMenu();
        // Without permissions nothing is started, and the menu asks with request code 0, which
        // PermissionHelper treats as camera plus storage.
        assertNull(pick(menu, R.id.btnStart, R.id.camera_gallery_camera_dialog));
        assertEquals(0, shadowOf(menu).getLastRequestedPermission().requestCode);

        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IntentForResult capture = pick(menu, R.id.btnStart, R.id.camera_gallery_camera_dialog);
        assertEquals(3, capture.requestCode);
        // The camera is handed a Uri to write into; since no data comes back, the menu must reuse
        // that Uri for the editor.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertOpensEditor(menu, output);
    }

    @Test
    public void theEditorButtonChecksThePickedImage() throws Exception {
        BurqaWomenMenu menu = startMenu();
        IntentForResult request = pick(menu, R.id.btnEditor, R.id.gallery_gallery_camera_dialog);
        // An empty file named .jpg has no image bounds, so the picked file is refused with the
        // toast.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("note.jpg"))));
        assertEquals("please select a valid image", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        request = pick(menu, R.id.btnEditor, R.id.gallery_gallery_camera_dialog);
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(folder.getRoot()))));
        // For a readable picture, this button's flow is expected to add no toast and start no
        // activity.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void theEditorSavesThePhotoIntoTheFolderThatMyFolderShows() throws Exception {
        Intent photo = new Intent().setData(Uri.fromFile(picture(folder.getRoot())));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, photo).setup().get();
        assertNotNull(((ImageView) editor.findViewById(R.id.editor_image)).getDrawable());
        editor.findViewById(R.id.btnSave).performClick();
        // getAppFolder with the editor as context names the same folder that FolderActivity lists.
        File[] saved = EditorActivity.getAppFolder(editor).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));

        FolderActivity myFolder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // The folder grid counts the one saved file, so the editor and FolderActivity agree on the
        // folder.
        assertEquals(1, ((GridView) myFolder.findViewById(R.id.image_grid)).getAdapter().getCount());
    }

    @Test
    public void theEditorTurnsAwayANonImage() throws Exception {
        Intent note = new Intent().setData(Uri.fromFile(folder.newFile("note.jpg")));
        // The empty file fails decoding before setContentView, so the editor shows the toast and
        // finishes at once.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, note).setup().get();
        assertEquals("please select a valid image", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
