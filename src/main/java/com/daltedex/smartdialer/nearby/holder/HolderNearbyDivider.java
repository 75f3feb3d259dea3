/*
 * Section header row that shows a module's icon, loaded through Glide from iconUrl, next to the
 * module title.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.light.novel.R;

public class HolderNearbyDivider extends HolderBase<NearbyModule> {
    private final ImageView mIcon;
    private final TextView mName;

    public HolderNearbyDivider(View itemView) {
        super(itemView);
        mIcon = (ImageView) itemView.findViewById(R.id.asg);
        mName = (TextView)itemView.findViewById(R.id.ash);
    }

    @Override
    public void bindHolder(NearbyModule nearbyModule) {
        super.bindHolder(nearbyModule);
        Glide.with(itemView.getContext())
                .load(nearbyModule.iconUrl)
                .into(mIcon);
        mName.setText(nearbyModule.title);
    }
}
