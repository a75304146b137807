/*
 * Stand-in for the RongCloud IM kit's chat fragment (io.rong.imkit.fragment.ConversationFragment);
 * not served on Maven Central and backed by RongCloud's servers. A plain support Fragment: the
 * app's subclass builds its own view.
 */
package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;

/**
 * Shows nothing here, unlike the library's chat screen.
 */
public class ConversationFragment extends Fragment {
}
