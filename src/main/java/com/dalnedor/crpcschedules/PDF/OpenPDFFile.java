/*
 * Shows a PDF chosen by the launching intent, starting at a page index, under a blocking progress
 * dialog and with banner and interstitial ads, and offers a menu action that shares a screenshot
 * of the window. onCreate reads the "file" and "index" extras, resolves the file through
 * Helper.getFile and configures the PDFView, whose load, render, error and page-change callbacks
 * close the dialog and keep the current page in the static Helper.last_page. Sharing needs the
 * write-storage permission: a missing grant starts a request and the user must tap share again
 * after answering. The ad counter Helper.showads is also static, so it counts opens across
 * activity instances.
 */
package com.dalnedor.crpcschedules.PDF;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnedor.crpcschedules.Helper;
import com.dalnedor.crpcschedules.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OpenPDFFile extends AppCompatActivity {
    private final static String TAG= "err";
    /**
     * file is resolved in onCreate and handed to pdfView, which is looked up there as well.
     */
    File file; private PDFView pdfView;
    /**
     * Screenshot written by SharePicture; onOptionsItemSelected reads it right after a successful
     * call to build the share URI.
     */
    private File imageFile;
    private ProgressDialog progressDialog;
    /**
     * Set by the load and first-render callbacks; the dialog closes only once both are true. They
     * start false for each instance and are never reset.
     */
    Boolean isLoaded=false;Boolean isRendered=false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code reaches default and is ignored.
     */
    private static final int WRITE_PERMISSION_RESULT = 1111;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case WRITE_PERMISSION_RESULT :
                // Only the first result is checked because exactly one permission is requested.
                // Either way the share is not retried here; the toast asks the user to press share
                // again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Toast.makeText(this,"Thank You for granting us permission :) Please Press the Share Again",Toast.LENGTH_LONG).show();
                        return;
                    }catch (Exception err){err.toString();}
                }else {
                    try{
                        Toast.makeText(this,"You need to provide the permission so that you can share the screenshot :(",Toast.LENGTH_LONG).show();
                        return;
                    }
                    catch (Exception err){err.toString();}
                }
            default:
                break;
        }
    }
    String title= "";
    public Boolean isIOPermissionsGiven() {
        // Returns false both when it starts a request and while the answer is pending; the answer
        // arrives later in onRequestPermissionsResult, so callers treat false as a signal to stop
        // for now.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_RESULT);
            return false;
        }
        return true;
    }

    public Boolean SharePicture() {
        if(isIOPermissionsGiven()){
            // create bitmap screen capture
            String root= Environment.getExternalStorageDirectory().toString();
            // mkdir's result is ignored; if the folder can't be made, the FileOutputStream below
            // throws FileNotFoundException, which is reported as a folder error.
            File myDir = new File(root + "/SampleStudio");
            if(!myDir.exists()) {
                myDir.mkdir();
            }
            // The name is the current time in milliseconds followed by image.png, so successive
            // shares write separate files instead of replacing the last one.
            String fname = Long.valueOf(System.currentTimeMillis()).toString() + "image.png";

// get the root view
            View v1 = getWindow().getDecorView().getRootView();
// create the bitmap
            v1.setDrawingCacheEnabled(true);
            // The cache is copied before it is turned off, since disabling the drawing cache
            // destroys the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            imageFile = new File(myDir, fname);
            // try-with-resources closes the stream on success and on failure; the quality value
            // 100 has no effect on PNG, which is lossless.
            try (OutputStream out = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (FileNotFoundException e) {
                Toast.makeText(getApplication(),"Unable to Create Folder to Store Image",Toast.LENGTH_LONG).show();
                e.printStackTrace();  return false;
            }catch (IOException e) {
                Toast.makeText(getApplication(),"Unable to Create the Image File",Toast.LENGTH_LONG).show();
                e.printStackTrace();  return false;
            }
        }else{
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // The share intent is built only after the screenshot is saved; on false (no
            // permission yet, or a write error) the user has already seen a toast or the
            // permission prompt.
            if(SharePicture()) {
                String shareBody = title + "\n\nBrought to you by SampleStudio \nLike us on Facebook: http://social.example/SampleStudio \nDownload Android App from: " + Helper.playStoreLink;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, Helper.title);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Uri.fromFile gives a file URI for the image SharePicture just wrote.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        }else if(id==android.R.id.home){
            finish();
        }
        // Both handled items still fall through to the superclass, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf,menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadAD();
        // The dialog goes up before the extras are read; the exception path below dismisses it
        // before finishing.
        showProgressDialog();
        // -99 marks a missing index extra; when opened from Fragment_Schedules the index is
        // fileindextoopen minus 1, so it is 0 or more.
        int index = getIntent().getExtras().getInt("index", -99);
        String filename= getIntent().getExtras().getString("file","");
        if(index==-99){
            Toast.makeText(this,"Something is not right :/",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }else{
            try{
                // The "schedule" key maps to the bundled only_schedules.pdf; any other value is
                // used as the file name itself and labelled as an amendment in the subtitle. Both
                // branches store index in Helper.last_page for the render callback to jump to.
                if(filename.equals("schedule")) {
                    Helper.last_page = index;
                    file = Helper.getFile(getApplicationContext(), "only_schedules.pdf");
                }else {
                    file = Helper.getFile(getApplicationContext(), filename);
                    getSupportActionBar().setSubtitle("Amendment");

                    Helper.last_page =index;
                }
            }catch (Exception err){
                Log.e(TAG, "exception : "+err.toString() );
                progressDialog.dismiss();
                Toast.makeText(this,"Unable to Open File :(",Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        pdfView= findViewById(R.id.pdfView);
        // The progress dialog closes only after both the load and the first-render callbacks have
        // run, whichever comes last, or at once on an error.
        pdfView.fromFile(file)
                .scrollHandle(new DefaultScrollHandle(getApplicationContext()))
                .onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int nbPages) {
                // Loading can finish before the first render; the new title then tells the user
                // the dialog is now waiting on rendering.
                progressDialog.setTitle("Rendering");
                isLoaded=true; dismissProgressDialog();
            }
        })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // Closes the dialog directly, without waiting for the two flags, and then
                        // leaves the activity.
                        progressDialog.dismiss();
                        Toast.makeText(OpenPDFFile.this,"Unable to Open File :(",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                })
                .onRender(new OnRenderListener() {
            @Override
            public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                isRendered=true;
                dismissProgressDialog();
                // Worked example: opened from the CHAPTER VA row, last_page is 5, so the view fits
                // the page width and moves to page index 5 once the first render is done.
                pdfView.fitToWidth(Helper.last_page);
            }
        })
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        // Page 0 is skipped, so a report of the first page never replaces the
                        // index set in onCreate; as a result, returning to the first page keeps
                        // the previous value.
                        if(page!=0)
                            Helper.last_page = page;
                    }
                })
                .load();
    }


    /**
     * Runs once per onCreate, before the extras are read and the file is opened.
     */
    public void loadAD(){
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Log.e(TAG, "loadAD: banner id called to load !!" );


        // show the interstitial on every third opened file
        if(Helper.showads %3==0) {
            // The modulo check uses the count before the increment below: counts 3 and 6 show the
            // ad, 4 and 5 don't. If the ad isn't loaded yet, that turn is skipped, not carried to
            // the next open.
            if (Helper.mInterstitialAd.isLoaded()) {
                Helper.mInterstitialAd.show();
                Log.e(TAG, "loadAD: showing ad");
            } else {
                Log.e(TAG, "The interstitial wasn't loaded yet.");
            }
        }
        Helper.showads++;
    }
    public void showProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        // The dialog can't be dismissed by the user; only dismissProgressDialog, an error while
        // opening the file or leaving the activity removes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }
    public void dismissProgressDialog(){
        // progressDialog is null only before showProgressDialog runs in onCreate; after that,
        // whichever callback sets its flag second closes the dialog.
        if(isRendered && isLoaded && progressDialog!=null){
            progressDialog.dismiss();
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
