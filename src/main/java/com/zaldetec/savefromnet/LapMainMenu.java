/*
 * Hosts a menu screen with a looping bar of items, a horizontally cycling pager, and banner and
 * interstitial ads. onCreate wires the bar's clicks to this activity, starts loading the
 * interstitial and the main banner, and configures and possibly shows the rating prompt. Pressing
 * back builds an exit dialog with its own banner. That dialog appears after the interstitial
 * closes when an ad is loaded, or at once otherwise, and the shared alert field links these two
 * paths. Bar clicks are dispatched by index to sharing, store and web links, each gated by a
 * connectivity check, and onDestroy releases the ad views created along the way.
 */
package com.zaldetec.savefromnet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cleveroad.loopbar.widget.LoopBarView;
import com.cleveroad.loopbar.widget.OnItemClickListener;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kobakei.ratethisapp.RateThisApp;
import com.zaldetec.savefromnet.Adapters.HorizontalPagerAdapter;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Registered as the bar's click listener in onCreate, so onItemClicked receives the index of each
 * tapped item.
 */
public class LapMainMenu extends AppCompatActivity  implements OnItemClickListener {
    HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;
    LoopBarView loopBarView;
    Button back, exit;
    /**
     * Assigned in onBackPressed and read both by the dialog buttons and by the interstitial's
     * close callback, so it must hold the current dialog before the interstitial is shown.
     */
    AlertDialog alert;
    RateThisApp.Config config=null;
    /**
     * These banners are built in code rather than in the layout, so onDestroy destroys each one
     * that is non-null.
     */
    AdView customAdview = null, adView2 = null, adViewMain = null;
    LinearLayout customMainBanner;
    InterstitialAd interstitialAd = null;
    Toolbar laptoolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lap_main_menu);
        // The SDK is initialized and the app activated before any of its ad views are constructed
        // further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        loopBarView = findViewById(R.id.endlessView);
        loopBarView.addOnItemClickListener(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.lap_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            // Closing the interstitial hands control to the exit dialog, because onBackPressed
            // shows the ad in place of the dialog whenever one is loaded.
            @Override
            public void onAdClosed() {
                alert.show();
            }
        });
        //rating Dialog
        RateThisApp.onCreate(getApplicationContext());
        // The arguments are install days and launch count: the prompt becomes due once 3 days have
        // passed since install or after 4 launches. With setCancelable(false) the user must pick
        // one of the three buttons.
        config = new RateThisApp.Config(3, 4);
        config.setTitle(R.string.new_rate_dialog_title);
        config.setMessage(R.string.rate_dialog_message);
        config.setCancelable(false);
        config.setYesButtonText(R.string.new_rate_dialog_ok);
        config.setCancelButtonText(R.string.new_rate_dialog_later);
        config.setNoButtonText(R.string.new_rate_dialog_never);
        RateThisApp.init(config);
        //main_banner
        customMainBanner = findViewById(R.id.customMainBanner);
        adViewMain = new AdView(getApplicationContext(), getString(R.string.lap_banner_id), AdSize.BANNER_HEIGHT_50);
        customMainBanner.addView(adViewMain);
        adViewMain.loadAd();
        // This runs after RateThisApp.onCreate has recorded this launch and init has applied the
        // config, so the current launch is included in the check.
        RateThisApp.showRateDialogIfNeeded(LapMainMenu.this);
        horizontalInfiniteCycleViewPager = findViewById(R.id.horizontalRecycleStyle);
        horizontalInfiniteCycleViewPager.setAdapter(new HorizontalPagerAdapter(this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.lap_rating_dialog, null);
        customAdview= new AdView(getApplicationContext(), getString(R.string.lap_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout linearLayout = v.findViewById(R.id.customLinearBanner);
        linearLayout.addView(customAdview);
        customAdview.loadAd();

        laptoolbar=findViewById(R.id.toolbar);
        setSupportActionBar(laptoolbar);

    }
    @Override
    public void onBackPressed() {
        // A fresh layout is inflated on each back press, so the back and exit fields always refer
        // to the buttons of the newest dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialogue_exit, null);
        back = view.findViewById(R.id.back);
        exit = view.findViewById(R.id.exit);
        try {
            // A new banner is created on every back press; the previous one, whose dialog is
            // already closed, is destroyed first, and onDestroy destroys the most recent one.
            if (adView2 != null)
                adView2.destroy();
            adView2 = new AdView(getApplicationContext(), getString(R.string.lap_banner_id), AdSize.BANNER_HEIGHT_50);
            LinearLayout linearLayout = view.findViewById(R.id.backLinearBanner);
            linearLayout.addView(adView2);
            adView2.loadAd();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Because the dialog is not cancelable, only the back or exit button can close it.
            builder.setView(view)
                    .setCancelable(false);
            // The dialog is assigned before the interstitial is shown below, so onAdClosed finds
            // this dialog rather than an earlier one or null.
            alert = builder.create();
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TastyToast.makeText(getApplicationContext(), "No Problem!", Toast.LENGTH_SHORT, TastyToast.SUCCESS);
                    // Dismisses the dialog and keeps the activity running.
                    LapMainMenu.this.alert.dismiss();
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LapMainMenu.this.alert.dismiss();
                    // This is the only path in the dialog that ends the activity.
                    finish();
                }
            });
            // If the interstitial has loaded, the ad is shown first and the dialog follows from
            // onAdClosed; otherwise the dialog is shown immediately.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TastyToast.makeText(getApplicationContext(), "Server Down - Try Later ", Toast.LENGTH_SHORT, TastyToast.ERROR);
        }
    }

    public boolean isLapOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the check turns into
        // false; a network that is still connecting counts as online.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }


    @Override
    public void onDestroy() {
        // Scroll listeners are cleared and the ad views destroyed before super.onDestroy, while
        // the activity is still intact.
        loopBarView.clearOnScrollListeners();
        if (customAdview != null)
            customAdview.destroy();
        if (adView2 != null)
            adView2.destroy();
        if (adViewMain != null)
            adViewMain.destroy();
        if (config != null)
            config = null;
        if (interstitialAd != null) {
            interstitialAd = null;
        }

        super.onDestroy();
    }

    @Override
    public void onItemClicked(int index) {
        Intent intent;
        // Index 0 and any index above 5 match no case and do nothing. Case 1 starts a new instance
        // of this same activity on top of the current one.
        switch (index) {
            case 1:
                startActivity(new Intent(LapMainMenu.this, LapMainMenu.class));
                break;
            case 2:
                // Each external action checks connectivity first and shows an error toast instead
                // of starting anything when offline.
                if (isLapOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Developer");
                    String shareMessage = "We Recommend This app";
                    // The store link is appended directly after the recommendation text, and two
                    // newlines end the message.
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.example.savefromnet" + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sendIntent, "Select One"));
                } else {
                    TastyToast.makeText(getApplicationContext(), "Internet not Found", Toast.LENGTH_SHORT, TastyToast.ERROR);
                }
                break;
            case 3:
                if (isLapOnline()) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));


                    startActivity(intent);
                } else {
                    TastyToast.makeText(getApplicationContext(), "Internet Not Found Please Try again", Toast.LENGTH_SHORT, TastyToast.ERROR);
                }
                break;
            case 4:
                if (isLapOnline()) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://sampledeveloper.example/privacy-policy.html"));


                    startActivity(intent);
                } else {
                    TastyToast.makeText(getApplicationContext(), "No Internet Found", Toast.LENGTH_SHORT, TastyToast.ERROR);
                }
                break;
            case 5:
                if (isLapOnline()) {
                    // The running package name is used, so the link targets the package this build
                    // is installed as. The market scheme needs a store app to handle it, which is
                    // why ActivityNotFoundException is caught below.
                    Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        TastyToast.makeText(getApplicationContext(), "OOPS App not Found", Toast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT, TastyToast.ERROR);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the bar's selected item to index 0 on every resume, including on return from the
        // activities that onItemClicked starts.
        loopBarView.setCurrentItem(0);

    }
}
