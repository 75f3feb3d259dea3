/*
 * Flattens a list of nearby modules into two parallel lists, view types and bound items, that the
 * RecyclerView reads by position. build() walks the modules in order and always ends with one
 * footer row; update and refreshModule change mModules, then rebuild both lists and redraw all
 * rows. Holders are created per type, bound with what each type needs and unbound on recycling.
 * For example praise, nearby with three people, and another module with no people give the types
 * 0, 1, 2, 2, 2, 5.
 */
package com.daltedex.smartdialer.nearby;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.smartdialer.nearby.holder.HolderBase;
import com.daltedex.smartdialer.nearby.holder.HolderLoadMoreNearby;
import com.daltedex.smartdialer.nearby.holder.HolderNearbyBannerDiversion;
import com.daltedex.smartdialer.nearby.holder.HolderNearbyDivider;
import com.daltedex.smartdialer.nearby.holder.HolderNearbyModule;
import com.daltedex.smartdialer.nearby.holder.HolderNearbyPerson;
import com.daltedex.smartdialer.nearby.holder.HolderNearbyPraise;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyPerson;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby page's list: per module its rows ("praise": the praise row; "nearby": a header and one
 * row per person; "banner_diversion": the banners; any other module with people: one row of up to
 * three), then the end-of-list footer. Rows that change a person or a module report it here.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class NearbyPersonAdapter extends RecyclerView.Adapter<HolderBase> {
    // View type ids; onCreateViewHolder treats any id it does not list as the footer.
    private static final int TYPE_PRAISE = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_PERSON = 2;
    private static final int TYPE_MODULE = 3;
    private static final int TYPE_BANNER = 4;
    private static final int TYPE_FOOTER = 5;

    private final AppCompatActivity mActivity;
    private final List<NearbyModule> mModules;
    // mTypes and mItems always have the same length, and position n's type and item sit at index n
    // of each.
    private final List<Integer> mTypes = new ArrayList<>();
    private final List<Object> mItems = new ArrayList<>();

    public NearbyPersonAdapter(AppCompatActivity activity, List<NearbyModule> modules) {
        mActivity = activity;
        // The list is copied but not its modules, so update below changes the same module objects
        // the caller holds.
        mModules = new ArrayList<>(modules);
        build();
    }

    private void add(int type, Object item) {
        mTypes.add(type);
        mItems.add(item);
    }

    private void build() {
        // Clearing first makes each build a full rebuild, so it can run again after any change to
        // mModules.
        mTypes.clear();
        mItems.clear();
        for (NearbyModule module : mModules) {
            if (module == null) {
                continue;
            }
            if (TextUtils.equals(module.name, "praise")) {
                add(TYPE_PRAISE, module);
            } else if (TextUtils.equals(module.name, "nearby")) {
                // The nearby header row is added even when the module has no user list.
                add(TYPE_DIVIDER, module);
                if (module.userList != null) {
                    for (NearbyPerson person : module.userList) {
                        add(TYPE_PERSON, person);
                    }
                }
            } else if (TextUtils.equals(module.name, "banner_diversion")) {
                // A banner module with a null or empty banner list adds no row.
                if (module.banners != null && module.banners.size() > 0) {
                    add(TYPE_BANNER, module);
                }
            } else if (module.userList != null && module.userList.size() > 0) {
                add(TYPE_MODULE, module);
            }
        }
        // The footer row's item is the Integer 4, handed to the footer holder through
        // bindHolder(item).
        add(TYPE_FOOTER, 4);
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PRAISE:
                return new HolderNearbyPraise(inflater.inflate(R.layout.nearby_item_praise, parent, false));
            case TYPE_DIVIDER:
                return new HolderNearbyDivider(inflater.inflate(R.layout.nearby_item_divider, parent, false));
            case TYPE_PERSON:
                return new HolderNearbyPerson(inflater.inflate(R.layout.nearby_item_person, parent, false));
            case TYPE_MODULE:
                return new HolderNearbyModule(inflater.inflate(R.layout.nearby_item_module, parent, false));
            case TYPE_BANNER:
                return new HolderNearbyBannerDiversion(inflater.inflate(R.layout.nearby_item_banner, parent, false));
            default:
                return new HolderLoadMoreNearby(inflater.inflate(R.layout.nearby_item_load_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(HolderBase holder, int position) {
        Object item = mItems.get(position);
        switch (mTypes.get(position)) {
            case TYPE_PERSON:
            case TYPE_MODULE:
                // Person and module rows get the activity and this adapter, so a change they make
                // can come back through update or refreshModule.
                holder.bindHolder(item, mActivity, this);
                break;
            case TYPE_BANNER:
                // Banner rows get only the adapter; praise, header and footer rows get only their
                // item.
                holder.bindHolder(item, this);
                break;
            default:
                holder.bindHolder(item);
                break;
        }
    }

    @Override
    public void onViewRecycled(HolderBase holder) {
        // Calls the holder's unbind hook as its view leaves the list for reuse.
        holder.unbindHolder();
    }

    /** The person changed (praised, greeted): every row that shows them takes the change. */
    public void update(NearbyPerson person) {
        if (person == null) {
            return;
        }
        for (NearbyModule module : mModules) {
            if (module == null || module.userList == null) {
                continue;
            }
            // Matches by userId in every module, so a person listed in several modules is replaced
            // in each; two null ids also count as a match.
            for (int i = 0; i < module.userList.size(); i++) {
                if (TextUtils.equals(module.userList.get(i).userId, person.userId)) {
                    module.userList.set(i, person);
                }
            }
        }
        // Rebuilding and notifyDataSetChanged redraw every row, not only the ones showing the
        // person.
        build();
        notifyDataSetChanged();
    }

    /** The module's next content (a refresh) takes the place of the module of that name. */
    public void refreshModule(NearbyModule module) {
        if (module == null) {
            return;
        }
        // Every module with the same name is replaced; if none has it, nothing changes apart from
        // the rebuild and redraw.
        for (int i = 0; i < mModules.size(); i++) {
            if (mModules.get(i) != null && TextUtils.equals(mModules.get(i).name, module.name)) {
                mModules.set(i, module);
            }
        }
        build();
        notifyDataSetChanged();
    }
}
