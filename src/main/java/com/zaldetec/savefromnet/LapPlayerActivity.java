/*
 * Plays a Dailymotion video by id in an embedded player, fetches downloadable file links for that
 * video from a link service, and lists related videos below the player. onCreate reads the id from
 * the intent, starts both Retrofit requests, and wires a floating button that shows an
 * interstitial ad when one is loaded and then a dialog with three quality buttons. The link
 * response fills url380, url480 and url720 through getQualityLinks. Each quality button checks the
 * network, its URL and the write-storage permission, then two seconds later passes the URL to
 * startDownload, which queues it with DownloadManager. The related-video response is copied into
 * Users objects and shown through LapVideoAdapter, loop bar taps go to onItemClicked, and
 * onDestroy cancels the requests and releases the player and banner.
 */
package com.zaldetec.savefromnet;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cleveroad.loopbar.widget.LoopBarView;
import com.cleveroad.loopbar.widget.OnItemClickListener;
import com.dailymotion.android.player.sdk.PlayerWebView;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zaldetec.savefromnet.Adapters.LapVideoAdapter;
import com.zaldetec.savefromnet.Interface.Global_Interface;
import com.zaldetec.savefromnet.Pojo.Feed;
import com.zaldetec.savefromnet.Pojo.LinksPojo.GetDownloadLinks;
import com.zaldetec.savefromnet.Pojo.LinksPojo.GetLinks;
import com.zaldetec.savefromnet.Pojo.LinksPojo.GlobalLinks;
import com.zaldetec.savefromnet.Pojo.Users;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnItemClickListener so taps on loopBarView arrive in onItemClicked.
 */
public class LapPlayerActivity extends AppCompatActivity implements OnItemClickListener {

    private static final String TAG = "LapPlayerActivity";

    //*********View variables Lap*****************************************************************
    private PlayerWebView mVideoView;
    RecyclerView laprecyclerView;
    RecyclerView.LayoutManager layoutManager;
    FloatingActionButton fab;
    AdView adView;
    ProgressBar progressBar;
    View view;
    AlertDialog alert;
    DownloadManager downloadManager;
    CardView cardtsixp;
    RelativeLayout relativeLayout;
    Bundle extras;
    Button tsixp, tfourp, tsevenp;
    Toolbar laptoolbar;
    //************Connection Variables**************************************************************
    Call<GetDownloadLinks> call_download_links;
    /**
     * Both calls are kept in fields so onDestroy can cancel them if they are still running.
     */
    Call<Feed> call_searchRelated;

    //***********Parameter Results******************************************************************
    int limit;
    /**
     * mid is the video id from the intent extra "mid". title comes from the link response and
     * names the saved file. fields lists the related-video attributes to request, which are the
     * three that getRelatedVideos copies.
     */
    String mid, title, fields;
    /**
     * Each URL stays null until getQualityLinks finds a label for its quality. The fab and the
     * quality buttons act on a quality only when its URL is non-null.
     */
    String url380 = null, url480 = null, url720 = null;
    // LayoutInflater Object
    LayoutInflater inflater;
    LoopBarView loopBarView;
    /**
     * vList and relatedList hold the raw response lists. receiveList and receiveRelatedList hold
     * the lists that getQualityLinks and getRelatedVideos build from them.
     */
    ArrayList<GetLinks> vList;
    ArrayList<GlobalLinks> receiveList;
    ArrayList<Users> relatedList;
    ArrayList<Users> receiveRelatedList;

    LapVideoAdapter lapadapter;
    //***********ADMOB******************************************************************************
    InterstitialAd interstitialAd = null;
    //***********Marshmallow Permission Code********************************************************
    private static final int PERMISSION_REQUEST_CODE = 998;

    //**********************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lap_media_player);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        loopBarView = findViewById(R.id.endlessView);
        // Loop bar positions are handled by onItemClicked, and onResume sets the bar back to item
        // 0.
        loopBarView.addOnItemClickListener(this);

        //********************************FACEBOOK BANNER*******************************************
        relativeLayout = findViewById(R.id.adView74);
        // The banner is built in code and added to the placeholder layout, and onDestroy destroys
        // it.
        adView = new AdView(this, getString(R.string.lap_banner_id), AdSize.BANNER_HEIGHT_50);
// Add the ad view to your activity layout
        relativeLayout.addView(adView);

        inflater = LayoutInflater.from(LapPlayerActivity.this);
        // The dialog layout is inflated once and the same dialog is shown on every fab tap, so the
        // quality buttons are looked up in this view and not in the activity layout.
        view = inflater.inflate(R.layout.lapdialog_video_formats, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LapPlayerActivity.this);
        builder.setView(view);
        builder.setCancelable(true);

        alert = builder.create();

        tsixp = view.findViewById(R.id.tsixp);
        tfourp = view.findViewById(R.id.tfourp);
        tsevenp = view.findViewById(R.id.tsevenp);
        cardtsixp = view.findViewById(R.id.card);

        // Every quality button follows the same steps. Offline shows a toast. A null URL does
        // nothing. Without permission the button asks for it, and the user must tap again after
        // granting. Otherwise the download starts after 2000 ms and the dialog closes.
        tsixp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isLapOnline()) {
                    if (url380 != null) {
                        if (hasPermissions()) {
                            Handler handler = new Handler();
                            // The runnable runs on the main thread two seconds after the tap and
                            // reads url380 at that moment, not at tap time.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String server_response = url380.replaceAll("\\/", "/");
                                    startDownload(server_response);
                                    if (alert.isShowing()) {
                                        alert.dismiss();
                                    }
                                }
                            }, 2000);
                        } else {
                            // The permission result does not start the download, so a second tap
                            // is needed.
                            requestPermis();
                        }
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), "No Network Connection!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        });

        // Same steps as the 380p button, plus a toast naming the target folder before the download
        // is queued.
        tfourp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLapOnline()) {
                    if (url480 != null) {
                        if (hasPermissions()) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    TastyToast.makeText(getApplicationContext(), "File goes in storage/Downloaded_Videos", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);

                                    String server_response = url480.replaceAll("\\/", "/");
                                    startDownload(server_response);
                                    if (alert.isShowing()) {
                                        alert.dismiss();
                                    }
                                }
                            }, 2000);
                        } else {
                            requestPermis();
                        }
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), "No Network Connection!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

            }
        });

        tsevenp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLapOnline()) {

                    if (url720 != null) {
                        if (hasPermissions()) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    TastyToast.makeText(getApplicationContext(), "File goes in storage/Downloaded_Videos", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);


                                    String server_response = url720.replaceAll("\\/", "/");
                                    startDownload(server_response);
                                    if (alert.isShowing()) {
                                        alert.dismiss();
                                    }
                                }
                            }, 2000);
                        } else {
                            requestPermis();
                        }
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), "No Network Connection!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

            }
        });

        // Every callback is empty, so a banner that fails to load is ignored.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        adView.loadAd();

        // The interstitial is loaded only here. Once it has been shown and isLoaded reports false,
        // later fab taps open the dialog directly.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.lap_interstitial));

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            // With a loaded interstitial, the quality dialog opens only once it has been shown and
            // closed.
            @Override
            public void onAdClosed() {
                // Show the quality dialog once the ad is dismissed
                alert.show();
            }

            @Override
            public void onAdLoaded() {

            }
        });

        laptoolbar = findViewById(R.id.toolbar);
        setSupportActionBar(laptoolbar);


        // At most 100 related videos are asked for in searchRelated.
        limit = 100;
        fields = "thumbnail_360_url,id,title";
        // DownloadManager is fetched here, before any quality button can call startDownload.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        vList = new ArrayList<>();
        receiveList = new ArrayList<>();
        fab = findViewById(R.id.floatingButton);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.INVISIBLE);
        laprecyclerView = findViewById(R.id.recyclerView);
        laprecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        laprecyclerView.setLayoutManager(layoutManager);

        // Without extras, neither request runs and mid stays null. The URL fields then stay null,
        // so the quality buttons do nothing.
        extras = getIntent().getExtras();
        if (extras != null) {
            mid = extras.getString("mid");
            Log.i(TAG, "onCreate: data is" + mid);

            // Both requests run at the same time and may answer in either order. Each one shows
            // the progress bar, and only the link response hides it.
            getDownloadLinks(mid);
            searchRelated(mid, limit, fields);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The buttons are only enabled here, never disabled, so a quality found once stays
                // enabled for the rest of the activity.
                if (isLapOnline()) {
                    if (url380 != null) {
                        tsixp.setEnabled(true);
                    }

                    if (url480 != null) {
                        tfourp.setEnabled(true);
                    }

                    if (url720 != null) {
                        tsevenp.setEnabled(true);
                    }
                    // The fab is tinted red on the first online tap and keeps that tint.
                    fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#E62525")));

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {

                        alert.show();
                    }

                } else {
                    TastyToast.makeText(getApplicationContext(), "No Network Connection!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }


            }
        });

        mVideoView = findViewById(R.id.dm_player_web_view);
        // The player loads the id after every view is set up, and it is called even when mid is
        // null.
        mVideoView.load(mid);
    }

    /**
     * Queues one video file with DownloadManager under Downloads/LapVideos, using title as the
     * file name. It returns as soon as the request is queued, and failure is reported only by a
     * toast.
     */
    private void startDownload(String server_response) {


        try {
            // Its name is used only as a sub-directory of the public Downloads directory for
            // DownloadManager.
            File direct = new File("/LapVideos");

            direct.mkdirs();

            Log.i(TAG, "startDownload: File Downloaded at" + direct.getAbsolutePath());
            Log.i(TAG, "startDownload: File Downloaded at" + direct.toString());

            Uri uri = Uri.parse(server_response);


            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Example: with title "Clip: a/b" the notification reads "Clip: a/b.mp4" and the file
            // becomes Downloads/LapVideos/Clip_ a_b.mp4. A null title becomes "null" in both
            // places through string concatenation and String.valueOf.
            request.setTitle(title + ".mp4");
            request.setDescription("File is being Downloaded");

            // Separators and reserved characters in the title become "_", so the file stays in
            // LapVideos.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, direct.getName() + "/" + String.valueOf(title).replaceAll("[\\\\/:*?\"<>|]", "_") + ".mp4");
            // The notification stays visible while downloading and remains after the download
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // enqueue only queues the request, so the success toast below means the file is
            // queued, not that it is saved.
            downloadManager.enqueue(request);

            TastyToast.makeText(getApplicationContext(), "File saved in LapVideos Folder", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);


        } catch (Exception e) {
            // Any exception from parsing, building or queueing the request lands here, and nothing
            // is queued in that case.
            TastyToast.makeText(getApplicationContext(), "Sorry Server Down. Try again!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);

        }


    }

    /**
     * A connecting network counts as online. No active network returns false.
     */
    public boolean isLapOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());

    }

    //**********************************************************************************************
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts false, so any other request code ends in the else branch below.
        boolean readPermissionGranted = false;

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Inside this case requestCode always equals PERMISSION_REQUEST_CODE, so the flag
                // starts true and the loop below can only clear it.
                readPermissionGranted = requestCode == PERMISSION_REQUEST_CODE;
                // A single denied result keeps the flag false for the rest of the loop. Examples:
                // [GRANTED] gives true, [GRANTED, DENIED] gives false, and an empty array leaves
                // it true.
                for (int result : grantResults) {
                    if (readPermissionGranted && result == PackageManager.PERMISSION_GRANTED) {
                        readPermissionGranted = true;
                    } else {
                        readPermissionGranted = false;
                    }
                }
                break;
        }

        // A grant does not start a download on its own; the user taps the quality button again.
        if (readPermissionGranted) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 2000);


        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The rationale check is true only after an earlier denial, so a first denial or a
                // "don't ask again" answer shows no toast.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    TastyToast.makeText(getApplicationContext(), "You have to give permission to use this feature. Thanks!!!", TastyToast.LENGTH_SHORT, TastyToast.INFO);
                }
            }

        }

    }

    //**********************************************************************************************
    public boolean hasPermissions() {
        // Returns false at the first permission not granted, and true only when every listed
        // permission is granted. The list holds only write-storage.
        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        for (String permission : permissions) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //**********************************************************************************************
    private void requestPermis() {

        String[] permissions = new String[1];
        permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // Below API 23 nothing is requested and the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);


    }

    //**********************************************************************************************
    private void searchRelated(String video_id, int limit, String fields) {
        // Fetches related videos for video_id and puts them in the recycler view. The progress bar
        // shown here is not hidden by this request, so it stays visible until the link response
        // arrives.
        progressBar.setVisibility(View.VISIBLE);
        OkHttpClient.Builder client = new OkHttpClient.Builder();


        // The base URL can be overridden by a system property. A value with a path must end in "/"
        // or Retrofit's baseUrl throws.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("savefromnet.api.url", "https://api.dailymotion.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();

        Global_Interface service = retrofit.create(Global_Interface.class);

        // Stored in a field so onDestroy can cancel it.
        call_searchRelated = service.searchRelated(video_id, limit, fields);
        call_searchRelated.enqueue(new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {


                // An error status or an empty body leaves body() null; relatedList is then null and
                // getRelatedVideos shows its error toast and returns an empty list.
                Feed feed = response.body();
                relatedList = feed != null ? feed.getList() : null;

                receiveRelatedList = getRelatedVideos();

                // Each response replaces the adapter with a new one built from the new list.
                lapadapter = new LapVideoAdapter(LapPlayerActivity.this, receiveRelatedList);
                laprecyclerView.setAdapter(lapadapter);

            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {

                TastyToast.makeText(getApplicationContext(), "Sorry Server Down. Try again!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);


            }
        });

    }

    /**
     * Asks the link service for the downloadable files of video id, then fills title and the
     * quality URL fields. These must be set before the fab or the quality buttons can do anything.
     */
    private void getDownloadLinks(String id) {
        progressBar.setVisibility(View.VISIBLE);
        OkHttpClient.Builder client = new OkHttpClient.Builder();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("savefromnet.links.url", "https://www.saveitoffline.com/process/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.build())
                .build();


        Global_Interface service = retrofit.create(Global_Interface.class);

        // A full URL is passed instead of a path. It is the same base with a url query holding the
        // Dailymotion video page address for id, and id is appended without encoding.
        call_download_links = service.getLinks(System.getProperty("savefromnet.links.url", "https://www.saveitoffline.com/process/") + "?url=http://www.dailymotion.com/video/" + id);
        call_download_links.enqueue(new Callback<GetDownloadLinks>() {
            @Override
            public void onResponse(Call<GetDownloadLinks> call, Response<GetDownloadLinks> response) {
                // An error status leaves body() null, and a body may lack urls; vList is then null
                // and getQualityLinks shows its error toast, so no quality gets a link.
                GetDownloadLinks links = response.body();
                Log.d("LapMainActivity", "On Response: Received Information" + (links != null ? links.getUrls() : null));

                // title is set from the same body before getQualityLinks runs, so it is ready by
                // the time any URL becomes non-null.
                vList = links != null ? links.getUrls() : null;

                title = links != null ? links.getTitle() : null;

                receiveList = getQualityLinks();

                // Only this call hides the spinner; searchRelated shows it but never hides it.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<GetDownloadLinks> call, Throwable t) {
                TastyToast.makeText(getApplicationContext(), "Sorry..server down due to maintenance.Try after sometime. Thanks!!!", TastyToast.LENGTH_LONG, TastyToast.INFO);
                Log.i(TAG, "onFailure: data is" + t.toString());
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Turns vList into GlobalLinks entries and records the first URL found for each supported
     * quality in the url fields. Any exception, including a null vList or a null label, stops the
     * loop, shows a toast and returns the entries built so far.
     */
    public ArrayList<GlobalLinks> getQualityLinks() {

        ArrayList<GlobalLinks> ar1 = new ArrayList<GlobalLinks>();
        GlobalLinks video;


        try {
            for (int i = 0; i < vList.size(); i++) {
                video = new GlobalLinks();
                String label = vList.get(i).getLabel();
                Log.i(TAG, "getQualityLinks: data is" + label);
                String id = vList.get(i).getId();

                // Labels are tested in 380, 480, 720 order with else-if, so each entry fills at
                // most one quality. Example: labels ["720p - mp4", "380p - mp4", "240p - 3gp"] set
                // url720 and url380, leave url480 null, and give three entries, the last one
                // empty.
                if (label.contains("380p - mp4")) {

                    video.setId_380(id);
                    video.setLabel_380(label);

                    // A later matching label overwrites the earlier URL, and URLs set before this
                    // call are never cleared.
                    url380 = vList.get(i).getId();

                } else if (label.contains("480p - mp4")) {
                    video.setId_480(id);
                    video.setLabel_480(label);

                    url480 = vList.get(i).getId();

                } else if (label.contains("720p - mp4")) {
                    video.setId_720(id);
                    video.setLabel_720(label);
                    url720 = vList.get(i).getId();

                }
                // An entry is added for every element, including ones with no matching label.
                ar1.add(video);
            }
        } catch (Exception e) {
            TastyToast.makeText(getApplicationContext(), "Sorry Server Down. Try again!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);

        }

        return ar1;
    }


    /**
     * Copies id, title and thumbnail of each related video into new Users objects. A null
     * relatedList throws inside the try, shows the error toast and returns an empty list.
     */
    public ArrayList<Users> getRelatedVideos() {

        ArrayList<Users> ar1 = new ArrayList<Users>();


        try {
            for (int i = 0; i < relatedList.size(); i++) {
                Users users = new Users();
                users.setId(relatedList.get(i).getId());
                users.setTitle(relatedList.get(i).getTitle());
                users.setThumbnail_360_url(relatedList.get(i).getThumbnail_360_url());
                ar1.add(users);
            }
        } catch (Exception e) {
            TastyToast.makeText(getApplicationContext(), "Sorry Server Down. Try again!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);

        }

        return ar1;
    }

    @Override
    public void onDestroy() {
        // Cancels whichever request is still running before the views it updates go away.
        if (call_download_links != null) {
            call_download_links.cancel();
        }

        if (call_searchRelated != null) {
            call_searchRelated.cancel();
        }

        if (interstitialAd != null) {
            interstitialAd = null;
        }


        // The player and the banner are always created in onCreate, so they are not null here.
        mVideoView.stopLoading();
        // The player and banner are released before super.onDestroy.
        mVideoView.release();
        adView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resetting to item 0 on every resume returns the bar to its first item whenever the
        // screen comes back.
        loopBarView.setCurrentItem(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            mVideoView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // super.onPause runs first here, while onResume calls super last, so the player is paused
        // after the activity and resumed before it.
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            mVideoView.onPause();
        }
    }

    @Override
    public void onItemClicked(int pos) {
        // Position 0 and any position above 5 match no case and do nothing.
        switch (pos) {

            case 1:
                startActivity(new Intent(this, LapMainMenu.class));
                // finish removes this screen, so Back from the main menu does not return to the
                // player.
                finish();
                break;
            case 2:

                if (isLapOnline()) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "We Recommend This app";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Developer");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,
                            shareBody + "https://play.google.com/store/apps/details?id=com.zaldetec.savefromnet \n\n"

                    );
                    startActivity(Intent.createChooser(sharingIntent, "Select One"));
                } else {
                    TastyToast.makeText(getApplicationContext(), "Internet not Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

                break;
            case 3:

                if (isLapOnline()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(i);
                } else {
                    TastyToast.makeText(getApplicationContext(), "Internet Not Found Please Try again", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

                break;
            case 4:
                if (isLapOnline()) {
                    Intent t = new Intent(Intent.ACTION_VIEW);
                    t.setData(Uri.parse("http://developer.example/2018/04/privacy-policy.html"));
                    startActivity(t);
                } else {
                    TastyToast.makeText(getApplicationContext(), "No Internet Found", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
                break;

            case 5:

                if (isLapOnline()) {
                    // The market scheme needs a store app. When none is installed, startActivity
                    // throws ActivityNotFoundException and a toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(	Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        TastyToast.makeText(getApplicationContext(), "OOPS App not Found", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
                    TastyToast.makeText(getApplicationContext(), "No Internet", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }

                break;
        }
    }


}
