// Stand-in for b.p.a.a_2, a hidden name that FirebaseNotification.onCreate calls and whose library
// can't be told from the code. Nothing is decoded here: the call does nothing.
package b.p.a;

import android.content.Context;

public class a_2 {

    public static void b(Context context) {
    }
}
