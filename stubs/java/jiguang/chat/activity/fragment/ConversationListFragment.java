/*
 * Stand-in for the JChat demo's conversation list (jiguang.chat.activity.fragment), a class of
 * JPush's sample chat app, not a served library; its conversations come from JPush's chat servers
 * (an outside service). Shows an empty list: a single centred TextView.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Always shows a fixed empty label; the real fragment lists the user's conversations.
 */
public class ConversationListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无会话");
        return empty;
    }
}
