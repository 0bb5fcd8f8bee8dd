/*
 * Fills a ListView with store locations: each row shows the store name, an address built from
 * city, state and zip, a formatted phone number that opens the dialer, and, when requestCode is 0,
 * a distance in miles from the saved user coordinates. Two lists are kept: the displayed list,
 * which is the caller's list itself, and a copy taken in the constructor. filter clears the
 * displayed list and refills it from that copy.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList.GetClientStores;
import com.rsa.rsagroceryshop.utils.PrefUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LocationListAdapter extends BaseAdapter {

    Context context;
    /**
     * Only the value 0 turns on the arrow and the distance; any other value hides both.
     */
    int requestCode;
    /**
     * Copy of the stores as passed to the constructor; filter always rebuilds from it, so stores
     * added to the caller's list later are not searchable.
     */
    private ArrayList<GetClientStores> arraylist;
    private LayoutInflater mInflater;
    /**
     * The displayed list is the same object the caller passed, so filter's clear and add also
     * change the caller's list.
     */
    private ArrayList<GetClientStores> getProductCategories;

    public LocationListAdapter(Context context, ArrayList<GetClientStores> getProductCategories, int requestCode) {
        this.context = context;
        this.getProductCategories = getProductCategories;
        // Create Layout Inflator
        mInflater = LayoutInflater.from(context);
        arraylist = new ArrayList<>();
        arraylist.addAll(getProductCategories);
        this.requestCode = requestCode;
    }

    @Override
    public int getCount() {
        return getProductCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the store at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declare Variables
        viewHolder holder;
        // A null convertView means a new row: it is inflated and its looked-up views are cached in
        // the tag. A recycled row reuses the cached views, so every field below must be reset on
        // each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_location_list, parent, false);
            holder = new viewHolder();
            holder.txtStorePhoneNO = (TextView) convertView.findViewById(R.id.txtStorePhoneNO);
            holder.txtStoreCity = (TextView) convertView.findViewById(R.id.txtStoreCity);
            holder.txtStoreName = (TextView) convertView.findViewById(R.id.txtStoreName);
            holder.txtMiles = (TextView) convertView.findViewById(R.id.txtMiles);
            holder.milesContainer = (LinearLayout) convertView.findViewById(R.id.milesContainer);
            holder.imgNext = (ImageView) convertView.findViewById(R.id.imgNext);
            holder.relLocationContainer = (RelativeLayout) convertView.findViewById(R.id.relLocationContainer);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Capture position and set to the TextViews

        final GetClientStores productCategories = getProductCategories.get(position);
        // Joins the non-empty parts, for example city "Austin", state "TX" and zip "78701" give
        // "Austin, TX - 78701"; with no city the result is "TX - 78701". The empty check runs
        // before trim, so a value of only spaces adds an empty part.
        String address = "";

        if (productCategories.getCity() != null && !productCategories.getCity().equalsIgnoreCase("")) {
            address = productCategories.getCity().trim();
        }

        if (productCategories.getStateName() != null && !productCategories.getStateName().equalsIgnoreCase("")) {
            if (address.equalsIgnoreCase(""))
                address = productCategories.getStateName().trim();
            else
                address = address + "," + " " + productCategories.getStateName().trim();
        }

        if (productCategories.getZipCode() != null && !productCategories.getZipCode().equalsIgnoreCase("")) {
            if (address.equalsIgnoreCase(""))
                address = productCategories.getZipCode().trim();
            else
                address = address + " " + "-" + " " + productCategories.getZipCode().trim();
        }

        holder.txtStoreCity.setText(address);


        if (productCategories.getClientStoreName() != null && !productCategories.getClientStoreName().equalsIgnoreCase("")) {
            holder.txtStoreName.setText(productCategories.getClientStoreName().trim());
        } else {
            // The name is cleared so a recycled row does not keep the previous store's name.
            holder.txtStoreName.setText("");
        }

        // The dial listener is set again on each bind so it captures this row's store; the dialer
        // gets the raw stored number, not the formatted text.
        if (productCategories.getStorePhoneNumber() != null && !productCategories.getStorePhoneNumber().equalsIgnoreCase("")) {
            holder.txtStorePhoneNO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + productCategories.getStorePhoneNumber()));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException activityException) {

                        Toast.makeText(context, R.string.No_dial, Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // More than 3 characters puts the first three in parentheses, and only more than 6
            // adds the next three, a dash and the rest. For example "5551234567" gives "(555)
            // 123-4567"; a number of 3 characters or fewer is shown unchanged.
            try {
                String mobNO = productCategories.getStorePhoneNumber();
                String s = productCategories.getStorePhoneNumber();
                if (s.length() > 3) {
                    s = "(" + s.substring(0, 3) + ")" + " ";
                    if (mobNO.length() > 6) {
                        s += mobNO.substring(3, 6) + "-";
                        s += mobNO.substring(6, mobNO.length());
                    }
                }
                holder.txtStorePhoneNO.setText(s);
                // Must run after setText, because it underlines whatever text the view holds at
                // that moment.
                underLineText(holder.txtStorePhoneNO);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clears both the listener and the text so a recycled row shows no number and does not
            // dial the previous store.
            holder.txtStorePhoneNO.setOnClickListener(null);
            holder.txtStorePhoneNO.setText("");
        }

        if (requestCode == 0) {
            holder.imgNext.setVisibility(View.VISIBLE);
            // Hidden first so a recycled row loses its distance when the checks below fail.
            holder.milesContainer.setVisibility(View.GONE);
            // The distance is shown only when both saved values are non-empty and neither is
            // exactly "0". The first preference is passed as lat1 and the second as lng1.
            // Non-numeric saved or store coordinates make parseDouble throw NumberFormatException.
            if (!PrefUtils.getPrefUserLng(context).equalsIgnoreCase("")
                    && !PrefUtils.getPrefUserLong(context).equalsIgnoreCase("")) {
                if (!PrefUtils.getPrefUserLng(context).equalsIgnoreCase("0")
                        && !PrefUtils.getPrefUserLong(context).equalsIgnoreCase("0")) {
                    holder.milesContainer.setVisibility(View.VISIBLE);
                    String miles = distFrom(Double.parseDouble(PrefUtils.getPrefUserLng(context)),
                            Double.parseDouble(PrefUtils.getPrefUserLong(context)),
                            Double.parseDouble(productCategories.getLatitude()),
                            Double.parseDouble(productCategories.getLongitude()));

                    holder.txtMiles.setText(String.valueOf(miles));
                }
            }
        } else {
            holder.imgNext.setVisibility(View.GONE);
            holder.milesContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void underLineText(TextView textView) {
        SpannableString content = new SpannableString(textView.getText().toString());
        // A single span covers the whole text, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
    }


    // Filter the list by the given text
    public void filter(String charText) {
        // Matching is lower-case in the default locale on each store's toString text. Empty text
        // restores every store in the copy; otherwise only stores whose text contains the query
        // are kept. A null charText throws.
        charText = charText.toLowerCase(Locale.getDefault());
        getProductCategories.clear();
        if (charText.length() == 0) {
            getProductCategories.addAll(arraylist);
        } else {
            for (GetClientStores wp : arraylist) {
                if (wp.toString().toLowerCase(Locale.getDefault()).contains(charText)) {
                    getProductCategories.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Haversine great-circle distance between two points given in degrees, returned in miles with
     * exactly two decimals. For example points one degree of latitude apart on the same longitude
     * give about 111.14 km, which is 69.06 miles and "69.06".
     */
    public static String distFrom(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371; //in km
        // degrees to radians, with pi taken as 3.14
        double dLat = (lat1 - lat2) * 0.017444444444444446;
        double dLng = (lng1 - lng2) * 0.017444444444444446;
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(lat2 * 0.017444444444444446) * Math.cos(lat1 * 0.017444444444444446);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = (earthRadius * c); //in km

        // Converts kilometres to miles.
        dist = dist * 0.621371;
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);
        // Grouping is off, so the only comma possible is a locale's decimal separator; replacing
        // it keeps a dot, for example "3,10" becomes "3.10".
        return String.valueOf(numberFormat.format(dist).replace(",", "."));
    }

    /**
     * Holds the views looked up for one row, stored in the row's tag by getView.
     */
    private class viewHolder {

        TextView txtStoreCity, txtStoreName, txtMiles, txtStorePhoneNO;
        ImageView imgIsRead, imgNext;
        LinearLayout milesContainer;
        RelativeLayout relLocationContainer;

    }
}
