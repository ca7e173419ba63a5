// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves: the refresh layout as
// listeners and headers get it; the app calls its methods on SmartRefreshLayout itself.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
