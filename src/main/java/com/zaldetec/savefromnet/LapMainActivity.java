/*
 * Shows a search screen that queries a video API through Retrofit and lists the results in a
 * RecyclerView, with a Facebook native ad in a container. The first search comes from the centre
 * text field and button. It hides those controls with an explosion effect, sets state to 1 and
 * rebuilds the options menu so the toolbar SearchView takes over for later searches. Both paths
 * call searchVideo. Its callback stores the raw list in vList, then getVideos copies it into
 * receiveList, which backs a new LapVideoAdapter. onDestroy cancels any call still pending.
 */
package com.zaldetec.savefromnet;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.zaldetec.savefromnet.Adapters.LapVideoAdapter;
import com.zaldetec.savefromnet.Interface.Global_Interface;
import com.zaldetec.savefromnet.Pojo.Feed;
import com.zaldetec.savefromnet.Pojo.Users;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tyrantgit.explosionfield.ExplosionField;

public class LapMainActivity extends AppCompatActivity {
    private static final String TAG="LapMainActivity";
    String search_query,fields;
    EditText search;
    /**
     * vList holds the list from the latest response and may be null. receiveList holds the trimmed
     * copies bound to the adapter.
     */
    ArrayList<Users> vList,receiveList;
    RecyclerView laprecyclerView;
    LapVideoAdapter lapadapter;
    Call<Feed> call_searchVideo;
    NativeAd nativeAd=null;
    DownloadManager downloadManager;
    ImageView logoImage;
    ProgressBar progressBar;
    Button search_it;
    ExplosionField explosionField;
    /**
     * limit is set to 100 in onCreate. state is 0 until the first search from the button, then
     * stays 1 and controls whether the toolbar search item shows.
     */
    int limit,state=0;
    Toolbar laptoolbar;
    SearchView searchView;
    RecyclerView.LayoutManager layoutManager;
    Call<Feed> call_allData;
    LinearLayout adView,nativeAdContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lap_activity_main);
        // The SDK is initialised before the app-activation event is logged and before the native
        // ad is created further down.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        search=findViewById(R.id.search);
        logoImage=findViewById(R.id.logo_image);
        search_it=findViewById(R.id.search_it);
        explosionField= ExplosionField.attach2Window(LapMainActivity.this);
        nativeAd = new NativeAd(this,getString(R.string.lap_nativeId));
        // Set a listener to get notified on changes or when the native ad loads.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clears any earlier registration of the ad's views before the freshly inflated
                // layout is registered at the end of this callback.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                nativeAdContainer = findViewById(R.id.native_container);
                LayoutInflater inflater =LayoutInflater.from(LapMainActivity.this);
                // The layout is inflated without attaching to the parent so it can be added to the
                // container explicitly on the next line.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ads, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(LapMainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered as the ad view, but only the title and the
                // call-to-action button are listed as clickable.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });
        // Request an ad.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

        // The listener reads limit, fields and laprecyclerView, which are assigned later in
        // onCreate. This is fine because clicks only arrive after onCreate returns.
        search_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLapOnline()){
                    if(!search.getText().toString().trim().isEmpty()){
                        // Setting state before invalidateOptionsMenu makes the rebuilt menu show
                        // the toolbar search item, which is how every search after the first is
                        // entered.
                        state=1;
                        invalidateOptionsMenu();
                        laprecyclerView.setVisibility(View.VISIBLE);
                        // Only the emptiness check uses the trimmed text; the query is sent
                        // untrimmed, so "  cats " is searched with its spaces.
                        search_query=search.getText().toString();
                        explosionField.explode(search);
                        explosionField.explode(logoImage);
                        explosionField.explode(search_it);
                        search.setVisibility(View.INVISIBLE);
                        search_it.setVisibility(View.INVISIBLE);
                        logoImage.setVisibility(View.INVISIBLE);
                        searchVideo(search_query,limit,fields);
                    }
                    else
                        TastyToast.makeText(getApplicationContext(),"Type Something to Search",TastyToast.LENGTH_SHORT,TastyToast.INFO);
                }else
                    TastyToast.makeText(getApplicationContext(),"Internet Connection not found ",TastyToast.LENGTH_SHORT,TastyToast.ERROR);
            }
        });

        progressBar=findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);
        laptoolbar=findViewById(R.id.toolbar);
        setSupportActionBar(laptoolbar);
        limit=100;
        // These three fields match exactly what getVideos copies into each Users item.
        fields="thumbnail_360_url,id,title";
        vList=new ArrayList<>();
        receiveList=new ArrayList<>();
        laprecyclerView=findViewById(R.id.recyclerView);
        laprecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        laprecyclerView.setLayoutManager(layoutManager);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lap_search_menu, menu);

        // The menu is rebuilt whenever invalidateOptionsMenu is called, so the item's visibility
        // always follows the current state value.
        if(state==1)
            menu.findItem(R.id.action_search).setVisible(true);
        else
            menu.findItem(R.id.action_search).setVisible(false);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
               if(isLapOnline()){
                    if(!query.trim().isEmpty())
                        searchVideo(query,limit,fields);
                    else
                        TastyToast.makeText(getApplicationContext(),"Type Something to Search",TastyToast.LENGTH_SHORT,TastyToast.INFO);

                    // Runs for empty and non-empty queries alike, so the search view collapses
                    // even when only the hint toast is shown.
                    if (!searchView.isIconified())
                        searchView.setIconified(true);

                    myActionMenuItem.collapseActionView();
               }
               else
                   TastyToast.makeText(getApplicationContext(),"Internet Connection not Found",TastyToast.LENGTH_SHORT,TastyToast.ERROR);

                // Returning false leaves the SearchView free to run its default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        return true;
    }

    public boolean isLapOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A connecting network also counts as online, so a request can still start and end in
        // onFailure.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every search. The base URL comes from a
     * system property and falls back to the default. Only the newest call is kept in
     * call_searchVideo, so only that one is cancelled in onDestroy.
     */
    private void searchVideo(String search_query1, int limit1, String fields1) {
        progressBar.setVisibility(View.VISIBLE);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("savefromnet.api.url", "https://api.dailymotion.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        Global_Interface service = retrofit.create( Global_Interface.class);
        call_searchVideo=service.searchVideo(search_query1,limit1,fields1);
        call_searchVideo.enqueue(new retrofit2.Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                // An unsuccessful response has no body
                Feed feed=response.body();
                vList=feed!=null?feed.getList():null;
                // When vList is null, getVideos catches the resulting exception, shows its own
                // error toast and returns an empty list, so the "Video Not Found" toast below also
                // appears.
                receiveList=getVideos();
                // When nothing is found the old adapter is kept, so the previous results stay on
                // screen under the toast.
                if(receiveList.size()==0)
                    TastyToast.makeText(getApplicationContext(),"Video Not Found - Try Again",TastyToast.LENGTH_SHORT,TastyToast.INFO);
                else {
                    lapadapter=new LapVideoAdapter(LapMainActivity.this, receiveList);
                    laprecyclerView.setAdapter(lapadapter);
                }
                // The spinner is hidden on every response path, whether or not any videos were
                // found.
                if (progressBar.isShown())
                    progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {
                // Reached on network errors, and also when the response cannot be converted by
                // Gson.
                TastyToast.makeText(getApplicationContext(),"Server Error Try Again Later",TastyToast.LENGTH_SHORT,TastyToast.ERROR);
                if (progressBar.isShown())
                    progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Copies only id, title and 360px thumbnail into fresh Users objects, matching the fields
     * requested through fields. It never returns null: on any exception the items copied so far are
     * returned after a toast.
     */
    public ArrayList<Users> getVideos(){
        ArrayList<Users> list=new ArrayList<>();
        try{
            // Reads the vList field rather than taking a parameter, so it must be called after
            // onResponse has stored the new list. A null vList throws here, and the catch turns
            // that into an empty result.
            for(int i=0;i<vList.size();i++)
            {
                Users vInfo= new Users();
                vInfo.setId(vList.get(i).getId());
                vInfo.setTitle(vList.get(i).getTitle());
                vInfo.setThumbnail_360_url(vList.get(i).getThumbnail_360_url());
                list.add(vInfo);
            }
        }
        catch (Exception e){
            TastyToast.makeText(getApplicationContext(),"Server Error Try Later",TastyToast.LENGTH_SHORT,TastyToast.ERROR);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Cancels whichever requests are still pending so they do not keep running after the
        // activity is destroyed.
        if(call_searchVideo!=null)
            call_searchVideo.cancel();
        if(call_allData!=null)
            call_allData.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch hides the soft keyboard while some view has focus. For example, tapping the
        // list after typing in the search field closes the keyboard.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // The event is still passed on, so the keyboard-hiding step never blocks normal touch
        // handling.
        return super.dispatchTouchEvent( event );
    }
}
