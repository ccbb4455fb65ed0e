/*
 * Checks the rules in PatternUtils (cellphone and telephone formats, reading one query value from
 * a URL) and the Utils object-file round trip, which writes a value under a folder and file name
 * and reads it back.
 */
package com.view.dazhu.dazhu.utils;

import static org.junit.Assert.*;

import com.view.dazhu.dazhu.AppTestBase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilRulesTest extends AppTestBase {

    @Test
    public void phoneFormatsAndUrlValues() {
        assertTrue(PatternUtils.checkCellphone("13812345678"));
        assertFalse(PatternUtils.checkCellphone("12812345678"));
        assertFalse(PatternUtils.checkCellphone("1381234567"));
        assertTrue(PatternUtils.checkTelephone("010-12345678"));
        assertTrue(PatternUtils.checkTelephone("07551234567"));
        assertFalse(PatternUtils.checkTelephone("010-12345"));
        assertFalse(PatternUtils.checkTelephone(null));
        // The part after # is never searched. order resolves to A-9 from the query, a bare k with
        // no = gives an empty string, and a name that is absent or found only after # gives null.
        String url = "http://h/p?a=1&order=A-9&k#order=x";
        assertEquals("A-9", PatternUtils.getValueByName(url, "order"));
        assertEquals("", PatternUtils.getValueByName(url, "k"));
        assertNull(PatternUtils.getValueByName(url, "b"));
        assertNull(PatternUtils.getValueByName("http://h/p#order=1", "order"));
    }

    @Test
    public void objectFileRoundTripAndMissingFile() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        Utils.writeObject(RuntimeEnvironment.getApplication(), "splash", "t.txt", list);
        assertEquals(list, Utils.readObject(RuntimeEnvironment.getApplication(), "splash", "t.txt"));
        // Reading a file that was never written returns null instead of throwing.
        assertNull(Utils.readObject(RuntimeEnvironment.getApplication(), "splash", "none.txt"));
    }
}
