package kr.co.telviren.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBManagerTest {

    @Test
    public void addModifyDeleteReadsTheListBack() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.InitDB();
        db.readDB();
        assertEquals(0, db.lib_DeviceList.getCount());

        db.add("front", "127.0.0.1", 9010, "admin", "1234", 80, 1);
        db.add("back", "127.0.0.1", 9011, "admin", "1234", 80, 1);
        assertEquals(2, db.lib_DeviceList.getCount());
        lib_DeviceInfo front = db.lib_DeviceList.getDVR_ByName("front");
        assertEquals(9010, front.sitePort);

        db.modify(front.id, "gate", "127.0.0.1", 9020, "user", "pw", 8080, 2, 1);
        lib_DeviceInfo gate = db.lib_DeviceList.getDVR(front.id);
        assertEquals("gate", gate.siteName);
        assertEquals(9020, gate.sitePort);
        assertEquals(8080, gate.webPort);
        assertEquals(1, gate.favorite);

        db.delete(gate.id);
        assertEquals(1, db.lib_DeviceList.getCount());
        assertEquals("back", db.lib_DeviceList.getDVR_By_Pos(0).siteName);
    }
}
