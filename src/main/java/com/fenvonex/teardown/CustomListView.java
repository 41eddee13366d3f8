/*
 * Adapts a mixed list of objects for an Android list view, drawing each entry either as a text
 * heading or as a phone row. The runtime class of each entry picks the row kind: a Phone instance
 * gets the phone layout, and any other entry gets the title layout showing its toString text. For
 * phone rows, getView first maps the phone's name to a numeric index, then maps that index to a
 * background tint. It then asks Glide to load the phone's image URL into the row's picture. The
 * adapter reads the caller's list directly on every call rather than keeping a copy, and the list
 * view calls getItemViewType, getViewTypeCount and getView together to recycle rows by kind.
 */
package com.fenvonex.teardown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

/**
 * Row types are decided per position from the list contents, so the adapter keeps no per-row state
 * of its own beyond the shared list.
 */
public class CustomListView extends BaseAdapter {
    /**
     * Rows in display order. Entries of class Phone become phone rows and every other entry
     * becomes a heading, so headings and phones can be interleaved freely in one list.
     */
    ArrayList <Object> list;
    Context context;
    /**
     * Fetched once from the context's system service in the constructor and reused for every row
     * inflation.
     */
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType. The list view requires them to lie between 0
     * and getViewTypeCount() minus one, which is why they are 0 and 1 against a count of 2.
     */
    private static final int TITLE = 0;
    private static final int PHONE = 1;

    /**
     * Stores the given list reference as is, so later changes the caller makes to it are what
     * getCount and getView see.
     */
    public CustomListView (Context context, ArrayList <Object> list){
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Tells the list view how many rows exist; an empty list yields zero rows and getView is then
     * never called.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Chooses the layout kind for a position by an instanceof test rather than a stored flag.
     */
    @Override
    public int getItemViewType(int position){
        // A subclass of Phone also counts as a phone row, while a null entry falls through to
        // TITLE because instanceof is false for null.
        if (list.get(position) instanceof Phone)
        {
            return PHONE;
        }
        else {
             return TITLE;
        }
    }

    /**
     * Returns a fixed 2, matching the two codes above.
     */
    @Override
    public int getViewTypeCount() {
        // The list view keeps a separate pool of recycled views per type, so a view handed back to
        // getView always comes from the pool for that position's type; adding a third layout would
        // need this count raised too.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the position itself as the row id, so an id stays tied to an entry only while the list
     * order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses the row view for a position, then binds that entry's data into it. Binding
     * runs on every call, whether or not the view was just inflated.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when the list view has no recycled row to offer. A recycled view is used
        // as is, relying on the per-type pools to guarantee it already has the right layout.
        if(view==null){
            final int type = getItemViewType(position);
            switch(type){
                case TITLE:
                    // Inflated with no parent, so the title layout's root gets no layout
                    // parameters generated from the list.
                    view = inflater.inflate(R.layout.title, null );
                    break;
                case PHONE:
                    // Passing the parent with attachToRoot false lets the root's layout parameters
                    // be built for the list, while leaving it to the list view to attach the row.
                    view = inflater.inflate(R.layout.phoneview, parent, false);
                    break;
            }
        }

        // The type is computed again here because a recycled view skips the block above. Every
        // field written below has to be set on each call, or a recycled row would keep showing the
        // previous entry's text, tint or image.
        switch (getItemViewType(position)){
            case TITLE:
                TextView head = view.findViewById (R.id.title);
                // A heading shows the entry's toString text; a String entry is therefore shown
                // exactly as stored.
                head.setText (list.get (position).toString ());
                break;
            case PHONE:
                // The cast is valid because this branch is reached only when getItemViewType found
                // a Phone at this position.
                TextView title = view.findViewById (R.id.phoneName);
                title.setText (((Phone)list.get(position)).getName ());
                // The row container whose background drawable receives the tint chosen below.
                LinearLayout listRow = view.findViewById (R.id.linearLayoutBG);

                // Each known model gets its own tint for the row background
                String phoneName = ((Phone)list.get(position)).getName ();
                // -1 marks a name with no entry in the table. No tint case exists for -1, so it
                // reaches the default branch and clears any filter.
                int colorIndex = -1;
                // Strings are matched exactly and case-sensitively against the whole name, so a
                // name that differs only in letter case or spacing gets no index. The indices are
                // not in name order and serve only as keys into the colour switch below. For
                // example, the first case string maps to index 1, and case 1 below tints the row
                // #A3B0B6.
                switch (phoneName){
                    case "OnePlus 8":
                        colorIndex = 1;
                        break;
                    case "OnePlus 8 Pro":
                        colorIndex = 12;
                        break;
                    case "OnePlus 7 Pro":
                        colorIndex = 16;
                        break;
                    case "OnePlus 7":
                        colorIndex = 27;
                        break;
                    case "OnePlus 7t":
                        colorIndex = 14;
                        break;
                    case "OnePlus 7t Pro":
                        colorIndex = 15;
                        break;
                    case "OnePlus 6":
                        colorIndex = 24;
                        break;
                    case "OnePlus 6t":
                        colorIndex = 23;
                        break;
                    case "OnePlus 8T":
                        colorIndex = 38;
                        break;
                    case "OnePlus Nord":
                        colorIndex = 13;
                        break;
                    case "S21 Ultra":
                        colorIndex = 4;
                        break;
                    case "S21 Plus":
                        colorIndex = 3;
                        break;
                    case "S21":
                        colorIndex = 2;
                        break;
                    case "S10":
                        colorIndex = 11;
                        break;
                    case "S10e":
                        colorIndex = 0;
                        break;
                    case "S10 Plus":
                        colorIndex = 10;
                        break;
                    case "S10 Lite":
                        colorIndex = 20;
                        break;
                    case "Note20 Ultra":
                        colorIndex = 5;
                        break;
                    case "Note 10 Lite":
                        colorIndex = 21;
                        break;
                    case "Note 10 Plus":
                        colorIndex = 9;
                        break;
                    case "Note 9":
                        colorIndex = 22;
                        break;
                    case "S20 Ultra":
                        colorIndex = 6;
                        break;
                    case "S20 Plus":
                        colorIndex = 7;
                        break;
                    case "S20":
                        colorIndex = 8;
                        break;
                    case "s9 Plus":
                        colorIndex = 29;
                        break;
                    case "Realme 6 pro":
                        colorIndex = 53;
                        break;
                    case "Realme 6":
                        colorIndex = 54;
                        break;
                    case "Realme X2 pro":
                        colorIndex = 55;
                        break;
                    case "Realme X2":
                        colorIndex = 56;
                        break;
                    case "Pixel 5":
                        colorIndex = 48;
                        break;
                    case "Pixel 4a":
                        colorIndex = 19;
                        break;
                    case "POCO X2":
                        colorIndex = 40;
                        break;
                    case "POCO F1":
                        colorIndex = 32;
                        break;
                    case "Redmi K30":
                        colorIndex = 42;
                        break;
                    case "Zenfone Max Pro M1":
                        colorIndex = 45;
                        break;
                    case "Zenfone Max Pro M2":
                        colorIndex = 46;
                        break;
                    case "Note 8":
                        colorIndex = 49;
                        break;
                    case "Note 8 pro":
                        colorIndex = 26;
                        break;
                    case "a51":
                        colorIndex = 37;
                        break;
                    case "a50":
                        colorIndex = 28;
                        break;
                    case "s9":
                        colorIndex = 30;
                        break;
                    case "Note 9 pro/max":
                        colorIndex = 39;
                        break;
                    case "V60 Thinq":
                        colorIndex = 25;
                        break;
                    case "S20 FE":
                        colorIndex = 36;
                        break;
                    case "Liquid screen":
                        colorIndex = 33;
                        break;
                    case "Rectangular":
                        colorIndex = 34;
                        break;
                    case "Circular":
                        colorIndex = 35;
                        break;
                    case "Note 7 pro":
                        colorIndex = 43;
                        break;
                    case "POCO M2":
                        colorIndex = 44;
                        break;
                    case "Pixel 3a":
                        colorIndex = 31;
                        break;
                    case "Pixel 4 XL":
                        colorIndex = 18;
                        break;
                    case "Pixel 4":
                        colorIndex = 17;
                        break;
                    case "m31":
                        colorIndex = 47;
                        break;
                    case "Redmi 9 Prime":
                        colorIndex = 50;
                        break;
                    case "POCO M2 Pro":
                        colorIndex = 41;
                        break;
                    case "Realme 7":
                        colorIndex = 52;
                        break;
                    case "Realme 7 pro":
                        colorIndex = 51;
                        break;
                }

                // Each index is parsed into a colour and applied with PorterDuff SRC_ATOP. That
                // mode paints the colour only where the background drawable already has pixels, so
                // the row keeps the outline and transparency of its background while its colour
                // changes.
                switch (colorIndex){
                    case 0:
                        listRow.getBackground().setColorFilter( Color.parseColor("#95BCC0"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 1:
                        listRow.getBackground().setColorFilter( Color.parseColor("#A3B0B6"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 2:
                        listRow.getBackground().setColorFilter( Color.parseColor("#9794B5"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 3:
                        listRow.getBackground().setColorFilter( Color.parseColor("#EAB9B2"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 4:
                        listRow.getBackground().setColorFilter( Color.parseColor("#383938"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 5:
                        listRow.getBackground().setColorFilter( Color.parseColor("#DDC2BC"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 6:
                        listRow.getBackground().setColorFilter( Color.parseColor("#A9A9A9"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 7:
                        // Indices 7, 11, 35 and 43 all apply #4b4c4b, so several names end up with
                        // the same tint even though their indices differ.
                        listRow.getBackground().setColorFilter( Color.parseColor("#4b4c4b"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 8:
                        listRow.getBackground().setColorFilter( Color.parseColor("#7b9cb8"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 9:
                        listRow.getBackground().setColorFilter( Color.parseColor("#c1b6cc"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 10:
                        listRow.getBackground().setColorFilter( Color.parseColor("#538c90"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 11:
                        listRow.getBackground().setColorFilter( Color.parseColor("#4b4c4b"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 12:
                        listRow.getBackground().setColorFilter( Color.parseColor("#4449c5"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 13:
                        listRow.getBackground().setColorFilter( Color.parseColor("#9bf1eb"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 14:
                        listRow.getBackground().setColorFilter( Color.parseColor("#08577b"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 15:
                        listRow.getBackground().setColorFilter( Color.parseColor("#7585c6"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 16:
                        listRow.getBackground().setColorFilter( Color.parseColor("#3a5d7e"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 17:
                        listRow.getBackground().setColorFilter( Color.parseColor("#ebecf2"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 18:
                        listRow.getBackground().setColorFilter( Color.parseColor("#fb7b64"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 19:
                        listRow.getBackground().setColorFilter( Color.parseColor("#343434"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 20:
                        listRow.getBackground().setColorFilter( Color.parseColor("#C5DBE5"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 21:
                        listRow.getBackground().setColorFilter( Color.parseColor("#A71013"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 22:
                        listRow.getBackground().setColorFilter( Color.parseColor("#E3E1DF"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 23:
                        listRow.getBackground().setColorFilter( Color.parseColor("#7C6272"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 24:
                        listRow.getBackground().setColorFilter( Color.parseColor("#34333A"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 25:
                        listRow.getBackground().setColorFilter( Color.parseColor("#14283B"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 26:
                        listRow.getBackground().setColorFilter( Color.parseColor("#0D8887"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 27:
                        listRow.getBackground().setColorFilter( Color.parseColor("#1C2957"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 28:
                        listRow.getBackground().setColorFilter( Color.parseColor("#0084C4"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 29:
                        listRow.getBackground().setColorFilter( Color.parseColor("#8292B2"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 30:
                        listRow.getBackground().setColorFilter( Color.parseColor("#FFE1B5"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 31:
                        listRow.getBackground().setColorFilter( Color.parseColor("#DADCEE"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 32:
                        listRow.getBackground().setColorFilter( Color.parseColor("#7D292D"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 33:
                        listRow.getBackground().setColorFilter( Color.parseColor("#FCFCFC"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 34:
                        listRow.getBackground().setColorFilter( Color.parseColor("#F5AF00"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 35:
                        listRow.getBackground().setColorFilter( Color.parseColor("#4b4c4b"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 36:
                        listRow.getBackground().setColorFilter( Color.parseColor("#353D51"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 37:
                        listRow.getBackground().setColorFilter( Color.parseColor("#EDE1E0"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 38:
                        listRow.getBackground().setColorFilter( Color.parseColor("#6FD8C7"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 39:
                        listRow.getBackground().setColorFilter( Color.parseColor("#98CACE"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 40:
                        listRow.getBackground().setColorFilter( Color.parseColor("#249BFE"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 41:
                        listRow.getBackground().setColorFilter( Color.parseColor("#7683E7"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 42:
                        listRow.getBackground().setColorFilter( Color.parseColor("#F35F85"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 43:
                        listRow.getBackground().setColorFilter( Color.parseColor("#4b4c4b"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 44:
                        listRow.getBackground().setColorFilter( Color.parseColor("#D56D57"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 45:
                        listRow.getBackground().setColorFilter( Color.parseColor("#3A4D77"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 46:
                        listRow.getBackground().setColorFilter( Color.parseColor("#264B6A"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 47:
                        listRow.getBackground().setColorFilter( Color.parseColor("#A1063D"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 48:
                        listRow.getBackground().setColorFilter( Color.parseColor("#9BB0A9"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 49:
                        listRow.getBackground().setColorFilter( Color.parseColor("#25D2F6"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 50:
                        listRow.getBackground().setColorFilter( Color.parseColor("#837CE2"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 51:
                        listRow.getBackground().setColorFilter( Color.parseColor("#0A3582"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 52:
                        listRow.getBackground().setColorFilter( Color.parseColor("#A2A4A7"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 53:
                        listRow.getBackground().setColorFilter( Color.parseColor("#06618E"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 54:
                        listRow.getBackground().setColorFilter( Color.parseColor("#76798C"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 55:
                        listRow.getBackground().setColorFilter( Color.parseColor("#A89B9C"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case 56:
                        listRow.getBackground().setColorFilter( Color.parseColor("#8C99A2"), PorterDuff.Mode.SRC_ATOP);
                        break;
                    // An unknown model's filter is cleared, so a recycled row does not keep the
                    // tint set for a different phone earlier.
                    default:
                        listRow.getBackground().clearColorFilter();
                }


                // Looked up on every bind because recycled rows reuse the same image view for a
                // different phone.
                ImageView pic = view.findViewById (R.id.phoneImage);
                // The request is tied to the context's lifecycle. Loading into the same image view
                // replaces any earlier request for it, so a fast-scrolled, recycled row shows the
                // newest phone's picture. The placeholder appears until the load completes, and
                // centerCrop fills the view by cropping whatever overflows.
                Glide.with (context).load (((Phone)list.get(position)).getUrl ())
                        .placeholder (R.drawable.ic_defaultphone)
                           .centerCrop ()
                            .into (pic);
                break;
        }
        // Returned whether it was freshly inflated or recycled; the list view takes charge of the
        // row from here.
        return view;
    }

}
