/*
 * Each row binds a vehicle image and name and gets a dark rounded background when the item's
 * selected flag is set, or a light gray one when it is not. A tap only reports the row's position
 * to CurbsidePickupActivity's interface, and the adapter never changes any flag itself. The
 * highlight therefore moves only after the receiver updates the flags in the shared list and the
 * rows are rebound.
 */
package com.rsa.rsagroceryshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.CurbsidePickupActivity;
import com.rsa.rsagroceryshop.R;
import com.rsa.rsagroceryshop.models.VehicleInfoListResponse;
import com.rsa.rsagroceryshop.utils.Utility;
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Shows vehicle types for curbside pickup and highlights the selected one.
 */
public class VehicleTypeListAdapter extends RecyclerView.Adapter<VehicleTypeListAdapter.ShopViewHolder> {

    Context context;
    /**
     * Shared by reference with the caller; the selected flags in it decide which tile is
     * highlighted on each bind.
     */
    private ArrayList<VehicleInfoListResponse.Vehicle_type> vehicleTypeList;
    CurbsidePickupActivity.VehicleInterface vehicleInterface;

    public VehicleTypeListAdapter(Context mContext, ArrayList<VehicleInfoListResponse.Vehicle_type> vehicleTypeList, CurbsidePickupActivity.VehicleInterface vehicleInterface) {
        this.context = mContext;
        this.vehicleTypeList = vehicleTypeList;
        this.vehicleInterface = vehicleInterface;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_vehicle_type_list, parent, false);
        return new ShopViewHolder(view);
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtVehicleName;
        ImageView imgVehicle;
        LinearLayout linVehicleContainer;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            txtVehicleName = itemView.findViewById(R.id.txtVehicleName);
            imgVehicle = itemView.findViewById(R.id.imgVehicle);
            linVehicleContainer = itemView.findViewById(R.id.linVehicleContainer);

            linVehicleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Sends the current adapter position, which the receiver uses to index the
                    // same list.
                    vehicleInterface.SelectVehicleType(position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        VehicleInfoListResponse.Vehicle_type data = vehicleTypeList.get(position);
        Utility.bindImage(context, data.getImage(), holder.imgVehicle);
        holder.txtVehicleName.setText(data.getName());

        // Both branches set a background because recycled holders keep the last row's highlight,
        // and several items with the flag set would all be highlighted.
        if (data.isSelected()) {
            holder.linVehicleContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.black_btn_withround));
        } else {
            holder.linVehicleContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.lightgray_btn_withpadding));
        }
    }

    @Override
    public int getItemCount() {
        // Row count comes from the shared list, so it must be changed only together with a notify
        // call.
        return vehicleTypeList.size();
    }
}
