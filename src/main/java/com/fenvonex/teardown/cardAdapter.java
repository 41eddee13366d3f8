/*
 * RecyclerView adapter that inflates card_layout for each card, binds its header, image (loaded
 * through Glide) and button text, and routes button taps by list position. Position 0 opens
 * Tutorial and closes the host activity, 1 opens request, 2 opens profile. Taps at any other
 * position do nothing.
 */
package com.fenvonex.teardown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class cardAdapter extends RecyclerView.Adapter<cardAdapter.MyView> {

    /**
     * Kept by reference, so getItemCount and binding reflect whatever list the caller passed in.
     */
    private List<card> list;

    public cardAdapter(List<card> list) {
        this.list = list;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View cardView = inflater.inflate(R.layout.card_layout, parent, false);

        return new MyView(cardView);
    }

    @Override
    public void onBindViewHolder(MyView holder, final int position)
    {
        holder.cardHeaderView.setText(list.get(position).getCardHeader());
        // centerInside scales the image to fit inside the view without cropping.
        Glide.with(holder.itemView.getContext()).load(list.get(position).getImg()).centerInside().into(holder.imgView);
        holder.cardButtonView.setText(list.get(position).getButtonText());
        holder.cardButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent();
                // The target depends only on the card's index, not its content, so reordering the
                // list changes where each button leads.
                switch (position) {
                    case 0:
                        //open the tutorial
                        intent.setClass(context, Tutorial.class);
                        context.startActivity(intent);
                        //finish
                        ((Activity) context).finish();
                        break;
                    case 1:
                        intent.setClass(context, request.class);
                        context.startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(context, profile.class);
                        context.startActivity(intent);
                        break;
                }


            }
        });
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Looks up the three child views once per inflated item, so binding does not search the layout
     * again.
     */
    public class MyView extends RecyclerView.ViewHolder {
        TextView cardHeaderView;
        TextView cardButtonView;
        ImageView imgView;
        public MyView(View view)
        {
            super(view);
            cardHeaderView = view.findViewById(R.id.cardHeader);
            imgView = view.findViewById(R.id.imgCard);
            cardButtonView = view.findViewById(R.id.cardButton);
        }
    }
}
