/*
 * Binds a list of Users records to RecyclerView rows that show a title and a thumbnail, with the
 * record's id kept in a hidden text view. Tapping a row reads that hidden id back and starts
 * LapPlayerActivity with it under the "mid" extra, after a connectivity check; offline, a toast
 * appears instead. The adapter and every holder share one ArrayList reference, so delete changes
 * the list that all of them read.
 */
package com.zaldetec.savefromnet.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.savefromnet.LapPlayerActivity;
import com.zaldetec.savefromnet.Pojo.Users;
import com.zaldetec.savefromnet.R;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LapVideoAdapter extends RecyclerView.Adapter<LapVideoAdapter.MyViewHolder> {
    Context context;
    ArrayList<Users> data;
    LayoutInflater inflator;

    public LapVideoAdapter(Context context, ArrayList<Users> data) {
        this.context = context;
        this.data = data;
        this.inflator = LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = this.inflator.inflate(R.layout.lap_video_recycler, viewGroup, false);
        // The holder gets the adapter's own list reference, not a copy.
        MyViewHolder holder = new MyViewHolder(view, this.context, this.data);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // The id is written into the invisible vid view so that onClick can read it back;
        // rebinding a recycled holder replaces it with the new row's id.
        myViewHolder.vid.setText(this.data.get(i).getId());
        myViewHolder.vtitle.setText(this.data.get(i).getTitle());
        // Picasso ties the request to the ImageView, so a recycled row's earlier load is replaced
        // by this one.
        Picasso.with(this.context).load(this.data.get(i).getThumbnail_360_url()).into(myViewHolder.thumbnail);

    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Removes from the shared list, then notifies with the same index so only that row is animated
     * out; the index must lie in 0 to size-1, or ArrayList.remove throws.
     */
    public void delete(int position) {
        this.data.remove(position);
        notifyItemRemoved(position);
    }



    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * This empty list is replaced in the constructor by the adapter's list.
         */
        ArrayList<Users> data = new ArrayList<>();
        Context context;
        TextView vid;
        TextView vtitle;
        ImageView thumbnail;

        public MyViewHolder(View itemView, Context context, ArrayList<Users> data) {
            super(itemView);
            this.data = data;
            this.context = context;
            itemView.setOnClickListener(this);
            this.vid = itemView.findViewById(R.id.vid);
            // INVISIBLE keeps the view in the layout but hidden; it only carries the id for the
            // click handler.
            this.vid.setVisibility(View.INVISIBLE);
            this.vtitle = itemView.findViewById(R.id.vtitle);
            this.thumbnail = itemView.findViewById(R.id.thumb_image);
        }

        @Override
        public void onClick(View v) {
            // Any exception while checking the network or launching the player is caught here and
            // shown as an info toast.
            try {
                if (isLapOnline()) {
                    Intent intent = new Intent(this.context, LapPlayerActivity.class);
                    // The player activity must read the id under this same "mid" key.
                    intent.putExtra("mid", vid.getText().toString());
                    this.context.startActivity(intent);
                } else {
                    TastyToast.makeText(this.context, "No Internet Connection!!!", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }catch (Exception e)
            {
                TastyToast.makeText(this.context, "Sorry server down. Try again. Thanks!!!", TastyToast.LENGTH_SHORT, TastyToast.INFO);
            }


        }
        public boolean isLapOnline()
        {
            ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        }
    }

}
