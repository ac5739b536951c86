/*
 * Shows a promote screen with three ways to ask about advertising: an email chooser with a preset
 * subject, an SMS compose screen and the phone dialer. Each button builds its intent only when
 * clicked, and only the SMS path catches failures.
 */
package com.dalnedor.crpcschedules.Fragements;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalnedor.crpcschedules.MainActivity;
import com.dalnedor.crpcschedules.R;

public class Fragment_Promote extends Fragment {

    public Fragment_Promote() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the subtitle is set here, and the title is left as it was; a host other than
        // MainActivity throws, and the catch prints the trace.
        try {
            ((MainActivity) getActivity()).setActionBarSubTitle("Promote");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_promote, null);

        Button btn_email, btn_call,btn_sms;
        btn_email = v.findViewById(R.id.btn_email);
        btn_call = v.findViewById(R.id.btn_call);
        btn_sms = v.findViewById(R.id.btn_sms);


        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SENDTO with a mailto URI limits the chooser to apps that handle email addresses,
                // and the empty text extra leaves the body blank.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "advertise@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Advertise My Firm - CrPC");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send email using"));
            }
        });

        btn_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+925550100100", null));
                startActivity(callIntent);
            }
        });
        return v;
    }
    /**
     * Opens a messaging app addressed through an smsto URI with an empty body; if no app can start
     * it, a toast suggests calling instead.
     */
    private void sendSMS() {
        try {
            Uri smsUri = Uri.parse("smsto:05550100100");
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
            smsIntent.putExtra("sms_body", "");
            startActivity(smsIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable To Open SMS Messages, Try Calling Instead", Toast.LENGTH_SHORT).show();
        }

    }
}
