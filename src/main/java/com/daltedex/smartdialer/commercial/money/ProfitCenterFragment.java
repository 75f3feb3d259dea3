package com.daltedex.smartdialer.commercial.money;

import com.daltedex.smartdialer.BaseFragment;

/**
 * The discovery tab's profit centre page. The tab keeps it out of its pager.
 */
public class ProfitCenterFragment extends BaseFragment {
}
