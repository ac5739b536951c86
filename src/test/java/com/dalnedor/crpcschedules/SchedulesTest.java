package com.dalnedor.crpcschedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalnedor.crpcschedules.PDF.OpenPDFFile;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    private static MainActivity schedules() {
        Helper.adServerUrl = "http://127.0.0.1:9/ads/get-ads-new.php";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_schedules);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent clickRow(MainActivity activity, int row) {
        ListView list = activity.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    // The viewer is reached from MainActivity, which loads Helper.mInterstitialAd.
    private static OpenPDFFile open(Intent intent) {
        schedules();
        return Robolectric.buildActivity(OpenPDFFile.class, intent).setup().get();
    }

    @Test
    public void rowOpensThePdfAtItsPage() {
        Intent intent = clickRow(schedules(), 5);
        assertEquals(OpenPDFFile.class.getName(), intent.getComponent().getClassName());
        assertEquals("schedule", intent.getStringExtra("file"));
        assertEquals(7, intent.getIntExtra("index", -1));

        OpenPDFFile viewer = open(intent);
        assertEquals(7, ((PDFView) viewer.findViewById(R.id.pdfView)).getCurrentPage());
        assertEquals(7, Helper.last_page);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void firstRowShowsTheRepealToastAndOpensNothing() {
        MainActivity activity = schedules();
        assertNull(clickRow(activity, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u00a0Rep.\u00a0by\u00a0the\u00a0Repealing"));
    }

    @Test
    public void listIsNotFilledTwiceWhenItsViewIsCreatedAgain() {
        MainActivity activity = schedules();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(26, ((ListView) activity.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void viewerClosesWithoutAnIndexOrAFileAndOnUp() {
        OpenPDFFile viewer = open(new Intent().putExtra("file", "schedule"));
        assertEquals("Something is not right :/", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());

        viewer = open(new Intent().putExtra("file", "missing.pdf").putExtra("index", 0));
        assertEquals("Unable to Open File :(", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());

        viewer = open(new Intent().putExtra("file", "schedule").putExtra("index", 0));
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareAsksForStorageThenSharesAScreenshot() {
        OpenPDFFile viewer = open(new Intent().putExtra("file", "schedule").putExtra("index", 38));
        File folder = new File(Environment.getExternalStorageDirectory(), "SampleStudio");
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(viewer).getNextStartedActivity().getAction());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(folder.exists());
        viewer.onRequestPermissionsResult(1111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Thank You for granting us permission :) Please Press the Share Again", ShadowToast.getTextOfLatestToast());

        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Helper.title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Helper.playStoreLink));
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(folder, image.getParentFile());
        assertTrue(image.getName().endsWith(".png") && image.length() > 0);
    }
}
