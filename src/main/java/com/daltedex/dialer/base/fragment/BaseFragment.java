package com.daltedex.dialer.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the host's fragments.
 */
public class BaseFragment extends Fragment {
}
