package com.cynerio.nj.skq;

import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.db.BaseDB;
import com.cynerio.baselib.db.SQLiteDelegate;
import com.cynerio.baselib.env.HttpEnv;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.stub.server.HospitalServer;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's own Application under Robolectric: each test gets a fresh replacement server that the
 * app is pointed at, and the process-wide state a real start would begin with, before the app's
 * own start runs.
 */
public class TestApplication extends MainApplication {
    public static final String BUILT_IN_KEY = HttpEnv.key;
    public static HospitalServer server;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        server = HospitalServer.start(0);
        AppConfig.setHttpUrl(server.url());
        HttpEnv.key = BUILT_IN_KEY;
        UserEnv.current = null;
        try {
            Field map = BaseDB.class.getDeclaredField("map");
            map.setAccessible(true);
            Map<?, ?> delegates = (Map<?, ?>) map.get(null);
            for (Object delegate : delegates.values()) {
                ((SQLiteDelegate) delegate).close();
            }
            delegates.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
