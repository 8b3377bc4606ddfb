package org.belroto.automaticread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    @Test
    public void sha256FileHashesOnlyFilesUnderFilesDir() throws Exception {
        Page page = new Page();
        File dir = page.activity.getFilesDir();
        Files.write(new File(dir, "a.txt").toPath(), "abc".getBytes());
        Files.write(new File(dir.getParentFile(), "x").toPath(), "abc".getBytes());
        new File(dir, "sub").mkdir();
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", page.call("NativeFiles",
                "sha256File", "{\"path\":\"a.txt\"}").getJSONObject("data").getString("digest"));
        for (String path : new String[] {"", "../x", "sub"})
            assertFalse(page.call("NativeFiles", "sha256File", "{\"path\":\"" + path + "\"}").getBoolean("success"));
    }

    private static Intent picker(ShadowActivity activity) {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = activity.getNextStartedActivity();
            if (intent != null) return intent;
            Thread.yield();
        }
        throw new AssertionError("no picker");
    }

    @Test
    public void saveImageWritesThePickedDocument() throws Exception {
        Page page = new Page();
        ShadowActivity activity = shadowOf(page.activity);
        String options = "{\"data\":\"data:image/png;base64,iVBORw==\",\"name\":\"a/b\\\\c.png\"}";
        String id = page.post("NativeFiles", "saveImage", options);
        Intent intent = picker(activity);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, intent.getAction());
        assertEquals("image/png", intent.getType());
        assertEquals("a_b_c.png", intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = Uri.parse("content://docs/1");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(page.activity.getContentResolver()).registerOutputStream(uri, out);
        activity.receiveResult(intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(page.await(id, 0).getJSONObject("data").getBoolean("saved"));
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, out.toByteArray());

        id = page.post("NativeFiles", "saveImage", options);
        activity.receiveResult(picker(activity), Activity.RESULT_CANCELED, null);
        assertFalse(page.await(id, 0).getJSONObject("data").getBoolean("saved"));

        assertFalse(page.call("NativeFiles", "saveImage", "{\"data\":\"data:image/jpeg;base64,AA==\"}").getBoolean("success"));
        String big = "{\"data\":\"data:image/png;base64," + "A".repeat(25_165_824) + "\"}";
        assertFalse(page.call("NativeFiles", "saveImage", big).getBoolean("success"));
    }
}
