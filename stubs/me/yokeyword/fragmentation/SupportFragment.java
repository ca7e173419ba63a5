// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry serves: the fragment type the activity loads and switches.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
