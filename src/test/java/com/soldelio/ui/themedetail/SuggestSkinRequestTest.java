package com.soldelio.ui.themedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.protobuf.CodedOutputStream;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.dictionary.DictServer;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.RequestQueue;
import com.soldelio.http.toolbox.NoCache;
import com.soldelio.http.toolbox.ProtobufRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import soldelio.keyboard.MultiLanguage;

/** The premium theme URL gate: only a premium user gets the premium download URL of a suggested theme. */
@RunWith(RobolectricTestRunner.class)
public class SuggestSkinRequestTest {
    private static final String THEMES = "{\"baseResUrl\":\"http://127.0.0.1:8765/themes/\",\"themes\":[{\"si\":\"ocean\","
            + "\"sn\":\"ocean\",\"fs\":\"1561\",\"ppu\":\"ocean.png\",\"tt\":\"1\",\"sdu\":\"premium/ocean.ssf\","
            + "\"au\":\"ocean.ssf\"}]}";

    @After
    public void tearDown() {
        BillingConfigStorage.getInstance().setPremiumUser(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String downloadUrl() throws Exception {
        SuggestSkinRequest request = new SuggestSkinRequest("http://127.0.0.1:8765/getjsonsuggestthemeapk", null, null);
        return request.parseNetworkResponse(new NetworkResponse(THEMES.getBytes("UTF-8"))).result.get(0).downloadUrl;
    }

    @Test
    public void premiumDownloadUrlOnlyForPremiumUser() throws Exception {
        assertFalse(BillingConfigStorage.getInstance().isPremium);
        assertEquals("http://127.0.0.1:8765/themes/ocean.ssf", downloadUrl());
        BillingConfigStorage.getInstance().setPremiumUser(true);
        assertEquals("http://127.0.0.1:8765/themes/premium/ocean.ssf", downloadUrl());
    }

    /** A protobuf request parses the answer with its parser and hands the message to its listener. */
    @Test
    public void protobufRequestDeliversParsedMessage() throws Exception {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        CodedOutputStream entry = CodedOutputStream.newInstance(answer);
        entry.writeString(1, "it");
        entry.flush();
        RequestQueue queue = new RequestQueue(new NoCache(), request -> new NetworkResponse(answer.toByteArray()), 1);
        queue.start();
        try {
            List<MultiLanguage.Language> received = new ArrayList<>();
            queue.add(new ProtobufRequest<>(0, "http://127.0.0.1:8765/language", MultiLanguage.Language.parser(), received::add));
            assertTrue(DictServer.await(() -> !received.isEmpty()));
            assertEquals("it", received.get(0).code);
        } finally {
            queue.stop();
        }
    }
}
