// The start's page player: runs the app (MainActivity under Robolectric, as a phone would) with the backend
// replacement on localhost:18443 and the key store device, and plays its page.
// Page messages, one JSON line each, come from a file named as the first argument or from standard input;
// every answer and event that the bridge sends to the page is printed, one line each.

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.belroto.automaticread.MainActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AndroidKeyStoreProvider;
import server.Backend;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PagePlayer {
    public static void main(String[] args) {
        // A system property, since Robolectric loads the test class again in its own class loader.
        if (args.length > 0) System.setProperty("page.messages", args[0]);
        Result result = JUnitCore.runClasses(Play.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        @Test
        public void play() throws Exception {
            Backend.start();
            AndroidKeyStoreProvider.install();
            // What a phone's process start does: the manifest's startup provider starts WorkManager.
            Robolectric.setupContentProvider(InitializationProvider.class, "org.belroto.automaticread.androidx-startup");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AtomicLong lastOutput = new AtomicLong(System.currentTimeMillis());
            activity.messageHandler.toPage = js -> {
                System.out.println(js);
                System.out.flush();
                lastOutput.set(System.currentTimeMillis());
            };
            String source = System.getProperty("page.messages");
            BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(source == null
                        ? new InputStreamReader(System.in) : new FileReader(source))) {
                    for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) lines.add(line);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            reader.start();
            // Messages run as they arrive; after the input ends, the app has two quiet seconds to answer.
            while (reader.isAlive() || !lines.isEmpty() || System.currentTimeMillis() - lastOutput.get() < 2000) {
                String line = lines.poll(10, TimeUnit.MILLISECONDS);
                if (line != null) {
                    activity.messageHandler.postMessage(line);
                    lastOutput.set(System.currentTimeMillis());
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
