// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves: what a header gets
// from its layout once measured.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
