/*
 * Shows the home screen: it sets the action bar titles, greets a saved email, sometimes reveals a
 * promote link, and fetches ads from a server to fill an ad card. getAdsFromServer posts the app
 * name, hides the spinner on reply and passes the body to parseJSONforAds. That method copies each
 * ad's fields into nine parallel lists and then calls fillAppropriateAd, which picks one ad at
 * random. The chosen ad's text and image fill the card, and click listeners on its buttons and
 * labels open a dialer, store page, browser, email chooser or Facebook link. The lists and the
 * phone field are state shared between parsing, picking and the click handlers.
 */
package com.dalnedor.crpcschedules.Fragements;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.dalnedor.crpcschedules.Helper;
import com.dalnedor.crpcschedules.MainActivity;
import com.dalnedor.crpcschedules.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the ad card views in fields so the asynchronous ad callback, which runs after onCreateView
 * has returned, can still reach and fill them.
 */
public class Fragment_Home extends Fragment {

    Button ad_call_now, ad_downloadnow, ad_openfacebook, ad_openwebsite;
    TextView ad_name, ad_desc, ad_email, ad_site;
    LinearLayout ll_Ad_header;
    ImageView ad_image;
    ProgressBar ad_spinner;


    Boolean show_button_helper = true;
    String ad_phone_number = "";

    public Fragment_Home() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is MainActivity; any other host, or a missing activity, throws
        // here and the catch only prints the trace, leaving the titles unchanged.
        try {
            ((MainActivity) getActivity()).setActionBarTitle("Cr.P.C");
            ((MainActivity) getActivity()).setActionBarSubTitle("Schedules and Amendments");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, null);
        final LinearLayout promote = v.findViewById(R.id.ll_promote);
        final Button btn_promote = v.findViewById(R.id.promote_btn);
        // Helper.random_increaser is read and then raised on every view creation, so the promote
        // row appears when the count is a multiple of four: counts 0, 4 and 8 show it, while 1 to
        // 3 do not. The count lives on Helper, so it carries over between instances of this
        // fragment.
        if (Helper.random_increaser % 4 == 0) {
            promote.setVisibility(View.VISIBLE);
            show_button_helper = false;
        }
        Helper.random_increaser++;
        btn_promote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Swaps the whole frameLayout content for the promote screen with a fade; any
                    // failure while building or committing the transaction is reported with a
                    // toast.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    fragmentTransaction.replace(R.id.frameLayout, new Fragment_Promote());
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    Toast.makeText(getActivity().getApplicationContext(), "Whoops, something happened :(", Toast.LENGTH_SHORT).show();
                }

            }
        });


        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The string "null" is the default for a missing key, so the greeting replaces the
            // layout text only when an email has been stored; a stored value spelled "null" is
            // treated as missing too.
            String s_email = preferences.getString("email", "null");
            if (!s_email.equals("null")) {
                TextView email = v.findViewById(R.id.tv_email);
                email.setText("Welcome\n" + s_email);
            }

        } catch (Exception ignore) {

        }


        // ROW 1
        ll_Ad_header = v.findViewById(R.id.ll_ad_header);
        ad_name = v.findViewById(R.id.ad_name);
        ad_desc = v.findViewById(R.id.ad_desc);
        ad_email = v.findViewById(R.id.ad_email);
        ad_site = v.findViewById(R.id.ad_site);
        ad_image = v.findViewById(R.id.ad_image);

        ad_spinner = v.findViewById(R.id.ad_spinner);

        // ROW 2
        ad_call_now = v.findViewById(R.id.ad_callnow);
        ad_openfacebook = v.findViewById(R.id.ad_openfacebook);
        ad_downloadnow = v.findViewById(R.id.ad_downloadnow);
        ad_openwebsite = v.findViewById(R.id.ad_openwebsite);


        // The request runs asynchronously, so the view is returned before any ad arrives; the ad
        // views above must be bound first because the callback writes to them.
        getAdsFromServer();

        return v;


    }


    /**
     * Posts service_app_name to Helper.adServerUrl through Ion and receives the reply body as a
     * string, which the callback hands on for parsing.
     */
    public void getAdsFromServer() {
        Ion.with(this)
                .load(Helper.adServerUrl)
                .setBodyParameter("service_app_name", "app_crpc")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // The spinner is hidden on both success and failure; on failure, when e is
                        // non-null, nothing else is done and the ad card keeps its layout state.
                        ad_spinner.setVisibility(View.GONE);
                        if (e == null) {
                            parseJSONforAds(result);
                        }


                    }
                });
    }

    /**
     * Expects an object whose "response" member holds a "status" and an "array" of ad objects.
     * Each field is read with optString, so a missing key yields an empty string rather than an
     * error. Malformed JSON, or a missing "response" or "array" object, ends in the catch below
     * and is only logged, leaving the card unfilled.
     */
    private void parseJSONforAds(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject response_data = json.optJSONObject("response");
            String status = response_data.optString("status");
            // Only the exact status "success" fills the lists; any other value leaves them empty
            // and no ad is picked.
            if (status.equals("success")) {
                JSONArray array = response_data.optJSONArray("array");
                for (int i = 0; i < array.length(); i++) {
                    String s_ad_image = array.getJSONObject(i).optString("image_link");
                    String s_ad_desc = array.getJSONObject(i).optString("description");
                    String s_ad_name = array.getJSONObject(i).optString("title");
                    String s_ad_type = array.getJSONObject(i).optString("type");
                    String s_ad_phone = array.getJSONObject(i).optString("phone");
                    String s_ad_email = array.getJSONObject(i).optString("email");
                    String s_ad_site = array.getJSONObject(i).optString("website");
                    String package_name = array.getJSONObject(i).optString("package");
                    String facebook_id = array.getJSONObject(i).optString("facebook_id");

                    // All nine lists are appended in the same step, so index i in each list refers
                    // to the same ad; picking by one random index relies on that alignment.
                    list_ad_package.add(package_name);
                    list_ad_type.add(s_ad_type);
                    list_ad_name.add(s_ad_name);
                    list_ad_desc.add(s_ad_desc);
                    list_ad_phone.add(s_ad_phone);
                    list_ad_image.add(s_ad_image);
                    list_ad_email.add(s_ad_email);
                    list_ad_site.add(s_ad_site);
                    list_ad_facebook_id.add(facebook_id);

                }

                // With an empty array, fillAppropriateAd calls nextInt(0), which throws
                // IllegalArgumentException; that exception lands in the catch below and is logged.
                fillAppropriateAd();
            }
        } catch (Exception e) {
            Log.e("err", "parseJSONforAds > " + e);
        }

    }

    /**
     * Parallel per-ad lists filled by parseJSONforAds, with one entry per ad in server order.
     */
    List<String> list_ad_type = new ArrayList<>();
    List<String> list_ad_name = new ArrayList<>();
    List<String> list_ad_desc = new ArrayList<>();
    List<String> list_ad_phone = new ArrayList<>();
    List<String> list_ad_image = new ArrayList<>();
    List<String> list_ad_email = new ArrayList<>();
    List<String> list_ad_site = new ArrayList<>();

    List<String> list_ad_package = new ArrayList<>();
    List<String> list_ad_facebook_id = new ArrayList<>();

    /**
     * Prefers ads whose type mentions "other", choosing uniformly among them and wiring the call
     * button to dial that ad's phone. When there are none, any ad may be chosen and the call
     * button becomes a store link for its package. The shared part then fills the card text and
     * image, sets the site and email listeners, and shows the header, call button and description.
     */
    private void fillAppropriateAdWithPrioritizedOther() {
        int appropriate_ad;
        // The outer test needs an element exactly equal to "other", while the loop matches any
        // type containing it. So whenever this branch runs, at least one index is collected and
        // nextInt never receives zero. Example: types ["app", "other", "phone other"] give indexes
        // [1, 2].
        if (list_ad_type.contains("other")) {
            List<Integer> list_indexes = new ArrayList<>();
            for (int i = 0; i < list_ad_type.size(); i++) {
                if (list_ad_type.get(i).contains("other")) {
                    list_indexes.add(i);
                    Log.e("err", "adding at " + i);
                }
            }
            int btw_appropriate_ad = new Random().nextInt(list_indexes.size());
            appropriate_ad = list_indexes.get(btw_appropriate_ad);
            // Stored in the field rather than a local, so the click handler reads the value
            // current at click time; an empty phone string produces a toast instead of opening the
            // dialer.
            s_ad_phone_number = list_ad_phone.get(appropriate_ad);
            ad_call_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (s_ad_phone_number.isEmpty()) {
                        Toast.makeText(getActivity().getApplicationContext(), "Phone Number not Available :(", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", s_ad_phone_number, null));
                        startActivity(callIntent);
                    }

                }
            });
        } else {
            int arr_size = list_ad_type.size();
            appropriate_ad = new Random().nextInt(arr_size);
            s_ad_phone_number = "";

            final String package_name = list_ad_package.get(appropriate_ad);

            ad_call_now.setText("Download Now");

            ad_call_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market scheme opens a store app directly; when no app handles it, the
                    // https store page is tried, and a failure there is ignored.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + package_name)));
                    } catch (ActivityNotFoundException anfe) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
                        } catch (Exception ignore) {
                        }

                    }
                }
            });
        }


        final String s_ad_name = list_ad_name.get(appropriate_ad);
        final String s_ad_desc = list_ad_desc.get(appropriate_ad);
        final String s_ad_email = list_ad_email.get(appropriate_ad);
        final String s_ad_site = list_ad_site.get(appropriate_ad);
        final String s_ad_image = list_ad_image.get(appropriate_ad);

        ad_name.setText(s_ad_name);
        ad_desc.setText(s_ad_desc);
        ad_email.setText(s_ad_email);
        ad_site.setText(s_ad_site);
        // Ion loads the image asynchronously into the view, so the text fields may show before the
        // picture does.
        Ion.with(this)
                .load(s_ad_image)
                .intoImageView(ad_image);

        ad_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // webUri rejects links that are not http or https by throwing, so a bad site
                    // string only prints a trace here.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, webUri(s_ad_site));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ad_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", s_ad_email, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Promotional Ad - QSO");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    // createChooser lets the user pick an email app on each click; the empty text
                    // extra leaves the body blank.
                    startActivity(Intent.createChooser(emailIntent, "Send email using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        ll_Ad_header.setVisibility(View.VISIBLE);
        ad_call_now.setVisibility(View.VISIBLE);
        ad_desc.setVisibility(View.VISIBLE);

    }

    /**
     * Phone number of the ad currently shown; it is set by whichever picker ran last and read by
     * the call button's listener only when clicked.
     */
    private String s_ad_phone_number = "";

    /**
     * Picks one ad uniformly at random from all parsed ads, fills the card text and image, and
     * shows one action button for each keyword in its type. Every listener except the call button
     * captures the chosen ad's values in finals, so those clicks act on that ad alone.
     */
    private void fillAppropriateAd() {

        int arr_size = list_ad_type.size();
        // With three ads, nextInt(3) returns 0, 1 or 2 with equal chance; with no ads it throws,
        // and parseJSONforAds logs the exception.
        int appropriate_ad = new Random().nextInt(arr_size);

        final String s_ad_type = list_ad_type.get(appropriate_ad);
        Log.e("err", "adtype is > " + s_ad_type);

        s_ad_phone_number = list_ad_phone.get(appropriate_ad);

        final String s_package_name = list_ad_package.get(appropriate_ad);
        final String s_ad_name = list_ad_name.get(appropriate_ad);
        final String s_ad_desc = list_ad_desc.get(appropriate_ad);
        final String s_ad_email = list_ad_email.get(appropriate_ad);
        final String s_ad_site = list_ad_site.get(appropriate_ad);
        final String s_ad_image = list_ad_image.get(appropriate_ad);
        final String s_facebook_id = list_ad_facebook_id.get(appropriate_ad);

        ad_name.setText(s_ad_name);
        ad_desc.setText(s_ad_desc);
        ad_email.setText(s_ad_email);
        ad_site.setText(s_ad_site);
        Ion.with(this)
                .load(s_ad_image)
                .intoImageView(ad_image);

        ll_Ad_header.setVisibility(View.VISIBLE);
        ad_desc.setVisibility(View.VISIBLE);
        // Empty site or email labels are hidden rather than shown blank.
        if (s_ad_site.isEmpty()) {
            ad_site.setVisibility(View.GONE);
        }
        if (s_ad_email.isEmpty()) {
            ad_email.setVisibility(View.GONE);
        }

        // make visible stuff according to the appropriate ad type :)

        if (s_ad_type.contains("app")) {
            ad_downloadnow.setVisibility(View.VISIBLE);
        }
        if (s_ad_type.contains("phone")) {
            ad_call_now.setVisibility(View.VISIBLE);
        }

        if (s_ad_type.contains("facebook")) {
            ad_openfacebook.setVisibility(View.VISIBLE);
        }

        if (s_ad_type.contains("website")) {
            ad_openwebsite.setVisibility(View.VISIBLE);
        }

        // Dials whatever s_ad_phone_number holds at click time; ACTION_DIAL only opens the dialer
        // with the number filled in and needs no call permission.
        ad_call_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", s_ad_phone_number, null));
                startActivity(callIntent);
            }
        });
        ad_downloadnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + s_package_name)));
                } catch (ActivityNotFoundException anfe) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + s_package_name)));
                    } catch (Exception ignore) {
                    }

                }
            }
        });
        // webUri throws ActivityNotFoundException for a link without an http or https scheme, so
        // that case and a missing browser are both swallowed by the same catch.
        ad_openwebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            webUri(s_ad_site)));
                } catch (ActivityNotFoundException ignore) {

                }
            }
        });
        // getFacebookPageURL picks an app link or a web link; if building or starting that intent
        // throws, the plain web page for the id is opened instead.
        ad_openfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                    String facebookUrl = getFacebookPageURL(getActivity(), s_facebook_id);
                    facebookIntent.setData(Uri.parse(facebookUrl));
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + s_facebook_id));
                    startActivity(facebookIntent);
                }
            }
        });

        // A site string that is not an http or https link falls into the catch. If it passes
        // Helper.isValidMobile it is dialed instead, and "invalid url" is logged in both cases.
        ad_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_VIEW, webUri(s_ad_site));
                    startActivity(emailIntent);
                } catch (Exception e) {
                    if (Helper.isValidMobile(s_ad_site)) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", s_ad_site, null));
                            startActivity(callIntent);
                        } catch (Exception ignore) {

                        }
                    }
                    Log.e("err", "invalid url");
                }
            }
        });

        // A valid email opens a mail chooser with a subject built from Helper.title. Otherwise a
        // string that passes Helper.isValidMobile is dialed, and anything else does nothing.
        ad_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isValidEmail(s_ad_email)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", s_ad_email, null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Promotional Ad - " + Helper.title + " ---");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "Send email using"));
                } else {
                    if (Helper.isValidMobile(s_ad_email)) {
                        try {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", s_ad_email, null));
                            startActivity(callIntent);
                        } catch (Exception ignore) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Parses the link and accepts only the http or https scheme, in any letter case. Anything
     * else, including a bare host name with no scheme, throws ActivityNotFoundException so that
     * callers can reuse their no-handler catch. For example, "HTTPS:" passes while "ftp:" throws.
     */
    private static Uri webUri(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            throw new ActivityNotFoundException("Unsupported link: " + link);
        }
        return uri;
    }

    /**
     * Returns an app deep link when the Facebook app is installed and a web URL when it is not;
     * installation is tested by asking PackageManager for the app's package info.
     */
    public String getFacebookPageURL(Context context, String pageID) {
        final String FACEBOOK_URL = "https://www.facebook.com/";
        String facebookUrl;
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // Installed versions at or above this versionCode get the facewebmodal link that wraps
            // the web page URL; lower versions get the page-id link.
            if (versionCode >= 3002850) { //newer versions of fb app
                facebookUrl = "fb://facewebmodal/f?href=" + FACEBOOK_URL + pageID;
                Log.e("err", "fb ver > 3002850");
            } else { //older versions of fb app
                facebookUrl = "fb://page/" + pageID;
                Log.e("err", "fb ver old ver");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the app is absent, so the browser form of the page URL
            // is used.
            facebookUrl = FACEBOOK_URL + pageID; //normal web url
            Log.e("err", "fb ap not found");
        }
        return facebookUrl;
    }

}
