/*
 * Shows the curbside vehicle colours as a RecyclerView of name chips and reports taps to the
 * pickup screen. The selection is kept in each colour record's selected flag, not in the adapter.
 * onBindViewHolder only reads isSelected to pick the dark or light background, and a tap only
 * passes the position to SelectVehicleColor. The adapter never writes the flags, so a changed
 * highlight appears only when the rows are bound again.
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
import com.rsa.rsagroceryshop.view.CustomTextView;

import java.util.ArrayList;

/**
 * Vehicle colours for curbside pickup in the vehicle row (name only, colours have no image), the
 * selected one highlighted. A tap passes the position to SelectVehicleColor, which sets the flags.
 */
public class VehicleColorListAdapter extends RecyclerView.Adapter<VehicleColorListAdapter.ColorViewHolder> {

    Context context;
    /**
     * Held as passed; each bind and the count read the caller's list directly.
     */
    private ArrayList<VehicleInfoListResponse.Vehicle_color> vehicleColorList;
    CurbsidePickupActivity.VehicleInterface vehicleInterface;

    public VehicleColorListAdapter(Context context, ArrayList<VehicleInfoListResponse.Vehicle_color> vehicleColorList, CurbsidePickupActivity.VehicleInterface vehicleInterface) {
        this.context = context;
        this.vehicleColorList = vehicleColorList;
        this.vehicleInterface = vehicleInterface;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the vehicle-type row layout; the holder hides its image slot.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_type_list, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        VehicleInfoListResponse.Vehicle_color data = vehicleColorList.get(position);
        holder.txtVehicleName.setText(data.getName());
        // A background is set on every bind, whether or not the colour is selected, so a recycled
        // chip never keeps an earlier colour's highlight.
        holder.linVehicleContainer.setBackground(ContextCompat.getDrawable(context,
                data.isSelected() ? R.drawable.black_btn_withround : R.drawable.lightgray_btn_withpadding));
    }

    @Override
    public int getItemCount() {
        return vehicleColorList.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        CustomTextView txtVehicleName;
        ImageView imgVehicle;
        LinearLayout linVehicleContainer;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            txtVehicleName = itemView.findViewById(R.id.txtVehicleName);
            imgVehicle = itemView.findViewById(R.id.imgVehicle);
            linVehicleContainer = itemView.findViewById(R.id.linVehicleContainer);
            // Colours have no picture, so the shared layout's vehicle image is hidden once per
            // holder.
            imgVehicle.setVisibility(View.GONE);

            linVehicleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because the listener is attached once per
                    // holder, not on each bind.
                    vehicleInterface.SelectVehicleColor(getAdapterPosition());
                }
            });
        }
    }
}
