package com.baidu.live.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.live.im.data.ChatMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import testing.BackendRule;

/** Recorded chat replay, downloaded from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.baidu.yinbo.live.App.class) // the live SDK runs inside the live plug-in's application
public class ALAIMRecordParserTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static String line(long time, String user, String content) {
        return time + " {\"user_id\":\"" + user + "\",\"user_name\":\"n" + user + "\",\"content\":\"" + content
                + "\",\"msg_type\":1,\"level_id\":\"3\",\"portrait\":\"p" + user + "\"}\n";
    }

    private void upload(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        assertEquals(200, connection.getResponseCode());
    }

    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 250 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(check.done());
    }

    private interface Check {
        boolean done() throws Exception;
    }

    @Test
    public void downloadedRecordGivesTheMessagesBeforeATime() throws Exception {
        String url = backend.url("files/record.txt");
        upload(url, line(10, "1", "a") + line(20, "2", "b") + "bad line\n" + line(20, "3", "c") + line(30, "4", "d"));
        final List<ChatMessage> before = new ArrayList<>();
        final List<ChatMessage> at = new ArrayList<>();
        final ALAIMRecordParser parser = new ALAIMRecordParser(RuntimeEnvironment.getApplication(),
                new ALAIMRecordParser.ALAIMRecordHandler() {
                    @Override
                    public void onPreMessageReceived(List<ChatMessage> msgList) {
                        before.addAll(msgList);
                    }

                    @Override
                    public void onMessageReceived(List<ChatMessage> msgList) {
                        at.addAll(msgList);
                    }
                });
        parser.downloadRecord(url);
        waitFor(() -> {
            parser.getMessagesBeforeTime(30);
            return !before.isEmpty();
        });
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // once decoded, the same query answers at once
        before.clear();
        parser.getMessagesBeforeTime(30);
        // the bucket at 30 itself is not delivered; the malformed line is skipped
        assertEquals(3, before.size());
        assertEquals("b", before.get(1).getContent());
        assertEquals(20, before.get(2).getTime());
        assertEquals("n3", before.get(2).getUserInfo().userName);
        assertEquals(3, before.get(2).getUserId());
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "imRecord").isDirectory());
        // between two times, and after the last one, the nearest earlier time is sent too
        before.clear();
        parser.getMessagesBeforeTime(25);
        assertEquals(3, before.size());
        before.clear();
        parser.getMessagesBeforeTime(40);
        waitFor(() -> before.size() == 4);

        parser.getMessagesWithTime(30);
        waitFor(() -> !at.isEmpty());
        assertEquals("d", at.get(0).getContent());
        assertEquals(30, parser.getLastUpdateRecoredTime());
    }

    /** Past 1 MB, later lines of one time keep only their offset and are read back from the file. */
    @Test
    public void aRecordPastOneMegabyteGivesEveryLineOfATime() throws Exception {
        String url = backend.url("files/long.txt");
        StringBuilder filler = new StringBuilder();
        while (filler.length() < 1100000) {
            filler.append("0123456789");
        }
        upload(url, line(10, "1", filler.toString()) + line(20, "2", "b") + line(20, "3", "c") + line(20, "4", "d"));
        final List<ChatMessage> at = new ArrayList<>();
        final ALAIMRecordParser parser = new ALAIMRecordParser(RuntimeEnvironment.getApplication(),
                new ALAIMRecordParser.ALAIMRecordHandler() {
                    @Override
                    public void onPreMessageReceived(List<ChatMessage> msgList) {
                    }

                    @Override
                    public void onMessageReceived(List<ChatMessage> msgList) {
                        at.addAll(msgList);
                    }
                });
        parser.downloadRecord(url);
        waitFor(() -> {
            parser.getMessagesWithTime(20);
            return !at.isEmpty();
        });
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // once read back and decoded, the same query answers at once
        at.clear();
        parser.getMessagesWithTime(20);
        assertEquals(3, at.size());
        assertEquals("b", at.get(0).getContent());
        assertEquals("c", at.get(1).getContent());
        assertEquals("d", at.get(2).getContent());
    }
}
