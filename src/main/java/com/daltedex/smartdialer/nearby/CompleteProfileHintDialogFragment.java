/*
 * A dialog asking the user to complete their profile, with a hint line, an avatar and two buttons.
 * newInstance stores the kind and the avatar path in the arguments, so both survive re-creation.
 * onCreateView reads them back to pick the hint text and the picture. The go button opens the
 * profile page and closes the dialog; the cancel button only closes it.
 */
package com.daltedex.smartdialer.nearby;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.smartdialer.profile.CompleteProfileActivity;
import com.light.novel.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Asks the user to complete their profile before acting on someone nearby; its button opens the
 * profile page. The kind tells what the user tried: 1 entering the page, 2 opening a profile, 3
 * greeting, 4 praising, 5 a heartfelt greeting.
 */
public class CompleteProfileHintDialogFragment extends DialogFragment {

    /**
     * Checked only by lint in source, so any int can still reach newInstance at runtime.
     */
    @IntDef({1, 2, 3, 4, 5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CompleteProfileHintKindSpec {
    }

    /**
     * Indexed by kind minus one; kinds 3 and 5 share the same greeting hint.
     */
    private static final int[] HINTS = {R.string.nearby_complete_hint_enter, R.string.nearby_complete_hint_profile,
            R.string.nearby_complete_hint_hi, R.string.nearby_complete_hint_praise, R.string.nearby_complete_hint_hi};

    public static CompleteProfileHintDialogFragment newInstance(@CompleteProfileHintKindSpec int kind, String avatar) {
        CompleteProfileHintDialogFragment fragment = new CompleteProfileHintDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("kind", kind);
        bundle.putString("avatar", avatar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearby_complete_profile_hint, container, false);
        // Missing arguments default to kind 1, and the next line clamps the kind to 1..5, so 0
        // shows the first hint and 9 shows the fifth.
        int kind = getArguments().getInt("kind", 1);
        ((TextView) view.findViewById(R.id.nearby_complete_hint_text)).setText(HINTS[Math.max(1, Math.min(kind, 5)) - 1]);
        ContactPhotoView avatar = (ContactPhotoView) view.findViewById(R.id.nearby_complete_hint_avatar);
        String path = getArguments().getString("avatar");
        // A null or empty path shows the default avatar instead of loading an image.
        if (TextUtils.isEmpty(path)) {
            avatar.setDefaultAvatar();
        } else {
            avatar.setImage(path);
        }
        view.findViewById(R.id.nearby_complete_hint_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile page is started before dismissing, while the fragment is still
                // attached to its activity.
                startActivity(CompleteProfileActivity.getStartIntent());
                // Allowing state loss means a tap after the activity has saved its state dismisses
                // without throwing.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.nearby_complete_hint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
