/*
 * Runs the home screen that starts the photo flows, loads remote settings and promotions, and asks
 * before exit. Each of the two start buttons records a Mode and opens a gallery-or-camera picker.
 * The gallery route returns with request code 4 and a data URI, and the camera route returns with
 * code 3 and the path kept in imagePath. onActivityResult then sends the picture to EditorActivity
 * for SUIT or through handleSelectedImage for EDITOR. onCreate fetches remote config, whose
 * completion copies values into AppConfig and PromoManager and may show an update prompt, fills
 * the promo grid when PromoManager delivers items, and builds the exit dialog that the back button
 * toggles.
 */
package com.velrenix.tshirtsuiet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrenix.tshirtsuiet.activity.BaseActivity;
import com.velrenix.tshirtsuiet.activity.EditorActivity;
import com.velrenix.tshirtsuiet.activity.FolderActivity;
import com.velrenix.tshirtsuiet.util.AdHelper;
import com.velrenix.tshirtsuiet.util.AppConfig;
import com.velrenix.tshirtsuiet.util.OpenUrlTask;
import com.velrenix.tshirtsuiet.util.PermissionHelper;
import com.velrenix.tshirtsuiet.util.PromoManager;
import com.gallery.activity.ImageSelectAcivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.util.Collections;
import java.util.List;

import lib.image.util.ImageHelper;

public class BurqaWomenMenu extends BaseActivity {

    public static final String TAG = BurqaWomenMenu.class.getSimpleName();
    /**
     * Display width in pixels, read once in onCreate and used only to stretch the app-name header
     * to full width.
     */
    private int screenWidth;
    /**
     * Built once by createExitDialog and reused; onBackPressed shows or hides this same instance.
     */
    private Dialog exitDialog;
    /**
     * Decides which flow the next picked image goes to. The start and editor buttons set it before
     * the picker opens; it stays null until one is tapped, and then onActivityResult does nothing
     * with the image.
     */
    private Mode mode;
    /**
     * Obtained in onCreate before fetchRemoteConfig runs; the null check there covers the case
     * where it is absent.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Reads the boolean from the currently active config values, so it reflects the last
     * activation; when false nothing is shown. The dialog is not cancelable, so it closes only
     * through one of its two buttons.
     */
    private void showUpdateDialog() {
        if (remoteConfig.getBoolean("isupdateavailable")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("App Update Notification");
            builder.setMessage("Please Update the app for better experience...");
            builder.setCancelable(false);
            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The store listing link is built from this app's own package name, so it
                    // follows whatever package id the build uses.
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    new OpenUrlTask(BurqaWomenMenu.this).execute(url);
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Applies fetch settings, then fetches and activates in one asynchronous call; results arrive
     * on the listeners, not on return.
     */
    private void fetchRemoteConfig() {
        if (remoteConfig == null) {
            Toast.makeText(this, "Remote is Unavailable Right Now", Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
        // 12 * 60 * 60 = 43200 seconds, so a fetch within twelve hours of the last one may be
        // served from cached values instead of the server.
        configBuilder.setMinimumFetchIntervalInSeconds(12 * 60 * 60);
        FirebaseRemoteConfigSettings configSettings = configBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // onComplete fires for both outcomes; only on success are the string values copied
                // into the shared AppConfig singleton.
                if (task.isSuccessful()) {
                    AppConfig.getInstance().setAppPromotionalUrl(remoteConfig.getString("apppromotionalurl"));
                    AppConfig.getInstance().setStickersRemotePath(remoteConfig.getString("stickers_remote_path"));
                    AppConfig.getInstance().setStickersFilePath(remoteConfig.getString("stickers_file_path"));
                    AppConfig.getInstance().setSuitRemoteBasePath(remoteConfig.getString("suit_remote_base_path"));
                    AppConfig.getInstance().setSuitFileName(remoteConfig.getString("suit_file_name"));
                    AppConfig.getInstance().setBgRemoteBasePath(remoteConfig.getString("bg_remote_base_path"));
                    AppConfig.getInstance().setBgFilePath(remoteConfig.getString("bg_filepath"));
                    String restrictedVersionCodeStr = remoteConfig.getString("restrictedversioncode");
                    // A non-numeric value makes parseInt throw, which is logged and skips
                    // checkRestrictedVersion; the settings copied above stay stored.
                    try {
                        AppConfig.getInstance().setRestrictedVersionCode(Integer.parseInt(restrictedVersionCodeStr));
                        // Runs only after the restricted version code has been stored, so the
                        // check sees the fresh value.
                        checkRestrictedVersion();
                    } catch (NumberFormatException e) {
                        Log.e(BurqaWomenMenu.this.getClass().getName(), "RemoteConfig.NumberFormatException:" + e.getMessage());
                    }
                } else {
                    Toast.makeText(BurqaWomenMenu.this, "Task Unsuccessful", Toast.LENGTH_SHORT).show();
                }
                // This sits outside the success branch, so the banner flag is set and persisted,
                // and the update prompt considered, after a failed fetch too, using the values
                // active before.
                PromoManager.doNotShowBanner = remoteConfig.getBoolean("donotshowmobfoxbanner");
                PromoManager.saveDoNotShowBanner(BurqaWomenMenu.this, PromoManager.doNotShowBanner);
                showUpdateDialog();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(BurqaWomenMenu.this, "Exception:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Decodes the picked image at PromoManager's crop size; a null Uri returns early, and a null
     * result from decodeBitmap is reported with a toast.
     */
    private void handleSelectedImage(Uri selectedImage) {
        if (selectedImage == null) {
            return;
        }
        if (ImageHelper.getInstance().decodeBitmap(this, selectedImage, PromoManager.cropWidth, PromoManager.cropHeight) == null) {
            Toast.makeText(this, "please select a valid image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the exit dialog once without showing it. The custom title comes from an inflated
     * layout, and the body is a frame that AdHelper fills with a native ad.
     */
    private void createExitDialog() {
        View dialogLayout = View.inflate(this, R.layout.alertdialogview, null);
        TextView title = dialogLayout.findViewById(R.id.dialogtitle);
        // If the layout lacks that id, the title stays as inflated.
        if (title != null) {
            title.setText(R.string.are_you_sure_exit);
            title.setTextColor(this.getResources().getColor(R.color.colorPrimary));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(dialogLayout);
        builder.setCancelable(true);

        FrameLayout adFrameLayout = new FrameLayout(this);
        adFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        AdHelper.loadNativeAd(this, adFrameLayout);
        builder.setView(adFrameLayout);
        builder.setPositiveButton(R.string.yes_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish closes this activity only; once the dialog exists, a back press never
                // reaches super.
                finish();
            }
        });

        builder.setNegativeButton(R.string.no_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(R.string.feedback_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendFeedbackEmail();
            }
        });

        exitDialog = builder.create();
        exitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    /**
     * Opens the in-app image picker with request code 4; onActivityResult reads the chosen image
     * from the result's data URI.
     */
    private void openGallery() {
        Intent intent = new Intent(this, ImageSelectAcivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Shows a picker without a title bar and with a transparent window background. Each option
     * dismisses it before starting its route, so the picker is not left behind the launched
     * screen.
     */
    private void showImageSourceDialog() {
        final Dialog galleryDialog = new Dialog(this);
        galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        galleryDialog.setContentView(R.layout.galler_camera_dailog);
        galleryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        galleryDialog.show();

        RelativeLayout galleryLayout = galleryDialog.findViewById(R.id.gallery_gallery_camera_dialog);
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryDialog.dismiss();
                openGallery();
            }
        });
        RelativeLayout cameraLayout = galleryDialog.findViewById(R.id.camera_gallery_camera_dialog);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryDialog.dismiss();
                openCamera();
            }
        });
    }

    /**
     * Starts the system camera with request code 3 and has it write to a file whose path is kept
     * in imagePath, because a capture with EXTRA_OUTPUT leaves the picture in that file rather
     * than in the result data.
     */
    public void openCamera() {
        // If PermissionHelper reports false, the method returns without starting the camera, and
        // imagePath keeps its earlier value.
        if (!PermissionHelper.checkPermission(this, 0)) {
            return;
        }
        try {
            // With external storage mounted, the file comes from ImageHelper.createImageFile.
            // Otherwise the file is the current time in milliseconds plus .jpg in the app's
            // external cache directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imagePath = ImageHelper.createImageFile().getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
                startActivityForResult(intent, 3);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imagePath = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
                startActivityForResult(intent, 3);
            }

        } catch (Exception e) {
            // Any exception in the try, including one from createImageFile, falls back to the
            // cache-directory file so a capture is still attempted.
            Log.d(TAG, "openCamera: " + e.getMessage());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imagePath = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Path of the file the camera writes to; set just before each capture starts and read back
     * when request code 3 returns.
     */
    String imagePath = "";

    /**
     * Routes both picker results by request code: 3 for camera, 4 for gallery. A cancelled result
     * leaves mode and imagePath untouched and does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (mode == Mode.SUIT) {
                            if (imagePath != null) {
                                Uri uri = Uri.fromFile(new File(imagePath));
                                Intent intent = new Intent(BurqaWomenMenu.this, EditorActivity.class);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        } else if (mode == Mode.EDITOR) {
                            if (imagePath != null)
                                handleSelectedImage(Uri.fromFile(new File(imagePath)));
                        }

                    } catch (Exception e) {
                        // Errors while opening the editor or decoding are shown as a toast instead
                        // of escaping the result handler.
                        Toast.makeText(BurqaWomenMenu.this, "Exception Occured try Again:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4:
                // The gallery route needs a non-null data URI; a missing one is ignored like a
                // cancel.
                if (resultCode == Activity.RESULT_OK && null != data && data.getData() != null) {
                    if (mode == Mode.SUIT) {
                        Uri imageUri = data.getData();
                        Intent intent = new Intent(BurqaWomenMenu.this, EditorActivity.class);
                        intent.setData(imageUri);
                        startActivity(intent);
                    } else if (mode == Mode.EDITOR) {
                        handleSelectedImage(data.getData());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the exit dialog instead of leaving directly. It falls back to the default behaviour
     * only if createExitDialog never ran; in the shown flow, onCreate always calls it.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            } else {
                exitDialog.show();
                // The interstitial is requested each time the dialog opens, but not when a second
                // back press closes it.
                AdHelper.showInterstitialAd(this);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. PromoManager.init runs before the promo fetch, remoteConfig is set
     * before fetchRemoteConfig uses it, and createExitDialog runs before any back press can reach
     * onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_burqawomen_menu);

        PromoManager.init(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        // Runtime permissions exist only from Android 6.0 on, so the request is made just there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.requestPermission(this, 1);
        }

        RelativeLayout appName = findViewById(R.id.appname_layout);
        // The cast requires the header's parent to be a RelativeLayout. Its width becomes the
        // screen width in pixels, for example 1080 on a 1080-pixel-wide display.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) appName.getLayoutParams();
        lps.width = screenWidth;
        lps.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        appName.setLayoutParams(lps);


        LinearLayout adLayout = findViewById(R.id.adConatiner);
        AdHelper.loadBannerAd(this, adLayout);

        RelativeLayout btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording SUIT before the picker tells onActivityResult to open EditorActivity
                // with the picked image.
                mode = Mode.SUIT;
                showImageSourceDialog();
            }
        });

        RelativeLayout btnEditor = findViewById(R.id.btnEditor);
        btnEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EDITOR routes the picked image through handleSelectedImage instead of opening
                // EditorActivity.
                mode = Mode.EDITOR;
                showImageSourceDialog();
            }
        });

        RelativeLayout btnFolder = findViewById(R.id.btnFolder);
        btnFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BurqaWomenMenu.this, FolderActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout btnRateUs = findViewById(R.id.btnRateUs);
        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://play.google.com/store/apps/details?id=" + BurqaWomenMenu.this.getPackageName();
                new OpenUrlTask(BurqaWomenMenu.this).execute(url);
            }
        });

        RelativeLayout btnShare = findViewById(R.id.btnShareApp);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The share text embeds the app name and the store link for this package.
                share.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this awesome app '" + getResources().getString(R.string.app_name)
                        + "' at\nhttps://play.google.com/store/apps/details?id=" + BurqaWomenMenu.this.getPackageName());

                startActivity(Intent.createChooser(share, "Share Via"));
            }
        });


        // Runs asynchronously; its listeners may fire after onCreate returns, so the update prompt
        // can appear over the finished screen.
        fetchRemoteConfig();

        PromoManager.fetchPromos(this, new PromoManager.PromoListener() {
            @Override
            public void onPromosLoaded(final List<PromoManager.PromoItem> items) {
                // An empty list shows a toast reading 0 and leaves the grid without an adapter.
                if (items.size() == 0) {
                    Toast.makeText(BurqaWomenMenu.this, "0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The adapter and the click listener use this same shuffled list, so a tapped
                // position still points at the item drawn there.
                Collections.shuffle(items);
                final GridView gridView = findViewById(R.id.promotional_gridview);
                final PromoAdapter adapter = new PromoAdapter(BurqaWomenMenu.this, items);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String app_name = BurqaWomenMenu.this.getString(R.string.app_name);
                        // The referrer is percent-encoded, %3D for = and %26 for &, so it stays
                        // one query value: for an app named Foo it appends
                        // &referrer=utm_source%3DFoo%26utm_medium%3Dicon%26utm_content%3DFoo.
                        String url = items.get(position).url + "&referrer=utm_source%3D" + app_name + "%26utm_medium%3Dicon%26utm_content%3D" + app_name;
                        new OpenUrlTask(BurqaWomenMenu.this).execute(url);
                    }
                });
            }
        });

        // This builder is configured but never shown; the exit dialog comes from createExitDialog()
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage(this.getResources().getString(R.string.backpressed_message));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.exit_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });


        builder.setNeutralButton(R.string.feedback_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendFeedbackEmail();
            }
        });

        // Building the exit dialog here, not on the first back press, also starts its native ad
        // load early.
        createExitDialog();

        // An interstitial is also requested at startup, apart from the one tied to opening the
        // exit dialog.
        AdHelper.showInterstitialAd(this);

        // Passing the launch intent through onNewIntent gives the first intent the same handling
        // as intents delivered later.
        onNewIntent(this.getIntent());
    }

    /**
     * Set by the two start buttons and read only in onActivityResult.
     */
    private enum Mode {
        SUIT, EDITOR
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // lastIndexOf gives -1 when there is no slash, so the +1 takes the whole string; for
            // a/b/123 it yields 123.
            String recipeId = data.substring(data.lastIndexOf("/") + 1);
            Uri recipeUri = Uri.parse("content://com.recipe_app/recipe/").buildUpon().appendPath(recipeId).build();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Recipient is fixed, and subject, body and chooser title come from string resources; the
     * chooser lets the user pick the app that sends it.
     */
    public void sendFeedbackEmail() {
        Intent feedbackEmailIntent = new Intent(Intent.ACTION_SEND);
        feedbackEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        feedbackEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject));
        feedbackEmailIntent.setType("text/plain");
        feedbackEmailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.email_msg));
        startActivity(Intent.createChooser(feedbackEmailIntent, getResources().getString(R.string.chooser_text)));
    }
}
