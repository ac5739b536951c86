package com.dalnedor.crpcschedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder ads = new TemporaryFolder();
    private AdServer adServer;

    @Before
    public void startAdServer() throws Exception {
        adServer = new AdServer(0, ads.getRoot());
        Helper.adServerUrl = adServer.url();
        Helper.random_increaser = 0;
    }

    @After
    public void stopAdServer() {
        adServer.stop();
    }

    private MainActivity startWithAd(String type, String phone, String email, String website, String packageName) throws Exception {
        Files.writeString(ads.getRoot().toPath().resolve("app_crpc.json"), "[{\"title\":\"Khan & Co.\",\"description\":\"Bail and appeals\","
                + "\"type\":\"" + type + "\",\"phone\":\"" + phone + "\",\"email\":\"" + email + "\",\"website\":\"" + website + "\","
                + "\"package\":\"" + packageName + "\",\"facebook_id\":\"khanlaw\",\"image_link\":\"\"}]");
        return start();
    }

    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.findViewById(R.id.ad_spinner).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adFromTheServerShowsWithTheButtonsOfItsType() throws Exception {
        MainActivity activity = startWithAd("phone website", "+925550100200", "office@khanlaw.example", "https://khanlaw.example", "");
        assertEquals(View.GONE, visibility(activity, R.id.ad_spinner));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_ad_header));
        assertEquals("Khan & Co.", ((TextView) activity.findViewById(R.id.ad_name)).getText().toString());
        assertEquals("Bail and appeals", ((TextView) activity.findViewById(R.id.ad_desc)).getText().toString());
        assertEquals("office@khanlaw.example", ((TextView) activity.findViewById(R.id.ad_email)).getText().toString());
        assertEquals("https://khanlaw.example", ((TextView) activity.findViewById(R.id.ad_site)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_callnow));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_openwebsite));
        assertEquals(View.GONE, visibility(activity, R.id.ad_downloadnow));
        assertEquals(View.GONE, visibility(activity, R.id.ad_openfacebook));
    }

    @Test
    public void appAdHidesItsEmptySiteAndEmailAndShowsDownload() throws Exception {
        MainActivity activity = startWithAd("app facebook", "", "", "", "com.example.casediary");
        assertEquals(View.GONE, visibility(activity, R.id.ad_site));
        assertEquals(View.GONE, visibility(activity, R.id.ad_email));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_downloadnow));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_openfacebook));
        assertEquals(View.GONE, visibility(activity, R.id.ad_callnow));
    }

    @Test
    public void noAdWhenTheAppHasNoneOrTheServerIsDown() throws Exception {
        MainActivity activity = start();
        assertEquals(View.GONE, visibility(activity, R.id.ad_spinner));
        assertEquals(View.GONE, visibility(activity, R.id.ll_ad_header));

        adServer.stop();
        activity = start();
        assertEquals(View.GONE, visibility(activity, R.id.ad_spinner));
        assertEquals(View.GONE, visibility(activity, R.id.ll_ad_header));
    }

    @Test
    public void adButtonsStartTheirIntents() throws Exception {
        MainActivity activity = startWithAd("phone website", "+925550100200", "office@khanlaw.example", "https://khanlaw.example", "com.example.casediary");
        Intent call = click(activity, R.id.ad_callnow);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.fromParts("tel", "+925550100200", null), call.getData());
        assertEquals("market://details?id=com.example.casediary", click(activity, R.id.ad_downloadnow).getData().toString());
        assertEquals("https://khanlaw.example", click(activity, R.id.ad_openwebsite).getData().toString());
        assertEquals("https://khanlaw.example", click(activity, R.id.ad_site).getData().toString());
        assertEquals("https://www.facebook.com/khanlaw", click(activity, R.id.ad_openfacebook).getData().toString());
        Intent chooser = click(activity, R.id.ad_email);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.fromParts("mailto", "office@khanlaw.example", null), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void phoneNumbersOnTheSiteAndEmailLinesDial() throws Exception {
        MainActivity activity = startWithAd("phone", "", "05550100301", "05550100300", "");
        assertEquals("tel:05550100300", click(activity, R.id.ad_site).getData().toString());
        assertEquals("tel:05550100301", click(activity, R.id.ad_email).getData().toString());
    }

    @Test
    public void downloadFallsBackToThePlayWebLinkWithoutAStoreApp() throws Exception {
        MainActivity activity = startWithAd("app", "", "", "", "com.example.casediary");
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent playWebLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.casediary"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(playWebLink, browser);
        assertEquals(playWebLink.getData(), click(activity, R.id.ad_downloadnow).getData());
    }

    @Test
    public void promotePanelShowsOnEveryFourthHomeViewAndOpensPromote() throws Exception {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_promote));
        activity.findViewById(R.id.promote_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Promote", activity.getSupportActionBar().getSubtitle());

        shadowOf(activity).clickMenuItem(R.id.action_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(activity, R.id.ll_promote));
    }

    @Test
    public void promoteButtonsWriteCallAndText() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.promote_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = click(activity, R.id.btn_email);
        assertEquals(Uri.fromParts("mailto", "advertise@mail.example", null), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertEquals(Uri.fromParts("tel", "+925550100100", null), click(activity, R.id.btn_call).getData());
        assertEquals("smsto:05550100100", click(activity, R.id.btn_sms).getData().toString());

        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(click(activity, R.id.btn_sms));
        assertEquals("Unable To Open SMS Messages, Try Calling Instead", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedEmailShowsAsTheWelcomeLine() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("email", "reader@mail.example").commit();
        MainActivity activity = start();
        assertEquals("Welcome\nreader@mail.example", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());
    }
}
