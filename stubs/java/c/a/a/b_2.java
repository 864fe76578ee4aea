package c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement written from the app's calls for EasyPermissions (scrambled b_2), answering from the
 * platform's permission state: a(Context, perms) = hasPermissions; a(host, rationale, code, perms)
 * = requestPermissions through the host fragment or activity; a(code, perms, results, receivers) =
 * onRequestPermissionsResult, which tells each receiver what was granted (a_2.a) and denied
 * (a_2.b) and, when all were granted, runs its methods marked @a_2(a = code).
 */
public final class b_2 {

    /** PermissionCallbacks: a = onPermissionsGranted, b = onPermissionsDenied. */
    public interface a_2 extends ActivityCompat.OnRequestPermissionsResultCallback {
        void a(int requestCode, List<String> perms);

        void b(int requestCode, List<String> perms);
    }

    private b_2() {
    }

    public static boolean a(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The rationale is not shown; the system's own dialog asks. */
    public static void a(Object host, String rationale, int requestCode, String... perms) {
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        }
    }

    public static void a(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof a_2) {
                if (!granted.isEmpty()) {
                    ((a_2) receiver).a(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((a_2) receiver).b(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                c.a.a.a_2 marker = method.getAnnotation(c.a.a.a_2.class);
                if (marker != null && marker.a() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("cannot run " + method, e);
                    }
                }
            }
        }
    }
}
