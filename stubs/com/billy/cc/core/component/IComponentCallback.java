// Stand-in for the CC component framework (com.billy.cc.core.component), which no registry serves: the callback of an async call.
package com.billy.cc.core.component;

public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}
