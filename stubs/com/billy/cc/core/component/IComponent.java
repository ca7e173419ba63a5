// Stand-in for the CC component framework (com.billy.cc.core.component), which no registry serves: a component reached by name.
package com.billy.cc.core.component;

public interface IComponent {

    /** The name callers pass to CC.obtainBuilder. */
    String getName();

    /**
     * Handles a call. Returns true when the result will be sent later through CC.sendCCResult,
     * false when it has already been sent.
     */
    boolean onCall(CC cc);
}
