// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: loads several root fragments
// into one container, switches which one shows, and routes the back key through onBackPressedSupport.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SupportActivity extends AppCompatActivity {

    /** The fragments loaded by loadMultipleRootFragment, the ones showHideFragment switches between. */
    private final List<SupportFragment> rootFragments = new ArrayList<>();

    /** Adds all the fragments to the container and hides all but the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i]);
            if (i != showPosition) {
                transaction.hide(fragments[i]);
            }
            rootFragments.add(fragments[i]);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Shows this fragment and hides the other loaded ones. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (SupportFragment fragment : rootFragments) {
            if (fragment != showFragment) {
                transaction.hide(fragment);
            }
        }
        if (showFragment.isAdded()) {
            transaction.show(showFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Pops the fragment back stack if it has entries, else finishes the activity. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
