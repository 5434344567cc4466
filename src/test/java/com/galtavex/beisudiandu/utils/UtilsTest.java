package com.galtavex.beisudiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtavex.beisudiandu.stub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void cacheKeepsAValueForLaterInstances() {
        ACache.get(RuntimeEnvironment.getApplication()).put("navimglist", "{\"code\":0}");
        ACache later = ACache.get(RuntimeEnvironment.getApplication());
        assertTrue(later.isExist("navimglist", "String"));
        assertEquals("{\"code\":0}", later.getAsString("navimglist"));
        assertFalse(later.isExist("maingeturllist", "String"));
        assertNull(later.getAsString("maingeturllist"));
    }

    @Test
    public void aClickIsRefusedUntilASecondHasPassed() throws Exception {
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -1000L);
        assertTrue(Util.isFastClick());
        assertFalse(Util.isFastClick());
        Host.pass(Duration.ofMillis(900));
        assertFalse(Util.isFastClick());
        Host.pass(Duration.ofMillis(200));
        assertTrue(Util.isFastClick());
    }
}
