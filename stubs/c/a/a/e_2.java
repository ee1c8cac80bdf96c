// Stand-in for Toasty (es.dmoral.toasty.Toasty), under the name the code uses: a = error,
// b = warning, c = success. Each makes a plain Toast with the message; the icon flag is not drawn.
package c.a.a;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

public final class e_2 {

    private e_2() {
    }

    public static Toast a(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast b(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast c(@NonNull Context context, @NonNull CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
