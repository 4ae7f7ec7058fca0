/*
 * Shows how the share-record list behaves with no active network: it hides the list and shows the
 * network reminder. Once the network is back, a pull-down loads the one record that the signed-in
 * user created. The fragment is added to a bare FragmentActivity, so only its own view is on
 * screen.
 */
package com.share.share.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.share.share.AppTest;
import com.share.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.share.share.activity.MyWalletActivityTest.call;
import static com.share.share.activity.MyWalletActivityTest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ArticleShareRecordFragmentTest extends AppTest {

    @Test
    public void theListComesBackOnceOnline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = signIn(app, "13800000001", "123456");
        // Creates exactly one share on the backend, which is why the list later waits for one
        // item.
        call("/createShare?id=101", token);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network is kept so it can be restored later; setting null makes the fragment
        // see no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArticleShareRecordFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.share_record_rcv);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(host.getString(R.string.network_remind), ((TextView) host.findViewById(R.id.no_data_tv)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // A downward drag over the refresh view asks for the list again, this time online.
        drag(host.findViewById(R.id.xRefresh_view), 0.5f, 0.1f, 0.5f, 0.9f);
        waitFor("records", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.no_data_ll).getVisibility());
    }
}
