/*
 * Handles incoming push data messages. A message whose "status" is "ads" stores its "ads_status"
 * value in tb_ads, updating the existing row or inserting the first one. Messages with any other
 * status, "find" among them, change nothing.
 */
package id.my.match.chattogo.utility.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import id.my.match.chattogo.utility.database.DatabaseHelper;

import java.util.Map;
import java.util.Objects;

public class FirebaseNotification extends FirebaseMessagingService {

    DatabaseHelper dbHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        dbHelper = new DatabaseHelper(this);
        Map<String, String> data = remoteMessage.getData();
        // Objects.equals treats a missing "status" key as no match instead of throwing.
        if (!Objects.equals(data.get("status"), "find")) {
            if (Objects.equals(data.get("status"), "ads")) {
                if (dbHelper.hasAds())
                    dbHelper.updateAdsStatus(data.get("ads_status"));
                else
                    dbHelper.insertAds(data.get("ads_status"));
            }
        }
    }

    @Override
    public void onCreate() {
        b.p.a.a_2.b(this);
    }

    @Override
    public void onNewToken(String token) {
    }
}
