/*
 * Robolectric tests for the bridge calls that move data: HTTP through OkHttp, the pay WebView,
 * voice recording and playback, and upload to a storage server. Real loopback servers answer: an
 * in-process HttpServer, and a separate JVM running OssServer.java. Results produced on other
 * threads are awaited by polling the Lua log through callback, because idling the main looper
 * alone does not wait for those threads.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppActivityTest.lua;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.lua.utils.WebViewUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The jobs that move data: HTTP requests, the recharge page, voice messages and file upload. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppActivity activity;

    @Before
    public void launch() {
        activity = GameStart.launch(null).get();
    }

    /** Runs the main looper until a callback line for the id reaches Lua, for work on other threads. */
    private static String callback(int id) throws InterruptedException {
        // The text after this prefix is the callback's value, for example {"result": true} for id
        // 41.
        String prefix = "callLuaFunctionWithString " + id + " ";
        // Up to 300 passes 50 ms apart, about 15 s. Each pass idles the main looper through lua,
        // so callbacks posted in the meantime can run.
        for (int i = 0; i < 300; i++) {
            for (String line : lua()) {
                if (line.startsWith(prefix)) {
                    return line.substring(prefix.length());
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no callback " + id);
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system choose a free port. The socket closes on return, so the port is
        // free for the next user, but nothing holds it in the meantime.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void httpRequestsGetWithoutABodyAndPostWithOne() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Echoes back the method, a space and the body, so a GET with no body answers "GET ".
        server.createContext("/", exchange -> {
            byte[] answer = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // Room for the two requests below; add throws once the queue is full.
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answers.add("failure " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                answers.add(response.body().string());
            }
        };
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/room";
            // A null body makes the call a GET.
            AppActivity.sendOKhttpRequest(null, url, callback);
            // poll returns null after 10 s, which then fails the comparison instead of hanging.
            assertEquals("GET ", answers.poll(10, TimeUnit.SECONDS));
            // With a body, the same call sends a POST.
            AppActivity.sendOKhttpRequest(RequestBody.create(MediaType.parse("application/json"), "{\"seat\":2}"), url, callback);
            assertEquals("POST {\"seat\":2}", answers.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void rechargePageLoadsInTheWebViewAndPaymentLinksGoToTheirApp() {
        // The page loads into WebViewUtil's WebView on the main looper, so the looper is idled
        // before checking.
        AppActivity.showPayView("https://pay.example.com/order?id=9");
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = WebViewUtil.getInstance().getWebView();
        assertEquals("https://pay.example.com/order?id=9", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // false means the WebView keeps loading https pages itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example.com/next"));
        // true means the WebView does not load it. Instead the link goes out as an ACTION_VIEW
        // intent carrying it as data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        Intent payApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payApp.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", payApp.getDataString());
    }

    @Test
    public void voiceMessageIsRecordedThenDecodedAndPlayed() throws Exception {
        String spx = new File(folder.getRoot(), "voice.spx").getPath();
        // The recording is written to this path, and id 31 gets the Finished callback.
        AppActivity.recorderStart("{\"path\": \"" + spx + "\"}", 31);
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.recorderStop("");
        // recorderStop records a second more; the time is in whole seconds
        assertTrue(callback(31).matches("\\{\"result\": true, \"type\": \"Finished\", \"path\": \"" + spx + "\", \"time\": [12]\\.0}"));

        // The decoded WAV lies beside the recording, at the same path with .wav in place of .spx.
        String wav = spx.replace(".spx", ".wav");
        // Robolectric's MediaPlayer only prepares sources that have media info, so the WAV is
        // given one second of it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Keeps the shadow of the player the game creates, to check later that playback has
        // started.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        AppActivity.recorderPlay("{\"path\": \"" + spx + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        byte[] wave = Files.readAllBytes(new File(wav).toPath());
        // A "RIFF" header, and more than the 44-byte WAV header, so some audio data was written.
        assertEquals("RIFF", new String(wave, 0, 4, StandardCharsets.US_ASCII));
        assertTrue(wave.length > 44);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    @Test
    public void aRecordingWithNoAudioFails() throws Exception {
        // Every read returns zero samples, so the recorder never gets any audio.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                return 0;
            }
        });
        String spx = new File(folder.getRoot(), "silent.spx").getPath();
        AppActivity.recorderStart("{\"path\": \"" + spx + "\"}", 32);
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.recorderStop("");
        // With nothing captured, the callback reports Failed. The file at the path is still
        // written, and its length is pinned as well.
        assertEquals("{\"result\": false, \"type\": \"Failed\"}", callback(32));
        assertEquals(171, new File(spx).length());
    }

    @Test
    public void uploadLandsOnTheStorageServerOrFailsWhenRefused() throws Exception {
        File stored = folder.newFolder("oss");
        File voice = folder.newFile("v1.spx");
        Files.write(voice.toPath(), new byte[] {1, 2, 3, 4, 5});
        int port = freePort();
        // The child JVM runs the single source file with the port, the storage folder and access
        // key AK1.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/oss/OssServer.java",
                String.valueOf(port), stored.getPath(), "AK1").inheritIO().start();
        try {
            // Waits up to 200 tries 100 ms apart until the server accepts a connection. If it
            // never does, the loop just ends and the upload below fails.
            for (int i = 0; i < 200; i++) {
                try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                    break;
                } catch (IOException notYet) {
                    Thread.sleep(100);
                }
            }
            // The bucket and object key decide where the server stores the file:
            // voices/room8/v1.spx under the storage folder.
            AppActivity.ossInit("{\"endpoint\": \"http://127.0.0.1:" + port + "\", \"accessKey\": \"AK1\", \"secretKey\": \"SK1\"}");
            AppActivity.ossUpload("{\"bucketName\": \"voices\", \"objectKey\": \"room8/v1.spx\", \"path\": \"" + voice + "\"}", 41);
            assertEquals("{\"result\": true}", callback(41));
            // The stored bytes must be exactly the five that were sent.
            assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.readAllBytes(new File(stored, "voices/room8/v1.spx").toPath()));
        } finally {
            // In finally, so a failed check does not leave the child JVM running.
            server.destroy();
        }
        // A fresh free port has no server behind it, so the upload is refused and reports msg
        // "error".
        AppActivity.ossInit("{\"endpoint\": \"http://127.0.0.1:" + freePort() + "\", \"accessKey\": \"AK1\", \"secretKey\": \"SK1\"}");
        AppActivity.ossUpload("{\"bucketName\": \"voices\", \"objectKey\": \"v2.spx\", \"path\": \"" + voice + "\"}", 42);
        assertEquals("{\"result\": false, \"msg\": \"error\"}", callback(42));
    }
}
