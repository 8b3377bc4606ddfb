/*
 * Checks the URL percent codec helpers and an enum-backed list against fixed expected values. Each
 * codec helper is called through its $default entry point with literal integer arguments. Where
 * the first integer is 1, the first input character is left out of the result.
 */
package app.url;

import static app.url.UrlCodec.*;
import static org.junit.Assert.*;

import org.junit.Test;

import java.lang.Thread.State;
import java.util.concurrent.TimeUnit;

public class CodecsTest {
    static final String FORM = " !\"#$&'()+,/:;<=>?@[\\]^`{|}~";

    @Test
    public void enumList() throws Exception {
        var list = new app.enums.EnumList(State.values());
        assertEquals(6, list.size());
        assertSame(State.RUNNABLE, list.get(1));
        // Thread.State has six constants, and BLOCKED sits once at index 2, so 2 * 10 + 2 gives
        // 22.
        assertEquals(22, list.indexOf(State.BLOCKED) * 10 + list.lastIndexOf(State.BLOCKED));
        assertTrue(list.contains(State.TERMINATED));
        assertFalse(list.contains("NEW") || list.contains(TimeUnit.NANOSECONDS) || list.contains(TimeUnit.DAYS));
        assertEquals("index: 6, size: 6", assertThrows(IndexOutOfBoundsException.class, () -> list.get(6)).getMessage());
        var bytes = new java.io.ByteArrayOutputStream();
        new java.io.ObjectOutputStream(bytes).writeObject(list);
        assertEquals(list, new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject());
    }

    @Test
    public void encode() {
        assertEquals("%C3%A9", percentEncode$default(0, 0, 67, "é", "", false));
        assertEquals("a+b%2Bc", percentEncode$default(0, 0, 3, "a b+c", FORM, false));
        // A copy of FORM with equal content yields %20 where FORM itself yields +, so the plus
        // form for a space depends on being passed that exact instance.
        assertEquals("a%20b%2Bc", percentEncode$default(0, 0, 3, "a b+c", new String(FORM), false));
        assertEquals("50%25a%7F%0A", percentEncode$default(0, 0, 3, "50%a\u007F\n", "", false));
        assertEquals("a+b", percentEncode$default(0, 0, 3, "a\t\n\f\r+b", "", true));
        // The already-encoded %25 comes through unchanged here. With the flag off, a bare %
        // becomes %25.
        assertEquals("50%25", percentEncode$default(1, 0, 2, "x50%25", "", true));
    }

    @Test
    public void escaped() {
        assertTrue(isPercentEncodedAt("%2F", 0, 3));
        assertFalse(isPercentEncodedAt("%2F", 0, 2) || isPercentEncodedAt("%G1", 0, 3));
    }

    @Test
    public void decode() {
        // A plus becomes a space, while the malformed %zz and the trailing lone % are copied
        // through as they are.
        assertEquals("aA é%zz%", percentDecode$default("a%41+%C3%A9%zz%", 0, 0, 3));
        assertEquals("aA+é", percentDecode$default("a%41+%C3%A9", 0, 0, 7));
        assertEquals("abc", percentDecode$default("xabc", 1, 0, 2));
    }
}
