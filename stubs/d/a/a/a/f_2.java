// Stand-in for Fabric (io.fabric.sdk.android.Fabric), under the name the code uses: a(context,
// kits) is Fabric.with. Nothing is started and nothing is sent.
package d.a.a.a;

import android.content.Context;

import io.fabric.sdk.android.Kit;

public final class f_2 {

    private f_2() {
    }

    public static void a(Context context, Kit... kits) {
    }
}
