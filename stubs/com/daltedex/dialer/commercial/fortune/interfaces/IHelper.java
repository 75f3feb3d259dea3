// Stand-in for the host's commercial layer (com.daltedex.dialer.commercial.fortune.interfaces.IHelper): not rebuilt.
// An ad helper bound to a view, released with onDestroy.
package com.daltedex.dialer.commercial.fortune.interfaces;

import android.view.View;

public interface IHelper {

    void init(View parentView);

    void onDestroy();
}
