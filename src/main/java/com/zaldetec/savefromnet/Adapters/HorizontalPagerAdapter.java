/*
 * Shows four fixed cards in a pager, one per LIBRARIES entry, each inflated from the item layout
 * and filled by Utils.setupItem. A tap on a card is routed by its page index: 0 opens
 * LapMainActivity, 1 opens a share chooser with a recommendation text, 2 opens this app's store
 * page, and 3 opens a privacy policy page in a browser. Actions 1 to 3 first call isLapOnline and
 * show an error toast instead when there is no network. Pages are created and destroyed by the
 * pager through instantiateItem and destroyItem, using the page View itself as the key object.
 */
package com.zaldetec.savefromnet.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldetec.savefromnet.LapMainActivity;
import com.zaldetec.savefromnet.Pojo.Utils;
import com.zaldetec.savefromnet.R;
import com.sdsmdg.tastytoast.TastyToast;

public class HorizontalPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    View view;
    CardView mainItem;
    /**
     * The order of entries fixes both the page order and the click action each card gets, because
     * onClick switches on the same index used to pick the entry; reordering here means reordering
     * the switch cases too.
     */
    private final Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[] {new Utils.LibraryObject(R.drawable.download, "Download Mania"),
            new Utils.LibraryObject(R.drawable.share, "Share"), new Utils.LibraryObject(R.drawable.rateus, "Rate Us"), new Utils.LibraryObject(R.drawable.privacypolicy, "Privacy Policy")
};
    public HorizontalPagerAdapter(final Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Always four, so the pager only asks for positions 0 to 3, matching the switch cases.
        return LIBRARIES.length;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page View itself as its key, so matching a view to its key
        // is a plain equality test.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Passing false returns the inflated card rather than the container; the card is added to
        // the container explicitly further down.
        View view = mLayoutInflater.inflate(R.layout.item, container, false);
        // The field is overwritten on every page creation, so it only holds the most recently
        // built card; the listener relies on the captured position instead.
        mainItem = view.findViewById(R.id.mainItem);
        mainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured by this listener, so each card keeps
                // its own index, e.g. the third card always runs case 2.
                switch(position)
                {
                    case 0:
                        mContext.startActivity(new Intent(mContext, LapMainActivity.class));
                        break;

                    case 1:
                        if(isLapOnline())
                        {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, "Example Apps");
                            String sAux = "We Recommend This app";
                            // The link is appended straight after the sentence with no space
                            // between, then two newlines.
                            sAux = sAux
                                    + "https://play.google.com/store/apps/details?id=com.example.savefromnet"
                                    + "\n\n";
                            share.putExtra(Intent.EXTRA_TEXT, sAux);
                            mContext.startActivity(Intent.createChooser(share, "Select One"));
                        }

                        else
                        {
                            TastyToast.makeText(mContext, "Internet not Found", TastyToast.LENGTH_SHORT,TastyToast.ERROR);
                        }
                        break;

                    case 2:
                        if (isLapOnline()) {
                            // The market scheme needs an installed store app; if none can handle
                            // it, startActivity throws ActivityNotFoundException, which is caught
                            // below and shown as a toast.
                            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                mContext.startActivity(goToMarket);

                            } catch (ActivityNotFoundException e) {
                                TastyToast.makeText(mContext, "Unable to find market app", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }
                        } else {
                            TastyToast.makeText(mContext, "No Network Connection!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        }
                        break;

                    case 3:
                        if (isLapOnline()) {
                            Intent privacy = new Intent(Intent.ACTION_VIEW);
                            privacy.setData(Uri.parse("http://privacy.example/privacy-policy.html"));
                            mContext.startActivity(privacy);
                        }
                         else
                         {
                            TastyToast.makeText(mContext,"No Network Connection!!!",TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                         }
                        break;
                }

            }
        });
        Utils.setupItem(view, LIBRARIES[position]);


        // The pager expects instantiateItem to attach the page itself; the returned view comes
        // back later as the object in isViewFromObject and destroyItem.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The object is the View returned by instantiateItem, so this cast holds.
        container.removeView((View) object);
    }

    /**
     * Returns false when there is no active network (null) and true while it is connected or still
     * connecting, so an action may start before the connection is complete.
     */
    public boolean isLapOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    //forces the pager to recreate its items when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
