// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the mark drawn under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /** The title view of the selected tab, read for its bounds when drawing. */
    void onPageSelected(View selectedTitle);
}
