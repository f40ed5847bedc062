/*
 * Binds each "name@hex" string to a row that shows "#HEX - name" and a button filled with that
 * color. Tapping the button starts MainActivity with the parsed color int in the "color" extra.
 * Row views are inflated from color_list_item and looked up once per holder.
 */
package com.drew.rgb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private ArrayList<String> mColors;
    private Context mContext;

    public RecyclerViewAdapter(Context mContext, ArrayList<String> mColors) {
        // The list is stored as given, so its size and contents drive getItemCount and binding.
        this.mColors = mColors;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_list_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The text before the first "@" is the name and the text after it is the hex; an entry
        // with no "@" has no index 1.
        final String colorName =  mColors.get(position).split("@")[0];
        final String colorHex =  mColors.get(position).split("@")[1];
        holder.colorName.setText("#" + colorHex.toUpperCase() + " - " + colorName);
        // Three-digit hex is doubled per digit, so "F0A" becomes "#FF00AA"; six-digit values pass
        // through unchanged.
        final int c = Color.parseColor("#" + ((colorHex.length() == 3) ? colorHex.replaceAll("([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])", "$1$1$2$2$3$3") : colorHex));
        holder.colorBtn.setBackgroundColor(c);
        // The listener is set again on every bind, so a recycled holder launches the color of its
        // current row.
        holder.colorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, MainActivity.class);
                i.putExtra("color", c);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mColors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView colorName;
        Button colorBtn;
        RelativeLayout parentLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            colorName = itemView.findViewById(R.id.colorName);
            colorBtn = itemView.findViewById(R.id.colorButton);
            parentLayout = itemView.findViewById(R.id.parent_layout);
        }
    }
}
