/*
 * Tests the multi-video download kit, ZMAliyunDownloadKitManager, which keeps one entry per
 * videoId and applies start, stop, select and delete to that entry. Every event is parsed into
 * mEvents, and last() finds the latest of a type. call() does not idle the main looper, so tests
 * call idle() or runOneTask to let posted download steps run. setUp clears state, registers the
 * callback and sets the save dir to the temporary folder. reset also runs after each test,
 * clearing the save dir and the ZMAliyunDownloadManager singleton.
 */
package com.velrotor.aliyunplayer.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZMAliyunDownloadTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<JSONObject> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs reset first, so nothing set before this test affects it.
        reset();
        call("setDownLoadCallback", "{}");
        call("setSaveDir", "{\"file\":\"" + mTmp.getRoot() + "\"}");
    }

    @After
    public void reset() throws Exception {
        // An empty setSaveDir clears the directory, so getSaveDir in a later test falls back as
        // expected.
        call("setSaveDir", "{}");
        Field instance = ZMAliyunDownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void call(String type, String data) {
        ZMAliyunDownloadKitManager.getInstance().callMethod(mContext,
                "{\"type\":\"" + type + "\",\"data\":" + data + "}", e -> mEvents.add(JSON.parseObject(e)));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject last(String type) {
        JSONObject found = null;
        for (JSONObject event : mEvents) {
            // Keeps overwriting, so the latest match wins; the result is null when none matched.
            found = type.equals(event.getString("type")) ? event : found;
        }
        return found;
    }

    private JSONArray list() {
        call("getDownloadList", "{}");
        return last("getDownloadList").getJSONArray("data");
    }

    private String id(String videoId) {
        return "{\"videoId\":\"" + videoId + "\"}";
    }

    private void prepare(String videoId, String more) {
        // videoId keys the entry and vid names the source. more is appended raw, so it must begin
        // with a comma.
        call("prepare", "{\"videoId\":\"" + videoId + "\",\"vid\":\"" + videoId + "\",\"format\":\"mp4\"" + more + "}");
    }

    private File file(String videoId) {
        // The file of item 0 in mp4, named videoId_0.mp4.
        return new File(mTmp.getRoot(), videoId + "_0.mp4");
    }

    @Test
    public void listShowsBothVideosWithTheirStates() {
        prepare("a", "");
        prepare("b", ",\"playAuth\":\"p\"");
        // Preparing a again reuses its entry: three prepares yield only two onPrepared events, and
        // the list holds two entries in first-prepared order.
        prepare("a", ",\"accessKeyId\":\"k2\"");
        call("selectItem", "{\"videoId\":\"a\",\"index\":0}");
        call("start", id("a"));
        idle();
        assertEquals(2, mEvents.stream().filter(e -> "onPrepared".equals(e.getString("type"))).count());
        assertEquals("a", last("onCompletion").getJSONObject("data").getString("videoId"));
        JSONArray list = list();
        assertEquals(2, list.size());
        JSONObject a = list.getJSONObject(0);
        JSONObject b = list.getJSONObject(1);
        assertEquals("completed", a.getString("status"));
        assertEquals(100, a.getIntValue("progress"));
        assertEquals(file("a").getPath(), a.getString("filePath"));
        assertTrue(file("a").isFile());
        assertEquals("b", b.getString("videoId"));
        // b was prepared but never started, so it has status prepared and no filePath.
        assertEquals("prepared", b.getString("status"));
        assertNull(b.getString("filePath"));
    }

    @Test
    public void stopHaltsAndStartResumes() {
        prepare("a", "");
        call("start", id("a"));
        // runOneTask runs just the first posted step, taking progress to 50; stop then removes the
        // next step.
        shadowOf(Looper.getMainLooper()).runOneTask();
        call("stop", id("a"));
        idle();
        assertNull(last("onCompletion"));
        assertEquals("stopped", list().getJSONObject(0).getString("status"));
        assertEquals(50, list().getJSONObject(0).getIntValue("progress"));
        // A later start resumes from 50 and runs to completion.
        call("start", id("a"));
        idle();
        assertEquals("completed", list().getJSONObject(0).getString("status"));
    }

    @Test
    public void deleteKeepsFileDeleteFileRemovesItUnknownIdChangesNothing() {
        prepare("a", "");
        prepare("b", "");
        call("start", id("a"));
        call("start", id("b"));
        idle();
        int events = mEvents.size();
        // For the unknown id zz, all five commands report nothing and change no entry.
        for (String type : new String[] {"start", "stop", "selectItem", "delete", "deleteFile"}) {
            call(type, id("zz"));
        }
        idle();
        assertEquals(events, mEvents.size());
        assertEquals(2, list().size());
        // delete drops a's entry but keeps its file; deleteFile drops b's entry and its file.
        // Afterwards the list is empty.
        call("delete", id("a"));
        call("deleteFile", id("b"));
        assertTrue(file("a").isFile());
        assertFalse(file("b").exists());
        assertTrue(list().isEmpty());
    }

    @Test
    public void deleteFile2RemovesFileAndEntry() {
        prepare("a", "");
        call("start", id("a"));
        idle();
        // This deleteFile2 is keyed by videoId, not vid, and removes both the file and the entry.
        call("deleteFile2", "{\"saveDir\":\"" + mTmp.getRoot() + "\",\"videoId\":\"a\",\"format\":\"mp4\",\"index\":0}");
        assertFalse(file("a").exists());
        assertTrue(list().isEmpty());
    }

    @Test
    public void getSaveDirAnswersSetDirElseOutputPath() {
        // With no save dir set, getSaveDir answers AliDownloadManager's output path for the
        // context; once one is set, it answers the folder's path.
        call("setSaveDir", "{}");
        call("getSaveDir", "{}");
        assertEquals(AliDownloadManager.getInstance().getVideoOutputPath(mContext), last("getSaveDir").getString("data"));
        call("setSaveDir", "{\"file\":\"" + mTmp.getRoot() + "\"}");
        call("getSaveDir", "{}");
        assertEquals(mTmp.getRoot().getPath(), last("getSaveDir").getString("data"));
    }
}
