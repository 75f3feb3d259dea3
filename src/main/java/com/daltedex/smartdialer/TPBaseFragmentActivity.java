package com.daltedex.smartdialer;

/**
 * Base of the host's screens that show their content as fragments.
 */
public class TPBaseFragmentActivity extends TPBaseActivity {
}
