/*
 * Shows a list of DownloadingNotification entries in a RecyclerView, each row filled with the
 * entry's title and message in the single_notification layout; rows have no click handling.
 */
package com.quadatia.motivationapp.Adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadatia.motivationapp.Data.DownloadingNotification;
import com.quadatia.motivationapp.R;

import java.util.List;

public class NotificationAdaptore extends RecyclerView.Adapter<NotificationAdaptore.MyVwHolder> {

    /**
     * These fields are package-private, unlike those in the other adapters, so classes in the same
     * package can reach the context and list.
     */
    Context mcon;
    List<DownloadingNotification> data;

    public NotificationAdaptore(Context con, List<DownloadingNotification> data) {

        this.mcon = con;
        this.data = data;

    }

    @NonNull
    @Override
    public MyVwHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_notification, parent, false);

        return new MyVwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVwHolder holder, int position) {

        // Each bind sets only the two texts; the icon view found in the holder keeps whatever the
        // layout gives it.
        holder.textView.setText(data.get(position).getTitle());
        holder.textviewmassage.setText(data.get(position).getMessage());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyVwHolder extends RecyclerView.ViewHolder {

        /**
         * textView holds the title (notitextfortitle) and textviewmassage holds the message
         * (notitext).
         */
        TextView textView,textviewmassage;
        ImageView imageViewIcon;

        public MyVwHolder(@NonNull View view) {
            super(view);

            textviewmassage = view.findViewById(R.id.notitext);
            textView = view.findViewById(R.id.notitextfortitle);
            imageViewIcon = view.findViewById(R.id.imageVwCard);


        }
    }
}
