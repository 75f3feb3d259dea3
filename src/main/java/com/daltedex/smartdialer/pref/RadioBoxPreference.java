/*
 * Preference that acts as one radio button in a group; every instance sharing a preference key
 * belongs to the same group. Each instance has a fixed integer value read from its XML attributes.
 * A click persists that value under the key and calls the change listener. The shared static
 * listener then reads the stored int back and checks only the members whose value matches. On
 * construction each instance starts checked if the stored value (0 when absent) equals its own.
 * Saved instance state carries an int field only when the preference is not persistent.
 */
package com.daltedex.smartdialer.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literature.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class RadioBoxPreference extends Preference {

    /**
     * The value this button stands for; it is written under the key on click and compared with the
     * stored value to set the checked state.
     */
    private final int mValue;
    private boolean mChecked;
    private int data;
    /**
     * One static listener groups every instance by key. A new instance replaces an earlier one
     * that has the same key and value.
     */
    private static RadioBoxPreference.RBPListener clicklistener = new RadioBoxPreference.RBPListener();


    public RadioBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioBoxPreference, defStyle, 0);
        // Reads index 0 of the styleable, defaulting to 0. That default also matches the value
        // used when the key is unset, so a button with no value starts checked when nothing is
        // stored.
        mValue = a.getInteger(0, 0);
        a.recycle();
        boolean checked = PrefUtil.getKeyInt(getKey(), 0) == mValue;
        // A button that starts checked takes the notify path. The change listener is attached only
        // on the lines below, so this call does not reach the group listener; one that starts
        // unchecked only sets the field.
        setChecked(checked, checked);
        // Registering replaces any earlier instance in the same group that has the same value.
        clicklistener.addCheckable(getKey(), this);
        setOnPreferenceChangeListener(clicklistener);
    }

    public RadioBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, com.light.novel.R.style.RadioBoxPreference);
    }

    public RadioBoxPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Mirrors mChecked onto the checkable widget b9n in the bound row; rows without such a
        // view are left alone.
        View checkableView = view.findViewById(com.light.novel.R.id.b9n);
        if (checkableView != null && checkableView instanceof Checkable) {
            ((Checkable) checkableView).setChecked(mChecked);
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        // A click always checks this button, even if it is already checked; setChecked then stores
        // mValue and lets the listener uncheck the others.
        setChecked(true, true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked, boolean notify) {
        mChecked = checked;
        if(notify) {
            persistInt(mValue);
            // The group listener ignores newValue and reads the stored int instead, so persistInt
            // must run before this call.
            callChangeListener(null);
            // Rebinds the row so onBindView shows the new state.
            notifyChanged();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Persistent preferences return only the parent state; data goes into a SavedState only
        // when persistence is off.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }
        final SavedState myState = new SavedState(superState);
        myState.data = this.data;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state whose class is not exactly SavedState goes straight to the parent.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        this.data = myState.data;
    }

    private static class SavedState extends BaseSavedState {

        int data;

        public SavedState(Parcel source) {
            super(source);
            data = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.data);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    static class RBPListener implements OnPreferenceChangeListener{

        /**
         * Maps each key to the instances in its group.
         */
        private HashMap<String,HashSet<RadioBoxPreference>> list = new HashMap<String,HashSet<RadioBoxPreference>>();

        public void addCheckable(String tag, RadioBoxPreference preference) {
            HashSet<RadioBoxPreference> checkables = list.get(tag);
            if (checkables == null) {
                checkables = new HashSet<RadioBoxPreference>();
                list.put(tag, checkables);
            }
            // Drops any earlier member with the same value, so each value appears at most once per
            // group before the new instance is added.
            for (Iterator<RadioBoxPreference> it = checkables.iterator(); it.hasNext();) {
                if (it.next().mValue == preference.mValue) {
                    it.remove();
                }
            }
            checkables.add(preference);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            RadioBoxPreference rbp = (RadioBoxPreference) preference;
            String key = rbp.getKey();
            // Reads the value just persisted, defaulting to 0. Example: with members valued 1, 2
            // and 3 and a stored 2, only the member with 2 stays checked. setChecked runs with
            // notify false, so this loop does not call the listener again.
            int prefvalue = rbp.getPreferenceManager().getSharedPreferences().getInt(key, 0);
            HashSet<RadioBoxPreference> checkables = list.get(key);
            for (RadioBoxPreference item:checkables) {
                item.setChecked(item.mValue == prefvalue,false);
            }
            // Returning true accepts the change.
            return true;
        }
    }

}
