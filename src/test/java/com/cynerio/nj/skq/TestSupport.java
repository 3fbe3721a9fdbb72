package com.cynerio.nj.skq;

import android.Manifest;
import android.os.Looper;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.nj.skq.api.user.Login;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.stub.server.HospitalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the job tests: the seeded demo patient, logging in as the gesture screen does,
 * running the main looper, the latest toast.
 */
public class TestSupport {
    public static final String DEMO_PHONE = "13800138000";
    public static final String DEMO_ID = "320106199003071234";
    public static final String DEMO_NAME = "王小明";
    public static final String DEMO_GESTURE = "1235";

    public static HospitalServer server() {
        return TestApplication.server;
    }

    /** Logs the demo patient in through the app's Login request, as CheckGestureFragment does. */
    public static User loginDemo() {
        // the sign key fetched at the app's start is taken on the main looper
        idle();
        final String md5 = UtilCipher.MD5(DEMO_GESTURE);
        new Login(DEMO_PHONE, md5).post(new CallBack<User>() {
            @Override
            protected void onResponse(BaseResponse<User> res) {
                res.getBody().loginUpdate(md5);
            }
        });
        idle();
        return UserEnv.current;
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
