/*
 * Tests the downloader kit, AliDownloaderKitManager, which drives an AliMediaDownloader through
 * JSON commands and reports its callbacks as events. call() sends one command, then idles the main
 * looper, so every step the downloader posts runs before the next line. The downloader names files
 * "vid_index.format", so preparing v1 in mp4 and selecting item 0 produces v1_0.mp4 in the
 * temporary folder. resetManager clears the AliDownloadManager singleton by reflection before and
 * after each test.
 */
package com.velrotor.aliyunplayer.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.aliyunplayer.AliyunPalyerUtsCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AliDownloaderTest {
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<String> mEvents = new ArrayList<>();

    /** A fresh manager each test, so the first command must create the downloader. */
    @Before
    @After
    public void resetManager() throws Exception {
        // instance is a private static field, so it is made accessible and set to null on the
        // class itself.
        Field instance = AliDownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void call(String type, String data, AliyunPalyerUtsCallback callback) {
        AliDownloaderKitManager.getInstance().callMethod(mContext,
                "{\"type\":\"" + type + "\",\"data\":" + data + "}", callback);
        // Idling runs posted tasks, including those posted while running, so a started download
        // reaches completion inside one call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String type, String data) {
        call(type, data, mEvents::add);
    }

    private List<String> types(List<String> events) {
        List<String> types = new ArrayList<>();
        for (String event : events) {
            types.add(JSON.parseObject(event).getString("type"));
        }
        return types;
    }

    private JSONObject event(List<String> events, String type) {
        // Returns the first event of the given type; a missing type gives index -1 and get throws.
        return JSON.parseObject(events.get(types(events).indexOf(type)));
    }

    private File download() {
        call("setSaveDir", "{\"saveDir\":\"" + mTmp.getRoot() + "\"}");
        call("prepare", "{\"vid\":\"v1\",\"accessKeyId\":\"k\",\"quality\":\"HD\",\"format\":\"mp4\"}");
        call("selectItem", "{\"index\":0}");
        call("start", "{}");
        return new File(mTmp.getRoot(), "v1_0.mp4");
    }

    @Test
    public void downloadsSelectedItemIntoSaveDir() {
        call("setDownLoadCallback", "{}");
        File file = download();
        // Each posted step adds 50 progress, so there are two downloading events (50 and 100).
        // Processing at 100 follows once the file is written, then completion with the file path
        // as data.
        assertEquals(Arrays.asList("onPrepared", "onDownloadingProgress", "onDownloadingProgress",
                "onProcessingProgress", "onCompletion"), types(mEvents));
        assertEquals("v1", event(mEvents, "onPrepared").getJSONObject("data").getString("videoId"));
        assertEquals(file.getPath(), event(mEvents, "onCompletion").getString("data"));
        assertTrue(file.isFile());
    }

    @Test
    public void listenerReplacesManagerForPrepareWithVidAuth() {
        call("setDownLoadCallback", "{}");
        List<String> heard = new ArrayList<>();
        // This callback takes over onPrepared, so the prepare below reports only to heard and
        // mEvents stays empty.
        call("setOnPreparedListener", "{}", heard::add);
        call("prepareWithVidAuth", "{\"vid\":\"v2\",\"playAuth\":\"a\"}");
        assertEquals("v2", event(heard, "onPrepared").getJSONObject("data").getString("videoId"));
        assertTrue(mEvents.isEmpty());
    }

    @Test
    public void reportsStartBeforePrepareMissingVidAndMissingData() {
        call("setDownLoadCallback", "{}");
        // start before any prepare and a prepare without a vid each report onError; a null data
        // reports callMethodError.
        call("start", "{}");
        call("prepare", "{\"accessKeyId\":\"k\"}");
        call("setSaveDir", "null");
        assertEquals(Arrays.asList("onError", "onError", "callMethodError"), types(mEvents));
    }

    @Test
    public void deleteFileAndDeleteFile2RemoveTheFile() {
        File file = download();
        // deleteFile removes the file of the completed download.
        call("deleteFile", "{}");
        assertFalse(file.exists());
        download();
        List<String> answers = new ArrayList<>();
        String data = "{\"saveDir\":\"" + mTmp.getRoot() + "\",\"vid\":\"v1\",\"format\":\"mp4\",\"index\":0}";
        // deleteFile2 finds the file by saveDir, vid, format and index. It answers 0 when the file
        // was removed and -1 the second time, because the file is already gone.
        call("deleteFile2", data, answers::add);
        call("deleteFile2", data, answers::add);
        assertEquals(Arrays.asList("0", "-1"), answers);
        assertFalse(file.exists());
    }

    @Test
    public void initServiceWithoutKeyAssetsReportsCopyError() {
        // With no key assets, initService reports the copy failure as a toast rather than as an
        // event.
        call("initService", "{\"verifyFile\":\"x\"}");
        assertEquals("encrypt copy error : no assets in encrypt", ShadowToast.getTextOfLatestToast());
    }
}
