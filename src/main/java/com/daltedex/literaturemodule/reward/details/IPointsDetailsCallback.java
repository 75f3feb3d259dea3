/*
 * Callback interface that hands its implementer the RefreshLayout when more points details should
 * load.
 */
package com.daltedex.literaturemodule.reward.details;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface IPointsDetailsCallback {

    void loadMore(RefreshLayout refreshLayout);

}
