// Stand-in for the Freshchat SDK's conversations screen: a plain screen naming the user that
// Freshchat.showConversations was given; there are no conversations without the maker's servers.
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String name = Freshchat.getInstance(this).getUser().getFirstName();
        text.setText("Support chat" + (name != null ? " for " + name : "") + ": no conversations yet.");
        setContentView(text);
    }
}
