// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation, not served): an androidx Fragment.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

/**
 * Empty, unlike Fragmentation's, which adds start() and pop().
 */
public class SupportFragment extends Fragment {
}
