// The start's page player: runs the app (MainActivity under Robolectric, as a phone would) with the backend
// replacement on localhost:18443 and the key store device, and plays its page.
// Page messages, one JSON line each, come from a file named as the first argument or from standard input;
// every answer and event that the bridge sends to the page is printed, one line each.
// It plays the rest of the phone too: an online network, system bars, a user who accepts the create-document
// picker, and closing the app when the input has ended and the app has answered. With -Dupdates=DIR the
// backend replacement serves each file of DIR as /updates/NAME.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.belroto.automaticread.MainActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AndroidKeyStoreProvider;
import server.Backend;
import server.UpdateFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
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
            serveUpdates(System.getProperty("updates"));
            // The phone is online: its default network is connected and validated, so queued update work runs.
            ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), new NetworkCapabilities.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).build());
            // The phone's system bars: a 24 dp status bar and a 48 dp three-button navigation bar (Robolectric's system UI).
            Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
            Method forDisplay = ui.getMethod("systemUiForDefaultDisplay"), setBehavior = ui.getMethod("setBehavior",
                    Class.forName(ui.getName() + "$StatusBarBehavior"), Class.forName(ui.getName() + "$NavigationBarBehavior"));
            Field statusBar = ui.getField("STANDARD_STATUS_BAR"), navigationBar = ui.getField("THREE_BUTTON_NAVIGATION");
            AccessibleObject.setAccessible(new AccessibleObject[] {forDisplay, setBehavior, statusBar, navigationBar}, true);
            setBehavior.invoke(forDisplay.invoke(null), statusBar.get(null), navigationBar.get(null));
            // What a phone's process start does: the manifest's startup provider starts WorkManager.
            Robolectric.setupContentProvider(InitializationProvider.class, "org.belroto.automaticread.androidx-startup");
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = app.get();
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
                Intent picker = shadowOf(activity).peekNextStartedActivity();
                if (picker != null && Intent.ACTION_CREATE_DOCUMENT.equals(picker.getAction())) acceptPicker(activity, picker);
            }
            // The user closes the app.
            app.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // What the app left on the phone's storage: the OTA bundles it staged.
            String[] staged = new File(activity.getFilesDir(), "bundles").list();
            if (staged != null) System.err.println("staged bundles: " + String.join(" ", staged));
        }

        // The user accepts the create-document picker: the file gets the suggested title in the working directory.
        static void acceptPicker(MainActivity activity, Intent picker) throws Exception {
            shadowOf(activity).getNextStartedActivity();
            File file = new File(picker.getStringExtra(Intent.EXTRA_TITLE)).getAbsoluteFile();
            Uri uri = Uri.fromFile(file);
            shadowOf(activity.getContentResolver()).registerOutputStream(uri, new FileOutputStream(file));
            System.err.println("saved to " + file);
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        }

        // Serves every file of the folder as /updates/NAME and prints the startDownload options the backend would publish.
        static void serveUpdates(String folder) throws Exception {
            if (folder == null) return;
            for (File file : new File(folder).listFiles(File::isFile)) {
                byte[] body = Files.readAllBytes(file.toPath());
                String[] signed = UpdateFiles.register(file.getName(), body);
                System.err.printf("{\"downloadUrl\":\"/updates/%s\",\"sha256\":\"%s\",\"signature\":\"%s\",\"sizeBytes\":%d}%n",
                        file.getName(), signed[0], signed[1], body.length);
            }
        }
    }
}
