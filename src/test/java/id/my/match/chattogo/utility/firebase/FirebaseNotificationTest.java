/*
 * Checks that the manifest routes the messaging action to FirebaseNotification. It also checks
 * that "ads" messages keep exactly one tb_ads row, whose status follows the latest ads message,
 * while other statuses leave it alone.
 */
package id.my.match.chattogo.utility.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import id.my.match.chattogo.utility.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseNotificationTest {

    FirebaseNotification service = Robolectric.setupService(FirebaseNotification.class);

    // Hands the message to the push SDK's own dispatch, as a delivered push does.
    void receive(String status, String adsStatus) {
        // handleIntent is the SDK entry point a delivered push goes through, and the extras arrive
        // as the message's data fields "status" and "ads_status".
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("status", status).putExtra("ads_status", adsStatus));
    }

    @Test
    public void adsMessagesKeepOneAdsRow() {
        // The SDK starts the service that the manifest registers for this action.
        assertEquals(FirebaseNotification.class.getName(), service.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName()), 0).serviceInfo.name);
        receive("ads", "on");
        // The first ads message creates the row with id_voucher "1".
        assertEquals(Map.of("id_voucher", "1", "status", "on"), new DatabaseHelper(service).getAds());
        receive("ads", "off");
        receive("find", "on");
        receive("other", "on");
        DatabaseHelper db = new DatabaseHelper(service);
        assertEquals(Map.of("id_voucher", "1", "status", "off"), db.getAds());
        // After "on" then "off" there is still one row with status "off", so the second ads
        // message updated it. The "find" and "other" messages changed nothing in it.
        assertEquals(1, db.getReadableDatabase().rawQuery("SELECT * FROM tb_ads", null).getCount());
    }
}
